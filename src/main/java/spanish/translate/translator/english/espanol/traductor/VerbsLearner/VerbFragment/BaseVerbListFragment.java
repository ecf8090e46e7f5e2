/*
 * Supplies an abstract list fragment with two arrays: a pair of view ids and a pair of column
 * names. getViewFromColumns picks a translation language, first from the stored
 * "translation_language" code, then from the device's default locale, and otherwise English. It
 * pairs that language with the verb language from getLanguageField, in an order set by the
 * "sort_by_lang" flag. getLanguageField and getSimplifiedLanguageField map the first matching
 * AppUtils language check to a field name, or to null when none matches.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.ListFragment;

import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.AppUtils;

public abstract class BaseVerbListFragment extends ListFragment {

    /**
     * Each call returns a new two-element array, so callers may change it freely.
     */
    public int[] getBindToColumns() {
        return new int[] { R.id.main, R.id.translation };
    }

    public String[] getViewFromColumns() {
        // Requires the fragment to be attached, since getActivity() is dereferenced here without a
        // check.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("traductor.translate.sv", Context.MODE_PRIVATE);
        // The empty default matches none of the codes below, so an unset preference goes straight
        // to the device-locale checks.
        String selectedLanguage = sharedPreferences.getString("translation_language", "");
        // True, which is also the default, puts the verb language first. With verb language
        // "spanish" and code "fr", true gives {"spanish", "french"} and false gives {"french",
        // "spanish"}.
        boolean sortByLanguage = sharedPreferences.getBoolean("sort_by_lang", true);
        // May be null when no AppUtils language check matches; the returned array then holds a
        // null entry.
        String selectedVerbLanguage = getLanguageField();

        if("en".equals(selectedLanguage)) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "english"}
                : new String[] { "english", selectedVerbLanguage};

        } else if("fr".equals(selectedLanguage)) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "french"}
                : new String[] { "french", selectedVerbLanguage};

        } else if("de".equals(selectedLanguage)) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "german"}
                : new String[] { "german", selectedVerbLanguage};

        } else if("es".equals(selectedLanguage)) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "spanish"}
                : new String[] { "spanish", selectedVerbLanguage};

        } else if("pt".equals(selectedLanguage)) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "portuguese"}
                : new String[] { "portuguese", selectedVerbLanguage};

        } else if("it".equals(selectedLanguage)) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "italian"}
                : new String[] { "italian", selectedVerbLanguage};

        } else if("nl".equals(selectedLanguage)) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "dutch"}
                : new String[] { "dutch", selectedVerbLanguage};
        } else if("tr".equals(selectedLanguage) && AppUtils.hasTurkishLocalization(getActivity())) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "turkish" }
                : new String[] { "turkish", selectedVerbLanguage};
        }

        // Fallback on the device language prefix. For example, a default locale of pt_BR has
        // language "pt", which selects "portuguese".
        if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("pt")) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "portuguese"}
                : new String[] { "portuguese", selectedVerbLanguage};

        } else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("es")) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "spanish"}
                : new String[] { "spanish", selectedVerbLanguage};

        } else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("fr")) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "french"}
                : new String[] { "french", selectedVerbLanguage};

        } else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("de")) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "german"}
                : new String[] { "german", selectedVerbLanguage};

        } else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("nl")) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "dutch"}
                : new String[] { "dutch", selectedVerbLanguage};

        } else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("it")) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "italian"}
                : new String[] { "italian", selectedVerbLanguage};
        } else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("tr") && AppUtils.hasTurkishLocalization(getActivity())) {
            return sortByLanguage ? new String[] { selectedVerbLanguage, "turkish" }
                : new String[] { "turkish", selectedVerbLanguage};
        }

        // Reached when neither the stored code nor the device language matched, including the case
        // where Turkish was refused.
        return sortByLanguage ? new String[] { selectedVerbLanguage, "english"}
            : new String[] { "english", selectedVerbLanguage};
    }

    /**
     * The checks run in a fixed order, and the first one that returns true wins. If no language
     * matches, the result is null.
     */
    public String getLanguageField() {
        if(AppUtils.isEnglish(getActivity())) {
            return "english";
        } else if(AppUtils.isSpanish(getActivity())) {
            return "spanish";
        } else if(AppUtils.isGerman(getActivity())) {
            return "german";
        } else if(AppUtils.isItalian(getActivity())) {
            return "italian";
        } else if(AppUtils.isPortuguese(getActivity())) {
            return "portuguese";
        } else if(AppUtils.isFrench(getActivity())) {
            return "french";
        }

        return null;
    }

    /**
     * Uses the same check order as getLanguageField. English has no "simplified_" form, so it
     * returns the plain field, and the method returns null when nothing matches.
     */
    public String getSimplifiedLanguageField() {
        if(AppUtils.isEnglish(getActivity())) {
            return "english";
        } else if(AppUtils.isSpanish(getActivity())) {
            return "simplified_spanish";
        } else if(AppUtils.isGerman(getActivity())) {
            return "simplified_german";
        } else if(AppUtils.isItalian(getActivity())) {
            return "simplified_italian";
        } else if(AppUtils.isPortuguese(getActivity())) {
            return "simplified_portuguese";
        } else if(AppUtils.isFrench(getActivity())) {
            return "simplified_french";
        }

        return null;
    }

}
