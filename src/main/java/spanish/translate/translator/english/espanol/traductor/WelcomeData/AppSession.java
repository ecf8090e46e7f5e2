package spanish.translate.translator.english.espanol.traductor.WelcomeData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the welcome guide is still to be shown; true until the guide is skipped or
 * finished.
 */
public class AppSession {
    private static final String PREF_NAME = "welcome_session";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private final SharedPreferences preferences;

    public AppSession(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // apply writes to disk in the background, but a following isFirstTimeLaunch already sees
        // the new value.
        preferences.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }

    public boolean isFirstTimeLaunch() {
        // True when nothing is stored, so a new install or cleared data shows the guide.
        return preferences.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
