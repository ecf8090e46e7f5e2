/*
 * Works out the app's language variant from substrings of the runtime package name and answers
 * feature questions from it, plus one layout flag read from resources. Every check is a plain
 * contains() test, so one name can match several languages, and the order of the if chains decides
 * which one wins.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil;

import android.content.Context;

import spanish.translate.translator.english.espanol.traductor.R;

public class AppUtils {
    public static boolean ENABLE_ADS = true;

    /**
     * The tests run German, French, Spanish, Portuguese, English, then Italian. A name holding
     * both "spanish" and "english" gets the Spanish key because Spanish is checked first. With no
     * match, the package name itself is the key.
     */
    public static String getPreferencesKey(Context context) {
        String result = context.getPackageName();
        if (result.contains("german")) {
            return "traductor.translate.gv";
        } else if (result.contains("french")) {
            return "traductor.translate.fv";
        } else if (result.contains("spanish")) {
            return "traductor.translate.sv";
        } else if (result.contains("portuguese")) {
            return "traductor.translate.pv";
        } else if (result.contains("english")) {
            return "traductor.translate.ev";
        } else if (result.contains("italian")) {
            return "traductor.translate.iv";
        }
        return result;
    }

    public static boolean isLandscape(Context context) {
        // Reads a boolean resource, so the answer follows the resource qualifiers of the current
        // configuration rather than the measured screen shape.
        return context.getResources().getBoolean(R.bool.has_two_panes_landscape);
    }

    public static boolean hasAudioCountryVersion(Context context) {
        return isSpanish(context) || isPortuguese(context) || isEnglish(context);
    }

    /**
     * Returns an empty string for languages without audio variants. Portuguese is tested before
     * Spanish and English, and isEnglish already excludes Spanish names.
     */
    public static String getDefaultAudioCountryVersion(Context context) {
        String result = "";
        if (hasAudioCountryVersion(context)) {
            if (isPortuguese(context)) {
                result = "portugal";
            } else if (isSpanish(context)) {
                result = "castilian";
            } else if (isEnglish(context)) {
                result = "british";
            }
        }
        return result;
    }

    /**
     * Uses the same test as isGerman.
     */
    public static boolean hasTurkishLocalization(Context context) {
        return context.getPackageName().contains("german");
    }

    public static boolean isGerman(Context context) {
        return context.getPackageName().contains("german");
    }

    public static boolean isFrench(Context context) {
        return context.getPackageName().contains("french");
    }

    public static boolean isSpanish(Context context) {
        return context.getPackageName().contains("spanish");
    }

    public static boolean isItalian(Context context) {
        return context.getPackageName().contains("italian");
    }

    public static boolean isEnglish(Context context) {
        // This package name also holds "english" but its verbs are Spanish; callers test
        // isEnglish first.
        return context.getPackageName().contains("english") && !isSpanish(context);
    }

    public static boolean isPortuguese(Context context) {
        return context.getPackageName().contains("portuguese");
    }
}
