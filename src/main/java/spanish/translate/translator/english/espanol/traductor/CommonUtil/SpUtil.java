package spanish.translate.translator.english.espanol.traductor.CommonUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags (such as the remove-ads purchase) in the private "SpUtil" preferences; MainApplication
 * readies it with the application context, and a flag never stored reads as false.
 */
public class SpUtil {
    private static final String PREF_NAME = "SpUtil";
    private static SpUtil instance;
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        // The application context is kept, so the long-lived instance holds on to no screen.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance; getInstance returns null until this has run once.
        instance = new SpUtil(context);
    }

    public static SpUtil getInstance() {
        return instance;
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
