/*
 * Wraps a single header string as one of the item kinds the conjugation list holds.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb;

public class HeaderConjugation implements ItemConjugation {
    public String strHeader;

    public HeaderConjugation(String header) {
        this.strHeader = header;
    }
}
