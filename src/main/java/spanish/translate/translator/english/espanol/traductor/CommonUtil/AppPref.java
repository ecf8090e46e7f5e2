package spanish.translate.translator.english.espanol.traductor.CommonUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-run flag of the consent flow; it reads true until the splash clears it once consent is
 * obtained.
 */
public class AppPref {
    private static final String PREF_NAME = "AppPref";
    private static final String IS_FIRST_TIME = "IsFirstTime";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean IsFirstTime(Context context) {
        // A missing key reads as true, so a fresh install or cleared app data starts the consent
        // flow again.
        return getPreferences(context).getBoolean(IS_FIRST_TIME, true);
    }

    public static void setFirstTime(Context context, boolean isFirstTime) {
        // apply writes to disk in the background, but IsFirstTime reads the new value at once.
        getPreferences(context).edit().putBoolean(IS_FIRST_TIME, isFirstTime).apply();
    }
}
