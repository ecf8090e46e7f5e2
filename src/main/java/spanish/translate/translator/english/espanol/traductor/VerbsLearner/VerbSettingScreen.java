/*
 * Lets the user view and change the verb-learner settings. It keeps them in one private
 * SharedPreferences file named by AppUtils.getPreferencesKey. onCreate fills the option lists,
 * attaches them to the spinners, and then calls the set*Option methods to show the stored values.
 * Leaving through the system back key or the toolbar home item runs saveSettings, which writes
 * every option back. It then returns RESULT_OK with a boolean "changed" extra, so the calling
 * screen can tell whether anything differs. The spinner lists are shared fields whose indexes
 * match spinner positions, so they must be filled before the set*Option lookups run.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.AppUtils;

/**
 * Implements View.OnClickListener so that both history radio buttons and the clear button share
 * the single onClick dispatcher below.
 */
public class VerbSettingScreen extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout relCoordinatorLayout;
    private RadioButton useHistoryYes;
    private RadioButton useHistoryNo;
    private Button btnClearHistory;
    private Spinner translationSpinner;
    private Spinner audioCountrySpinner;
    ImageView btnBack;
    private Spinner audioSpeedSpinner;
    public static final int SETTINGS_REQUEST_CODE = 100;
    /**
     * Filled only when AppUtils.hasAudioCountryVersion is true; otherwise it stays empty and the
     * country spinner is never looked up.
     */
    private ArrayList<SpinnerOption> audioCountryOptions = new ArrayList<SpinnerOption>();
    private ArrayList<SpinnerOption> audioSpeedOptions = new ArrayList<SpinnerOption>();
    /**
     * Spinner entry that pairs a stored preference code with the text shown to the user.
     * ArrayAdapter renders each item through toString, so the spinner shows desc while the save
     * methods persist code.
     */
    public class SpinnerOption{
        private String code;
        private String desc;
        private SpinnerOption(String code, String desc){
            this.code = code;
            this.desc = desc;
        }
        @Override
        public String toString() {
            return desc;
        }
    }

    /**
     * Translation-language choices; an entry's list index equals its spinner position, which
     * setSelectedLanguageOption relies on.
     */
    private ArrayList<SpinnerOption> spinnerOptions = new ArrayList<SpinnerOption>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verb_settings_screen);
        MainApplication.getInstance().LogFirebaseEvent("35", "VerbSettingScreen");

        relCoordinatorLayout = findViewById(R.id.coordinator_layout);
        useHistoryYes = findViewById(R.id.settings_history_yes);
        useHistoryNo = findViewById(R.id.settings_history_no);
        btnClearHistory = findViewById(R.id.settings_history_clear);

        translationSpinner = findViewById(R.id.translation_spinner);
        // fill spinner adapter, add languages
        spinnerOptions.add(new SpinnerOption("",getString(R.string.settings_translations_automatic)));
        spinnerOptions.add(new SpinnerOption("en",getString(R.string.settings_translations_english)));
        spinnerOptions.add(new SpinnerOption("nl",getString(R.string.settings_translations_dutch)));
        spinnerOptions.add(new SpinnerOption("fr",getString(R.string.settings_translations_french)));
        spinnerOptions.add(new SpinnerOption("de",getString(R.string.settings_translations_german)));
        spinnerOptions.add(new SpinnerOption("it",getString(R.string.settings_translations_italian)));
        spinnerOptions.add(new SpinnerOption("pt",getString(R.string.settings_translations_portuguese)));
        spinnerOptions.add(new SpinnerOption("es",getString(R.string.settings_translations_spanish)));
        // The Turkish entry is appended last, so adding it shifts no earlier index.
        if (AppUtils.hasTurkishLocalization(this)) {
            spinnerOptions.add(new SpinnerOption("tr",getString(R.string.settings_translations_turkish)));
        }

        // prepare the spinner adapter
        translationSpinner.setAdapter(new ArrayAdapter<SpinnerOption>(this, android.R.layout.simple_spinner_dropdown_item, spinnerOptions));

        // audio country version selection
        if (AppUtils.hasAudioCountryVersion(this)) {
            // The country header and spinner are made visible only on this branch, so the later
            // country methods guard with the same hasAudioCountryVersion check before touching
            // audioCountrySpinner.
            audioCountrySpinner = findViewById(R.id.settings_audio_language_spinner);
            findViewById(R.id.settings_audio_language_header).setVisibility(View.VISIBLE);
            audioCountrySpinner.setVisibility(View.VISIBLE);
            if (AppUtils.isPortuguese(this)) {
                audioCountryOptions.add(new SpinnerOption("brazil", getString(R.string.settings_audio_version_country_brazil)));
                audioCountryOptions.add(new SpinnerOption("portugal", getString(R.string.settings_audio_version_country_portugal)));
            } else if (AppUtils.isEnglish(this)) {
                audioCountryOptions.add(new SpinnerOption("british", getString(R.string.settings_audio_version_country_uk)));
                audioCountryOptions.add(new SpinnerOption("us", getString(R.string.settings_audio_version_country_usa)));
            } else if (AppUtils.isSpanish(this)) {
                audioCountryOptions.add(new SpinnerOption("castilian", getString(R.string.settings_audio_version_country_spain)));
                audioCountryOptions.add(new SpinnerOption("us", getString(R.string.settings_audio_version_country_usa)));
            }
            audioCountrySpinner.setAdapter(new ArrayAdapter<SpinnerOption>(this, android.R.layout.simple_spinner_dropdown_item, audioCountryOptions));
        }
        //verb audio speed
        audioSpeedOptions.add(new SpinnerOption("100","100%"));
        audioSpeedOptions.add(new SpinnerOption("75","75%"));
        audioSpeedOptions.add(new SpinnerOption("50","50%"));
        audioSpeedOptions.add(new SpinnerOption("25","25%"));
        audioSpeedSpinner = findViewById(R.id.settings_audio_speed_spinner);
        audioSpeedSpinner.setAdapter(new ArrayAdapter<SpinnerOption>(this, android.R.layout.simple_spinner_dropdown_item, audioSpeedOptions));

        // These calls must come after every adapter is set, because they pick spinner positions by
        // searching the option lists.
        setSelectedLanguageOption();
        setSelectedDescriptionsOption();
        setSelectedSortByOption();
        setIncludeConjugationsOption();
        setIncludeTranslationOption();
        setUseHistoryOption();
        setAudioCountryOption();
        setAudioSpeedOption();


        TextView historyInfo = findViewById(R.id.settings_history_info);
        // The history limit constant is passed as the format argument of the info string.
        historyInfo.setText(getString(R.string.settings_history_info, SpanishVerb.HISTORY_ITEMS));


        // The radio buttons only toggle the clear button here. The use_history preference itself
        // is written later by saveUseHistoryOption.
        useHistoryYes.setOnClickListener(this);
        useHistoryNo.setOnClickListener(this);
        btnClearHistory.setOnClickListener(this);
        btnBack = findViewById(R.id.img_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path finishes without calling saveSettings or setResult, unlike
                // onBackPressed and the home item.
                finish();
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Views are matched by id. Choosing "no" disables the clear button right away, mirroring
        // what setUseHistoryOption does on load.
        if (view.getId() == useHistoryYes.getId()) {
            btnClearHistory.setEnabled(true);
        } else if (view.getId() == useHistoryNo.getId()) {
            btnClearHistory.setEnabled(false);
        } else if (view.getId() == btnClearHistory.getId()) {
            clearHistory(true);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // saveSettings writes every option before the result is built, so the caller sees
        // "changed" true when at least one stored value differs from its earlier value.
        if (saveSettings()) {
            intent.putExtra("changed", true);
        } else {
            intent.putExtra("changed", false);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar home item with the same save-and-return sequence as onBackPressed.
        // It returns true for every item, including ones it ignores.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            if (saveSettings()) {
                intent.putExtra("changed", true);
            } else {
                intent.putExtra("changed", false);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return true;
    }

    /**
     * Deletes the stored verb history.
     *
     * @param showMessage whether to show a snackbar confirming the deletion
     */
    private void clearHistory(boolean showMessage) {
        // A null selection deletes every row at the history URI. notifyChange then lets observers
        // of that URI reload and show the now-empty list.
        getContentResolver().delete(ContentProviderOfVerb.HISTORY_URI, null, null); // clear
        getContentResolver().notifyChange(ContentProviderOfVerb.HISTORY_URI, null);
        if (showMessage) {
            Snackbar snackbar = Snackbar.make(relCoordinatorLayout, R.string.settings_history_items_cleared, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            // Reaches into the Material snackbar layout to force white message text.
            TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    /**
     * Reads translation_language and selects the first entry with an equal code. For example, a
     * stored "fr" selects index 3. If the stored code matches no entry, such as "tr" when Turkish
     * is not offered, the spinner keeps its current position.
     */
    public void setSelectedLanguageOption() {
        // get the translation language selected in the settings
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        String lang = pref.getString("translation_language", "");
        for (int i = 0; i < spinnerOptions.size(); i++) {
            if (lang.equals(spinnerOptions.get(i).code)) {
                translationSpinner.setSelection(i);
                break;
            }
        }


    }

    public void setUseHistoryOption() {
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        // Defaults to true, so on a first run history is on and clearing is allowed.
        boolean use_history = pref.getBoolean("use_history", true);

        if (use_history) {
            ((RadioButton) this.findViewById(R.id.settings_history_yes)).setChecked(true);
            this.findViewById(R.id.settings_history_clear).setEnabled(true);
        } else {
            ((RadioButton) this.findViewById(R.id.settings_history_no)).setChecked(true);
            this.findViewById(R.id.settings_history_clear).setEnabled(false);
        }
    }

    /**
     * Persists the history radio choice and reports whether it differs from the stored value,
     * which defaults to true.
     */
    public boolean saveUseHistoryOption() {
        RadioButton useHistoryRadio = this.findViewById(R.id.settings_history_yes);
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean currentUseHistory = pref.getBoolean("use_history", true);

        if (((RadioButton) this.findViewById(R.id.settings_history_no)).isChecked()) {
            editor.putBoolean("use_history", false);
        } else if (useHistoryRadio.isChecked()) {
            // history on, clear the old history
            editor.putBoolean("use_history", true);
            // Turning history on wipes any rows left from before, so the list starts empty.
            if (!currentUseHistory)
                clearHistory(false);
        }
        editor.apply();
        // Compares the old flag with the "yes" button only. For example, stored true with "no"
        // checked gives true != false, which is true.
        return currentUseHistory != useHistoryRadio.isChecked();
    }

    /**
     * The default of true must match the one in saveIncludeTranslationOption, or an unsaved first
     * visit would report a change.
     */
    public void setIncludeTranslationOption() {
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        boolean include_translation = pref.getBoolean("include_translation", true);

        if (include_translation) {
            ((RadioButton) this.findViewById(R.id.settings_include_translation_yes)).setChecked(true);
        } else {
            ((RadioButton) this.findViewById(R.id.settings_include_translation_no)).setChecked(true);
        }
    }
    /**
     * Stores the selected speed as an int. For example, choosing "50%" stores 50; if 100 was
     * stored before, "50" does not equal "100", so it returns true.
     */
    public boolean saveAudioSpeedOption() {
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        int currentAudioSpeed = pref.getInt("audio_speed", 100);

        SpinnerOption audioSpeedOption = (SpinnerOption) audioSpeedSpinner.getSelectedItem();
        editor.putInt("audio_speed", Integer.parseInt(audioSpeedOption.code));
        editor.apply();
        // Compares as strings: the stored int is turned back into text, such as 75 to "75", to
        // match the option codes.
        return !audioSpeedOption.code.equals(String.valueOf(currentAudioSpeed));

    }

    /**
     * Selects the entry whose code equals the stored speed, defaulting to 100 at index 0. A stored
     * value not among 100, 75, 50 and 25 leaves the selection unchanged.
     */
    public void setAudioSpeedOption() {
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        int audioSpeed = pref.getInt("audio_speed", 100);
        for (int i = 0; i < audioSpeedOptions.size(); i++) {
            if (String.valueOf(audioSpeed).equals(audioSpeedOptions.get(i).code)) {
                audioSpeedSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Returns false without writing when the country spinner was never set up, so that option
     * never counts as a change.
     */
    public boolean saveAudioCountryOption() {
        if (!AppUtils.hasAudioCountryVersion(this)) {
            return false;
        }
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The comparison default here is an empty string, while setAudioCountryOption shows
        // AppUtils.getDefaultAudioCountryVersion when nothing is stored. On a first save with any
        // selection, the codes differ from "" and this returns true.
        String currentAudioVersion = pref.getString("audio_version", "");

        SpinnerOption audioVersionOption = (SpinnerOption) audioCountrySpinner.getSelectedItem();
        editor.putString("audio_version", audioVersionOption.code);
        editor.apply();
        return !audioVersionOption.code.equals(currentAudioVersion);
    }

    public void setAudioCountryOption() {
        if (!AppUtils.hasAudioCountryVersion(this)) {
            return;
        }
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        // Falls back to the locale's default country code, so a first visit shows that variant
        // instead of index 0.
        String audioVersion = pref.getString("audio_version", AppUtils.getDefaultAudioCountryVersion(this));

        for (int i = 0; i < audioCountryOptions.size(); i++) {
            if (audioVersion.equals(audioCountryOptions.get(i).code)) {
                audioCountrySpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Writes include_translation from whichever radio button is checked, then compares the stored
     * value, which defaults to true, with the "yes" button.
     */
    public boolean saveIncludeTranslationOption() {
        RadioButton includeTranslationRadio = this.findViewById(R.id.settings_include_translation_yes);
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean currentIncludeTranslation = pref.getBoolean("include_translation", true);

        if (((RadioButton) this.findViewById(R.id.settings_include_translation_no)).isChecked()) {
            editor.putBoolean("include_translation", false);
        } else if (includeTranslationRadio.isChecked()) {
            editor.putBoolean("include_translation", true);
        }
        editor.apply();
        return currentIncludeTranslation != includeTranslationRadio.isChecked();
    }

    /**
     * Reads the code of the selected spinner entry rather than its shown text, so the stored value
     * is a language code or "" for automatic.
     */
    public boolean saveLanguageOption() {
        // get the new lang

        SpinnerOption selectedLangOption = (SpinnerOption) translationSpinner.getSelectedItem();
        String newLang = selectedLangOption.code;

        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        String currentLang = pref.getString("translation_language", "");
        SharedPreferences.Editor editor = pref.edit();

        // set the new lang
        editor.putString("translation_language", newLang);
        editor.apply();
        // Switching from automatic ("") to "en" returns true; selecting the same code again
        // returns false, even though it is written anyway.
        return !currentLang.equals(newLang);
    }

    /**
     * Mirrors setIncludeConjugationsOption, whose default is false, unlike the other boolean
     * options, which default to true.
     */
    public boolean saveIncludeConjugationsOption() {
        RadioButton includeConjugationsRadio = this.findViewById(R.id.settings_inc_conj_yes);
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean currentIncludeConjugations = pref.getBoolean("include_conjugations", false);

        if (((RadioButton) this.findViewById(R.id.settings_inc_conj_no)).isChecked()) {
            editor.putBoolean("include_conjugations", false);
        } else if (includeConjugationsRadio.isChecked()) {
            editor.putBoolean("include_conjugations", true);
        }
        editor.apply();
        return currentIncludeConjugations != includeConjugationsRadio.isChecked();
    }

    public void setIncludeConjugationsOption() {
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        boolean include_conjugations = pref.getBoolean("include_conjugations", false);

        if (include_conjugations) {
            ((RadioButton) this.findViewById(R.id.settings_inc_conj_yes)).setChecked(true);
        } else {
            ((RadioButton) this.findViewById(R.id.settings_inc_conj_no)).setChecked(true);
        }
    }

    /**
     * A true sort_by_lang corresponds to the "original" radio button and false to "translated".
     * The stored value defaults to true on both the read and the save side.
     */
    public boolean saveSortByOption() {
        RadioButton sortByOriginalRadio = this.findViewById(R.id.settings_sort_by_original);
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean currentSortByLang = pref.getBoolean("sort_by_lang", true);

        if (((RadioButton) this.findViewById(R.id.settings_sort_by_translated)).isChecked()) {
            editor.putBoolean("sort_by_lang", false);
        } else if (sortByOriginalRadio.isChecked()) {
            editor.putBoolean("sort_by_lang", true);
        }
        editor.apply();
        return currentSortByLang != sortByOriginalRadio.isChecked();
    }

    /**
     * Saves all options.
     *
     * @return true if at least one option changed
     */
    private boolean saveSettings() {
        int numChanges = 0;
        if (saveLanguageOption()) {
            numChanges++;
        }
        if (saveAudioCountryOption()) {
            numChanges++;
        }
        if (saveDescriptionsOption()) {
            numChanges++;
        }
        if (saveSortByOption()) {
            numChanges++;
        }
        if (saveIncludeConjugationsOption()) {
            numChanges++;
        }
        if (saveIncludeTranslationOption()) {
            numChanges++;
        }
        if (saveUseHistoryOption()) {
            numChanges++;
        }
        if (saveAudioSpeedOption()) {
            numChanges++;
        }
        return numChanges >= 1;
    }

    public void setSelectedSortByOption() {
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        boolean sort_by_lang = pref.getBoolean("sort_by_lang", true);

        if (sort_by_lang) {
            ((RadioButton) this.findViewById(R.id.settings_sort_by_original)).setChecked(true);
        } else {
            ((RadioButton) this.findViewById(R.id.settings_sort_by_translated)).setChecked(true);
        }
    }

    /**
     * Unlike the other boolean saves, this one tests the "translated" button first. The result
     * compares the stored flag, defaulting to true, with that button's state.
     */
    public boolean saveDescriptionsOption() {
        RadioButton translatedRadio = this.findViewById(R.id.settings_descriptions_translated);
        RadioButton originalRadio = this.findViewById(R.id.settings_descriptions_original);
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean currentDescriptionsTranslated = pref.getBoolean("descriptions_translated", true);

        if (translatedRadio.isChecked()) {
            editor.putBoolean("descriptions_translated", true);
        } else if (originalRadio.isChecked()) {
            editor.putBoolean("descriptions_translated", false);
        }
        editor.apply();
        return currentDescriptionsTranslated != translatedRadio.isChecked();
    }

    /**
     * Selects the "translated" or "original" button from descriptions_translated, defaulting to
     * translated, to match saveDescriptionsOption.
     */
    public void setSelectedDescriptionsOption() {
        SharedPreferences pref = getSharedPreferences(AppUtils.getPreferencesKey(this), MODE_PRIVATE);
        boolean descriptionsTranslated = pref.getBoolean("descriptions_translated", true);

        if (descriptionsTranslated) {
            ((RadioButton) this.findViewById(R.id.settings_descriptions_translated)).setChecked(true);
        } else {
            ((RadioButton) this.findViewById(R.id.settings_descriptions_original)).setChecked(true);
        }
    }

}
