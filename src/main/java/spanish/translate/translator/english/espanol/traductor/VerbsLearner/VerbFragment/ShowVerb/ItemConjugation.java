package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb;

// Marker type for the items shown in the conjugation list
public interface ItemConjugation {
}
