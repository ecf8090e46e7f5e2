/*
 * Wraps the private "MyPrefs" SharedPreferences file in typed getters and setters for the ad
 * settings.
 */
package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdmobDataSaved {
    Context _context;
    SharedPreferences preferences;
    public static String myPrefs = "MyPrefs";

    public AdmobDataSaved(Context context) {
        this._context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This replaces the default-preferences value assigned just above, so every read and write
        // goes to the "MyPrefs" file.
        preferences = context.getSharedPreferences(myPrefs, Context.MODE_PRIVATE);
    }

    public String getStringSharedPreferences(String key) {
        // A missing key returns null, which GetAdMobIds takes as the cue to fall back to resource
        // ids.
        return preferences.getString(key, null);
    }


    public int getIntSharedPreferences(String key) {
        // A missing key returns 0, which isAdMobDisplay treats as ads off.
        return preferences.getInt(key, 0);
    }

    public void savedStringSharedPreferences(String Key, String data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Key, data);
        // apply() updates the in-memory values at once and writes them to disk in the background,
        // without reporting a result.
        editor.apply();
    }

    public void savedIntSharedPreferences(String Key, int data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Key, data);
        editor.apply();
    }
}
