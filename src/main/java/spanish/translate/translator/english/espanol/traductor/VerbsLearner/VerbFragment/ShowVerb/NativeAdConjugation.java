package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb;

// No content, just distinguishes an ad slot from the other item types
public class NativeAdConjugation implements ItemConjugation {
}
