/*
 * Builds, without starting it, an Intent for ConjugationsScreen that carries the chosen verb's id,
 * list position, both verb strings and favourite flag as extras.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil;

import android.content.Context;
import android.content.Intent;

import spanish.translate.translator.english.espanol.traductor.VerbsLearner.ConjugationsScreen;

public class IntentUtil {
    public static Intent createVerbViewIntent(Context context, int position, long id, String verb, String localisedVerb, boolean favVerb) {
        // Display details activity
        Intent conjugationIntent = new Intent(context, ConjugationsScreen.class);
        // Extras are typed by the put call: id as long, position as int, favourite as boolean. The
        // reader must use matching getters and the same key names.
        conjugationIntent.putExtra("selectedVerbId", id);
        conjugationIntent.putExtra("selectedVerbPosition", position);
        conjugationIntent.putExtra("selectedVerbLanguage", verb);
        conjugationIntent.putExtra("selectedVerbLocalised", localisedVerb);
        conjugationIntent.putExtra("selectedVerbIsFavourite", favVerb);
        return conjugationIntent;
    }
}
