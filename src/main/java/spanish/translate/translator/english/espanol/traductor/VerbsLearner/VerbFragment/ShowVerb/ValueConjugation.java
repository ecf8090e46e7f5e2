/*
 * A conjugation list item carrying pronoun, verb, audio file name and conjugation type in public
 * fields filled by the constructor.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb;

public class ValueConjugation implements ItemConjugation {
    public String pronoun;
    public String verb;
    public String voiceFile;
    public String conjugationType;

    public ValueConjugation(String pronoun, String verb, String voiceFile, String conjugationType) {
        this.pronoun = pronoun;
        this.verb = verb;
        this.voiceFile = voiceFile;
        this.conjugationType = conjugationType;
    }

    /**
     * A null, empty or whitespace-only file name counts as no audio.
     */
    public boolean hasAudio() {
        return voiceFile != null && !"".equals(voiceFile.trim());
    }
}
