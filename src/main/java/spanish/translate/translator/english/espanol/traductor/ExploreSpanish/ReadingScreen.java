/*
 * Shows one text as a scrolling list of paragraphs in which every word is a tappable, colour-coded
 * span, and lets the reader look words up, mark them known or unknown, and change fonts, spacing,
 * highlights and background. onCreate loads the known and unknown word files and the study-word
 * map into memory, reads the text into PLAIN_STRINGS and hands that list to MyReadingAdapter,
 * whose rows build their spans on worker threads from the shared word lists and display fields.
 * Word taps open a dialog that translates through ML Kit and writes each change to both memory and
 * files. Settings live in SharedPreferences and take effect by restarting the activity, with each
 * text's scroll position saved on the way out and restored on the way in.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.tabs.TabLayout;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import org.w3c.dom.NodeList;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;

/**
 * The activity is its own listener for the paragraph popup menu and for the text-to-speech
 * engine's start-up callback, so onMenuItemClick and onInit below are driven by showPopupMenu and
 * the TextToSpeech built in onCreate.
 */
public class ReadingScreen extends AppCompatActivity
        implements PopupMenu.OnMenuItemClickListener, TextToSpeech.OnInitListener {

    RelativeLayout readingLayout;
    private Toolbar toolbar;
    Button closeSeekBar;
    TextView seekPosition;
    RecyclerView textRecyclerView;
    /**
     * Text of the paragraph that was last long-pressed, captured by showPopupMenu and read later
     * by onMenuItemClick, which runs after the popup is already showing.
     */
    String textViewText;
    SeekBar seekBar;
    SwitchCompat newSwitch, unknownSwitch, knownSwitch;
    Spinner knownWordsDropdown, unknownWordsDropdown, newWordsDropdown;
    MediaPlayer click;
    private LinearLayoutManager layoutManager;
    /**
     * Set in onCreate to the Spanish-target files, or to the English-named files when the target
     * language is English; every known, unknown and study-word write in this screen goes through
     * these three paths.
     */
    private String studyWordsFilePath, knownFilePath, unknownFilePath;

    NodeList wordList;
    NodeList extraList;
    NodeList definitionList;

    private SharedPreferences badgeStatus;
    SharedPreferences soundSetting, preferences, themePreferences;
    ImageButton readingSettings;
    /**
     * Index of the paragraph the reader is at, read from the "savedPositions" preferences under
     * the current file name and written back by savePosition and refreshReadingScreen.
     */
    private int lastPosition;

    /**
     * Pixel size derived from fontSize in loadOptions; it is passed to every highlight span so the
     * drawn boxes and underlines scale with the chosen text size.
     */
    private float textSizePx;
    private MyReadingAdapter readingAdapter;
    private int textColor;
    /**
     * One entry per paragraph, filled by loadText; the adapter holds this same list, so an index
     * here is also the adapter position used by notifyItemChanged and the scroll seek bar.
     */
    private final ArrayList<String> PLAIN_STRINGS = new ArrayList<>();
    // The row binders read these lists on background threads while taps change them on the UI
    // thread, so every call on them is synchronized.
    private final List<String> KNOWN_WORDS = Collections.synchronizedList(new ArrayList<>());
    private final List<String> UNKNOWN_WORDS = Collections.synchronizedList(new ArrayList<>());
    /**
     * Maps a lowercased word to the translation text that was shown when it was marked unknown;
     * onCreate replaces it with the map read from studyWordsFilePath, and every change is written
     * back with serializeHashMap.
     */
    private HashMap<String, String> studyWords = new HashMap<>();

    /**
     * Shared by the word dialog, the sentence dialog and the settings dialog; each opener puts a
     * new Dialog here first, onPause dismisses whatever it currently holds, and
     * showHighlightTutorial and changeHeaderHighlightColor both read it.
     */
    private Dialog definitionDialog;
    TextToSpeech tts;
    private Translator translator;
    private boolean newUnderline, unknownUnderline, knownUnderline;
    /**
     * Cleared by a paragraph long-press so that word spans ignore taps while the paragraph menu is
     * up; the menu's dismiss listener, onMenuItemClick and onClose set it back to true.
     */
    private boolean clickable = true;
    /**
     * Both counters start at zero for each activity instance, and every settings change restarts
     * the activity, so they count look-ups and unknown taps since the last restart only.
     */
    private int lookUpCount = 0, unknownClicked = 0;
    boolean soundOn;
    Typeface typeface;
    int readingColor, iconColor;
    /**
     * Running total of settings changes, loaded from the badge preferences in onCreate and raised
     * by the settings Close button when any highlight colour differs from its starting value.
     */
    private int settingsChanged = 0;

    // Shared Preferences id
    private final String POSITIONS = "savedPositions";
    /**
     * The value stored under this key is the word "increase" or "decrease", naming what the
     * line-spacing menu item will do on its next tap.
     */
    private final String LINE_SPACING_ITEM_NAME = "Line Spacing Title";
    private final String LINE_SPACING_VALUE = "Line Spacing Value";

    private final String FONT_SIZE_VALUE = "Font Size Value";
    private final String UNKNOWN_HIGHLIGHT_VALUE = "Unknown Highlight Value";
    private final String KNOWN_HIGHLIGHT_VALUE = "Known Highlight Value";

    private final String NEW_HIGHLIGHT_VALUE = "New Highlight Value";
    private String lineSpacingOptionTitle, lineTitle;
    /**
     * Both arrays hold entries in the order known, unknown, new; the positions are spinner indexes
     * and the settings are colour ints, kept while the settings dialog is open and saved by its
     * Close button.
     */
    int[] tempHighlightSelectionPositions, tempSettings;

    // Default option values
    private float lineSpacing = 20, fontSize = 24;
    /**
     * The initial unknown and new values are colour resource ids, but loadOptions replaces all
     * three with stored or resolved colour ints before any paragraph row is built; a known value
     * of 0 matches what the last spinner entry maps to in changeHeaderHighlightColor.
     */
    private int unknownHighlight = R.color.pinkRed,
            knownHighlight = (0),
            newHighlight = R.color.colorGreen;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The "sharedPrefs" file holds the background choice, font name and reading options; it
        // has to be read here, before super.onCreate, because the background decides the theme.
        preferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // setBackground calls setTheme, which has to run before super.onCreate and setContentView
        // so the inflated layout uses that theme; it also sets textColor, which every paragraph
        // row and highlight span reads.
        setBackground(preferences.getString("bgColor", "white"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading_screen);
        MainApplication.getInstance().LogFirebaseEvent("33","ReadingScreenActivity");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.read);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        readingLayout = findViewById(R.id.readingLayout);
        definitionDialog = new Dialog(this);
        badgeStatus = getSharedPreferences("badgeStatus", Context.MODE_PRIVATE);
        SharedPreferences languageSetting = getSharedPreferences("language setting", Context.MODE_PRIVATE);

        // Lists the names of texts opened so far, one per line; it is used only for the reader
        // badge and is shared by both target languages.
        File usersTexts = new File(getFilesDir() + "/usersTextsForBadge.txt");
        String textsFilePath = getFilesDir() + "/usersTextsForBadge.txt";

        File knownWordsFile = new File(getFilesDir() + "/usersKnownWords.txt");
        File unknownWordsFile = new File(getFilesDir() + "/usersUnknownWords.txt");
        File studyWordsFile = new File(getFilesDir() + "/studyWords.txt");

        studyWordsFilePath = getFilesDir() + "/studyWords.txt";
        knownFilePath = getFilesDir() + "/usersKnownWords.txt";
        unknownFilePath = getFilesDir() + "/usersUnknownWords.txt";

        // The click player releases itself when it finishes and a fresh one is created, because a
        // released MediaPlayer cannot be started again; code elsewhere that stops it early repeats
        // the same release-and-create pair.
        click = MediaPlayer.create(this.getApplicationContext(), R.raw.click);
        click.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                click = MediaPlayer.create(getApplicationContext(), R.raw.click);
            }
        });

        // Speech engine start-up is asynchronous; the language is chosen in onInit once the engine
        // reports back.
        tts = new TextToSpeech(this.getApplicationContext(), this);
        seekBar = findViewById(R.id.seekBar);
        closeSeekBar = findViewById(R.id.closeSeekBar);
        seekPosition = findViewById(R.id.seekPosition);

        // With English as the target language, all three word files and their paths switch to the
        // English-named set, so each language keeps its own lists.
        if (languageSetting.getString("targetLanguage", "spanish").equals("english")) {
            knownWordsFile = new File(getFilesDir() + "/usersKnownWordsEnglish.txt");
            unknownWordsFile = new File(getFilesDir() + "/usersUnknownWordsEnglish.txt");
            studyWordsFile = new File(getFilesDir() + "/studyWordsEnglish.txt");
            studyWordsFilePath = getFilesDir() + "/studyWordsEnglish.txt";
            knownFilePath = getFilesDir() + "/usersKnownWordsEnglish.txt";
            unknownFilePath = getFilesDir() + "/usersUnknownWordsEnglish.txt";
        }

        // createNewFile makes each file empty on first run and leaves an existing file untouched,
        // so the Scanner reads below find a file to open.
        try {
            usersTexts.createNewFile();
            knownWordsFile.createNewFile();
            unknownWordsFile.createNewFile();
            studyWordsFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        KNOWN_WORDS.clear();
        addWordsToArray(knownWordsFile, KNOWN_WORDS);
        UNKNOWN_WORDS.clear();
        addWordsToArray(unknownWordsFile, UNKNOWN_WORDS);
        Log.e("======", "studyWordsFilePath: ");
        // The deserialized map replaces the empty map made at field declaration, so later puts and
        // removes act on the saved study words.
        studyWords = GlobalFunctions.deserializeHashMap(studyWordsFilePath);

        wordList = LearnReadSpanishScreen.wordNodeList;
        definitionList = LearnReadSpanishScreen.definitionNodeList;
        extraList = LearnReadSpanishScreen.extraNodeList;

        // Options load before the adapter is made, because each view holder copies fontSize,
        // typeface, lineSpacing and textColor in its constructor; loadText fills PLAIN_STRINGS for
        // the same reason.
        loadOptions();
        loadText();

        SharedPreferences savedPositionsPreferences = getSharedPreferences(POSITIONS, MODE_PRIVATE);
        lastPosition = savedPositionsPreferences.getInt(LibraryScreen.strFileName, 0);

        textRecyclerView = (RecyclerView) findViewById(R.id.readingScreenRecycler);
        readingAdapter = new MyReadingAdapter(this, PLAIN_STRINGS);
        textRecyclerView.setAdapter(readingAdapter);
        // Change animations are switched off so that notifyItemChanged after a known or unknown
        // tap swaps a paragraph's highlights in place without a cross-fade.
        RecyclerView.ItemAnimator animator = textRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        Objects.requireNonNull(textRecyclerView.getItemAnimator()).setChangeDuration(0);
        layoutManager = new LinearLayoutManager(this);
        textRecyclerView.setLayoutManager(layoutManager);
        // rememberPosition reads the saved position again, this time with a per-title default, and
        // scrolls the list there.
        rememberPosition(textRecyclerView);

        soundSetting = getSharedPreferences("soundSetting", Context.MODE_PRIVATE);
        soundOn = soundSetting.getBoolean("sound", true);
        settingsChanged = badgeStatus.getInt("settingsChanged", 0);
        // The tinkerer badge check runs on every start, which catches the count raised by the
        // settings Close button because Close restarts the activity.
        if (settingsChanged >= 10 && !badgeStatus.getBoolean("badge5Status", false)){
            badgeStatus.edit().putBoolean("badge5Status", true).apply();//update the badge status
            GlobalFunctions.badgeUnlocked(this, getString(R.string.tinkererBadgeTitle), soundOn);}

        ArrayList<String> usersBooks = new ArrayList<>();
        addWordsToArray(usersTexts, usersBooks);
        //If the usersTexts array does not contain the text, add text to users library
        if (!usersBooks.contains(LibraryScreen.strFileName)) {
            if (!badgeStatus.getBoolean("badge1Status", false)) {//if they havent got the badge
                GlobalFunctions.addWordToFile(textsFilePath, LibraryScreen.strFileName);
                if (usersBooks.size() >= 9) {//if theres already 9, add 10th text to library - unlocked badge
                    badgeStatus.edit().putBoolean("badge1Status", true).apply();//update the badge status
                    GlobalFunctions.badgeUnlocked(this, getString(R.string.readerBadgeTitle), soundOn);
                }
            }
        }
        // The translator runs from the target language into the other one: Spanish to English by
        // default, English to Spanish when the target setting is "english".
        TranslatorOptions options = new TranslatorOptions.Builder()
                .setSourceLanguage(TranslateLanguage.SPANISH)
                .setTargetLanguage(TranslateLanguage.ENGLISH)
                .build();
        //set translator language based on user settings
        if (languageSetting.getString("targetLanguage", "spanish").equals("english"))
            options = new TranslatorOptions.Builder()
                    .setSourceLanguage(TranslateLanguage.ENGLISH)
                    .setTargetLanguage(TranslateLanguage.SPANISH)
                    .build();
        translator = Translation.getClient(options);

        SharedPreferences preferences = getSharedPreferences("readingTutorial", MODE_PRIVATE);
        boolean tutorialShown = preferences.getBoolean("readingTutorialShown", false);
        // The reading tutorial runs only on the first visit; the flag is saved as soon as it
        // starts, so leaving the screen mid-tutorial still counts as shown.
        if (!tutorialShown) {
            showTutorial();
            preferences.edit().putBoolean("readingTutorialShown", true).apply();
        }

    }

    private void setBackground(String theme) {
        //take user preference for background, and set theme to that color
        textColor = ContextCompat.getColor(this, R.color.black);
        // textColor starts as black, so the yellow choice, which does not set it, keeps black
        // text.
        readingColor = R.style.AppTheme;
        if (theme.equals("white")) {
            setTheme(R.style.AppThemeWhite);
            textColor = ContextCompat.getColor(this, R.color.black);
            // Light backgrounds (white, yellow, sepia) ask for dark status-bar icons so they stay
            // visible.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (theme.equals("black")) {
            setTheme(R.style.AppThemeBlack);
            textColor = ContextCompat.getColor(this, R.color.white);
        } else if (theme.equals("yellow")) {
            setTheme(R.style.ReadingThemeYellow);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (theme.equals("grey")) {
            setTheme(R.style.ReadingThemeGrey);
            textColor = ContextCompat.getColor(this, R.color.white);
        } else if (theme.equals("sepia")) {
            setTheme(R.style.ReadingThemeSepia);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            textColor = ContextCompat.getColor(this, R.color.sepiaRed);
        }else {

            // Any other stored value, including "default" written by the default background
            // button, falls back to the app-wide theme; an unrecognised theme colour skips
            // setTheme and keeps the theme the activity already has.
            SharedPreferences appThemePreferences = getSharedPreferences("theme", MODE_PRIVATE);
            String color = appThemePreferences.getString("theme_color", "default");

            switch (color) {
                case "default":
                    setTheme(R.style.AppTheme);
                    break;
                case "white":
                    setTheme(R.style.AppThemeWhite);
                    break;
                case "black":
                    setTheme(R.style.AppThemeBlack);
                    break;
                case "pink":
                    setTheme(R.style.AppThemePink);
                    break;
                case "chocolate":
                    setTheme(R.style.AppThemeRetro);
                    break;
            }

            TypedValue typedValue = new TypedValue();
            Resources.Theme currentTheme = getTheme();
            // For the app-wide themes the text colour comes from that theme's tertiary text colour
            // attribute rather than a fixed resource.
            currentTheme.resolveAttribute(android.R.attr.textColorTertiary, typedValue, true);
            textColor = typedValue.data;
        }
    }

    private String searchDict(String word) {
        //no local dictionary, always return the no-translation message
        return getString(R.string.noTranslationError);
    }

    //save position the user has scrolled to
    private void savePosition() {
        // The first fully visible paragraph is stored under the current file name, so each text
        // keeps its own place.
        lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        SharedPreferences savedPreferences = getSharedPreferences(POSITIONS, MODE_PRIVATE);
        savedPreferences.edit().putInt(LibraryScreen.strFileName, lastPosition).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();//call super method when back button is clicked

        savePosition();//additionally save scroll position
    }

    //save position for any key the user clicks
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key press, the back key included, before the default handling, so the
        // position is saved even when the key ends the activity.
        savePosition();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The translator, the speech engine and the click player are released here. The click
        // player is recreated after every completion, so this releases the current instance.
        translator.close();
        // The translator, speech engine and click player are let go in onDestroy; savePosition
        // still works after super.onDestroy because it only reads the layout manager and writes
        // preferences.
        tts.shutdown();
        click.release();
        savePosition();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.tint, typedValue, true);
        // The theme's tint colour is resolved here and kept in iconColor.
        iconColor = typedValue.data;
        getMenuInflater().inflate(R.menu.reading_menu, menu);
        MenuItem lineSpacing = menu.findItem(R.id.lineSpacing);
        // loadOptions runs again so lineTitle matches the stored line-spacing state before the
        // menu item shows it.
        loadOptions();
        lineSpacing.setTitle(lineTitle);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.readingSettingsMenuIcon) {
            definitionDialog = new Dialog(ReadingScreen.this);
            //show reading settings
            showReadingSettings(definitionDialog);
            return true;
        } else if (item.getItemId() == R.id.lineSpacing) {//if user changes line spacing
            // The item toggles: when it says "increase" the spacing becomes 60 and the next action
            // becomes "decrease", otherwise the spacing returns to 20. The restart that follows is
            // needed because rows read lineSpacing only when their holders are created.
            if (lineSpacingOptionTitle.equals("increase")) {
                lineSpacing = 60;
                lineSpacingOptionTitle = "decrease";
            } else {
                lineSpacing = 20;
                lineSpacingOptionTitle = "increase";
            }
            item.setTitle(lineTitle);
            saveAndLoadReadingSettings();
            refreshReadingScreen();
            return true;
        } else if (item.getItemId() == R.id.scrollBar) {
            // The seek bar works in adapter positions: its maximum is the last index, so a
            // 50-paragraph text gives progress 0 to 49, and it starts at the first fully visible
            // paragraph.
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            seekBar.setVisibility(View.VISIBLE);
            closeSeekBar.setVisibility(View.VISIBLE);
            seekPosition.setVisibility(View.VISIBLE);
            closeSeekBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seekBar.setVisibility(View.GONE);
                    closeSeekBar.setVisibility(View.GONE);
                    seekPosition.setVisibility(View.GONE);
                }
            });
            seekBar.setMax(PLAIN_STRINGS.size() - 1);
            seekBar.setProgress(position);
            // The label is 1-based, like the updates below: at the top of a 50-paragraph text it
            // reads "1/50".
            seekPosition.setText((position + 1) + "/" + PLAIN_STRINGS.size());
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // This also fires for the setProgress call above, which scrolls to the
                    // position the list is already showing.
                    textRecyclerView.scrollToPosition(progress);
                    seekPosition.setText((progress + 1) + "/" + PLAIN_STRINGS.size());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        // The scroll-bar branch falls through to the superclass call, which decides the return
        // value for it.
        return super.onOptionsItemSelected(item);
    }

    //scroll to position when user opens text screen again
    private void rememberPosition(RecyclerView recyclerView) {
        // Three built-in titles open at a fixed paragraph index when no position has been saved
        // for them; any other text starts at 0, and a saved position always wins.
        int defaultPosition = 0;
        SharedPreferences savedPositions = getSharedPreferences(POSITIONS, MODE_PRIVATE);
        switch (LibraryScreen.strFileName) {
            case "Spanish Tales for Beginners.txt":
                defaultPosition = 100;
                break;
            case "An Elementary Spanish Reader.txt":
                defaultPosition = 78;
                break;
            case "Alice+\u00f4+\u00e7+\u00fbs Adventures in Wonderland.txt":
                defaultPosition = 20;
                break;

        }
        lastPosition = savedPositions.getInt(LibraryScreen.strFileName, defaultPosition);
        recyclerView.scrollToPosition(lastPosition);
    }

    private void refreshReadingScreen() {
        //refresh the reading screen with the new settings
        SharedPreferences savedPositions = getSharedPreferences(POSITIONS, MODE_PRIVATE);
        // The current position is stored first so that the restarted activity reopens at the same
        // paragraph.
        lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        savedPositions.edit().putInt(LibraryScreen.strFileName, lastPosition).apply();
        // Finishing and restarting with the same intent reopens the same text and runs onCreate
        // again, which applies the new theme, font, spacing and highlight fields that rows only
        // read when they are created.
        finish();
        startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    /**
     * Writes the given values to the "sharedPrefs" file; apply writes asynchronously, but the
     * values are in memory at once, so the restarted activity reads the new ones.
     */
    private void saveOptions(String lineSpacingTitle, Float lineSpacing, Float size, int knownHighlight, int unknownHighlight, int newHighlight) {
        //save user selected reading screen options
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LINE_SPACING_ITEM_NAME, lineSpacingTitle);
        editor.putFloat(LINE_SPACING_VALUE, lineSpacing);
        editor.putFloat(FONT_SIZE_VALUE, size);
        editor.putInt(KNOWN_HIGHLIGHT_VALUE, knownHighlight);
        editor.putInt(UNKNOWN_HIGHLIGHT_VALUE, unknownHighlight);
        editor.putInt(NEW_HIGHLIGHT_VALUE, newHighlight);
        editor.apply();
    }

    private void loadOptions() {
        // The stored font name picks the asset: "legibility" and "openDyslexic" map to their own
        // files, and any other name, such as "poppins", loads the Poppins asset.
        String fontSetting = preferences.getString("font", "legibility");

        if (fontSetting.equals("legibility")) {
            typeface = Typeface.createFromAsset(getAssets(), "legibility.ttf");
        } else if (fontSetting.equals("openDyslexic")) {
            typeface = Typeface.createFromAsset(getAssets(), "open_dyslexic.otf");
        } else {
            typeface = Typeface.createFromAsset(getAssets(), "poppins.otf");
        }

        // Option settings loading
        lineSpacing = preferences.getFloat(LINE_SPACING_VALUE, 25);
        // With nothing saved, the spacing is 25 and the menu offers "increase".
        lineSpacingOptionTitle = preferences.getString(LINE_SPACING_ITEM_NAME, "increase");
        if (lineSpacingOptionTitle.equals("increase"))
            lineTitle = getString(R.string.increaseLineSpacing);
        else lineTitle = getString(R.string.decreaseLineSpacing);

        // fontSize defaults to 24 and is cast to int for dpToPx; the settings slider only produces
        // whole sizes from 14 upward in steps of 2, so nothing is lost for those values.
        fontSize = preferences.getFloat(FONT_SIZE_VALUE, 24);
        knownHighlight = preferences.getInt(KNOWN_HIGHLIGHT_VALUE, 0);
        unknownHighlight = preferences.getInt(UNKNOWN_HIGHLIGHT_VALUE, ContextCompat.getColor(this, R.color.pinkRed));
        newHighlight = preferences.getInt(NEW_HIGHLIGHT_VALUE, ContextCompat.getColor(this, R.color.colorGreen));
        // This local reads the "theme" preferences, where the underline switches store their
        // flags, and hides the field of the same name for the rest of the method.
        SharedPreferences preferences = getSharedPreferences("theme", MODE_PRIVATE);
        textSizePx = GlobalFunctions.dpToPx((int) fontSize);
        unknownUnderline = preferences.getBoolean("unknownUnderline", false);
        knownUnderline = preferences.getBoolean("knownUnderline", false);
        newUnderline = preferences.getBoolean("newUnderline", false);
    }

    private void saveAndLoadReadingSettings() {
        //save and load users reading preferences
        saveOptions(lineSpacingOptionTitle, lineSpacing, fontSize, knownHighlight, unknownHighlight, newHighlight);
        // Reloading after saving brings lineTitle and the other derived fields into line with the
        // values just written.
        loadOptions();
    }

    public void showPopupMenu(View v, TextView textView) {
        // The popup is anchored to the row view, and its item clicks go to this activity's
        // onMenuItemClick.
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.setOnMenuItemClickListener(this);//when a menu item is selected
        popupMenu.inflate(R.menu.paragraph_menu);
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                clickable = true;
            }
        });

        popupMenu.show();
        // The paragraph text is captured after show, which is still before any item can be
        // clicked.
        textViewText = String.valueOf(textView.getText());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The whole paragraph goes to showSentenceDefinitionPopUp in a fresh dialog; clickable
        // stays false until that dialog's close button calls onClose.
        if (item.getItemId() == R.id.translateWithGoogle) {//translate the entire sentence using google translate
            definitionDialog = new Dialog(ReadingScreen.this);
            showSentenceDefinitionPopUp(textViewText, definitionDialog);
            return true;
        } else if (item.getItemId() == R.id.markKnown) {//mark all words in sentence as known
            // The paragraph is split at every character that is neither a word character nor an
            // apostrophe, so "Hola, mundo." gives "Hola", "" and "mundo"; empty pieces are never
            // added to the known list or file.
            String[] splitParagraph = textViewText.split("[^\\w']");

            for (String foundString : splitParagraph) {
                String word = foundString.toLowerCase();
                if (UNKNOWN_WORDS.contains(word)) {
                    UNKNOWN_WORDS.remove(word);
                    studyWords.remove(word);
                }
                if (!KNOWN_WORDS.contains(word) && word.length() > 0) {
                    GlobalFunctions.updateWordFile(word, unknownFilePath);
                    // The updateWordFile call with the unknown-file path comes before the list add
                    // and the append to the known file, the same order the known button uses.
                    KNOWN_WORDS.add(word);
                    GlobalFunctions.addWordToFile(knownFilePath, word);
                }
            }
            // The study map is written once after the loop, and notifyDataSetChanged rebinds every
            // row because any number of words may have changed colour.
            GlobalFunctions.serializeHashMap(studyWords, studyWordsFilePath);
            GlobalFunctions.deserializeHashMap(studyWordsFilePath);
            readingAdapter.notifyDataSetChanged();
            clickable = true;
            return true;
        }
        // Any other item only re-enables word taps and reports the click as unhandled.
        clickable = true;
        return false;
    }

    //set the correct language for tts
    @Override
    public void onInit(int status) {
        // A Spanish target uses the "es" locale; any other target uses US English.
        if (status != TextToSpeech.ERROR) {
            Locale SPANISH = new Locale("es");
            SharedPreferences languageSetting = getSharedPreferences("language setting", Context.MODE_PRIVATE);

            if (languageSetting.getString("targetLanguage", "spanish").equals("spanish"))
                tts.setLanguage(SPANISH);
            else tts.setLanguage(Locale.US);
        } else {//if there was an error
            // When the engine fails, a snack bar is shown and no language is set.
            GlobalFunctions.createSnackBar(this, readingLayout, "TTS ERROR - Unable to access Text to Speech");
        }
    }

    /**
     * Returns the paragraph as spans: it splits the text on whitespace, cuts each piece into word
     * and punctuation tokens, appends non-word tokens unchanged and gives each word token a
     * ClickableSpan plus one highlight span picked by list membership. The adapter calls it on
     * worker threads, so the word lists are read through their synchronized wrappers.
     */
    public SpannableStringBuilder createHighlightsBackground(String textString, float textSizePx) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        String[] words = textString.split("\\s+");
        ArrayList<String> tokens = new ArrayList<>();

        // A piece with an apostrophe stays one token, trailing punctuation included; any other
        // piece is cut where punctuation follows a non-punctuation character and at word
        // boundaries. For example "Hola, mundo" becomes "Hola", ",", " ", "mundo", " ", with a
        // space token after each piece.
        for (String s : words) {
            //break words into punctuation
            if (!s.contains("'")) {
                String[] splitTextArray = s.split(" ?(?<!\\G)((?<=[^\\p{Punct}])(?=\\p{Punct})|\\b) ?");
                tokens.addAll(Arrays.asList(splitTextArray));
                tokens.add(" ");
            } else {
                tokens.add(s);
                tokens.add(" ");
            }
        }

        for (String token : tokens) {//iterate throug each word/punctuation in array

            // Tokens made only of non-word characters, such as spaces, punctuation or empty
            // strings left by the split, are appended with no spans, so they cannot be tapped.
            if (token.matches("^\\W*$")) {//if is punctuation, dont add clickable span
                SpannableString spannableString = SpannableString.valueOf(token);
                spannableStringBuilder.append(spannableString);
                continue;
            }
            SpannableString spannableString = new SpannableString(token);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //Allows the user the click on individual words
                    SpannableString selected = SpannableString.valueOf(((TextView) widget).getText());
                    // The span's own start and end locate the tapped word in the TextView's text;
                    // it is lowercased so it matches the lowercase entries in the word lists and
                    // files.
                    String selectedWord = selected.subSequence(selected.getSpanStart(this), selected.getSpanEnd(this)).toString().toLowerCase();

                    // lookUpCount counts only taps that actually open the dialog, which feeds the
                    // look-up badge check in showDefinitionPopUp.
                    if (clickable) {//clickable is set to false while the paragraph menu is open
                        lookUpCount++;
                        definitionDialog = new Dialog(ReadingScreen.this);
                        showDefinitionPopUp(selectedWord, definitionDialog);
                    }
                }

            };
            spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The unknown list is checked first, so a word found in both lists is styled as
            // unknown; a word in neither gets the new-word style. For each group, its underline
            // flag picks an underline span instead of a rounded box.
            if (UNKNOWN_WORDS.contains(spannableString.toString().toLowerCase())) {//add highlight to unknown words
                if (unknownUnderline)
                    spannableString.setSpan(new UnderlinedSpan(unknownHighlight, textColor, textSizePx), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    spannableString.setSpan(new RoundedHighlightSpan(unknownHighlight, textColor, textSizePx), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (KNOWN_WORDS.contains(spannableString.toString().toLowerCase())) {//add highlight to known words
                if (knownUnderline)
                    spannableString.setSpan(new UnderlinedSpan(knownHighlight, textColor, textSizePx), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    spannableString.setSpan(new RoundedHighlightSpan(knownHighlight, textColor, textSizePx), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {//add highlight to remaining words
                if (newUnderline)
                    spannableString.setSpan(new UnderlinedSpan(newHighlight, textColor, textSizePx), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    spannableString.setSpan(new RoundedHighlightSpan(newHighlight, textColor, textSizePx), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableStringBuilder.append(spannableString);
        }
        return spannableStringBuilder;

    }

    public void showDefinitionPopUp(String selectedWord, Dialog dialog) {

        //shows the definition popup when a word is clicked
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4f);
        dialog.setContentView(R.layout.dlg_popup_window);
        // Outside taps do not close this dialog, so it closes only through its buttons or by
        // cancelling it.
        dialog.setCanceledOnTouchOutside(false);

        TextView mDefinition = dialog.findViewById(R.id.definitionBox);
        ImageView translatedByGoogle = dialog.findViewById(R.id.translatedByGoogle);
        ImageView sound = dialog.findViewById(R.id.sound);
        Button unknownButton = dialog.findViewById(R.id.unknownButton);
        Button closeButton = dialog.findViewById(R.id.closeButton);
        Button knownButton = dialog.findViewById(R.id.knownButton);
        translatedByGoogle.setImageTintMode(null);
        TextView wordBox = dialog.findViewById(R.id.wordBox);
        wordBox.setText(selectedWord);
        //search for definition
        String defMatchWord = searchDict(selectedWord);
        //if there was a match that wasn't the default error
        if (!defMatchWord.equals(getString(R.string.noTranslationError))) {
            // The logo is hidden when the definition comes from searchDict rather than the
            // translator.
            mDefinition.setText(defMatchWord);
            translatedByGoogle.setVisibility(View.INVISIBLE);//remove translated by google logo because this is from our library
        } else {
            //perform nlp translation
            GlobalFunctions.translateText(selectedWord, mDefinition, translator);
            //if there was no translation, make google disclaimer disappear so its not confusing
            if (mDefinition.getText().equals(getString(R.string.noTranslationError))) {
                // The logo's visibility follows whatever the definition box holds right after
                // translateText is called, hidden only when that is the no-translation message.
                translatedByGoogle.setVisibility(View.INVISIBLE);
            } else {
                translatedByGoogle.setVisibility(View.VISIBLE);
            }

        }

        // The look-up badge unlocks at 50 accepted taps within this activity instance; a click
        // sound still playing is cut short by releasing and recreating the player, so the badge
        // sound is heard on its own.
        if (lookUpCount >= 50 && !badgeStatus.getBoolean("badge3Status", false)) { //unlocked badge
            badgeStatus.edit().putBoolean("badge3Status", true).apply();//update the badge status
            if (click.isPlaying()) {//stop the click sound if its playing so we can fully hear the badge sound
                click.release();
                click = MediaPlayer.create(this.getApplicationContext(), R.raw.click);
            }
            GlobalFunctions.badgeUnlocked(this, getString(R.string.deepDiveBadgeTitle), soundOn);
        }

        unknownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("=====", "selectedWord: " + selectedWord);

                // The translation is read from the box at the moment of the tap, so it is whatever
                // the translator has filled in by then; the loading and no-translation messages
                // stop the word from being saved.
                String translation = mDefinition.getText().toString();
                // The word is taken out of the in-memory known list even when the check below
                // stops it from being added to the unknown list.
                KNOWN_WORDS.remove(selectedWord);
                //if word isn't already in unknown array and there is a translation, add to unknown words arraylist

                if (!UNKNOWN_WORDS.contains(selectedWord) && !translation.equals(getString(R.string.noTranslationError))
                        && !translation.equals(getString(R.string.translation_loading))) {
                    // updateWordFile receives the known-file path before the word is added to the
                    // unknown list and file.
                    GlobalFunctions.updateWordFile(selectedWord, knownFilePath);
                    UNKNOWN_WORDS.add(selectedWord);
                    // Rows are refreshed for each paragraph whose lowercased text contains the
                    // word anywhere, so marking "sol" also refreshes a paragraph holding
                    // "soldado"; indexOf turns the paragraph into its adapter position.
                    for (String paragraph : PLAIN_STRINGS) {
                        if (paragraph.toLowerCase().contains(selectedWord)) {
                            Log.e("TAG", "unknownButton: refreshParagraph");
                            readingAdapter.notifyItemChanged(PLAIN_STRINGS.indexOf(paragraph));
                        }

                    }
                    Log.e("=====", "translation: " + translation);
                    Log.e("=====", "selectedWord: " + selectedWord);
                    Log.e("=====", "studyWords: " + studyWords);

                    // The shown translation is stored as the word's study entry, and the map is
                    // written back to studyWordsFilePath right after the word is appended to the
                    // unknown file.
                    studyWords.put(selectedWord, translation);

                    GlobalFunctions.addWordToFile(unknownFilePath, selectedWord);//add word to file
                    //serialize the hashmap
                    GlobalFunctions.serializeHashMap(studyWords, studyWordsFilePath);
                    //deserialize the hashmap
                    GlobalFunctions.deserializeHashMap(studyWordsFilePath);
                }

                // On the first unknown tap in this instance, when the journey badge is not yet
                // earned, the badge is shown and the dialog stays open; every other tap closes it.
                unknownClicked = unknownClicked + 1;
                if (unknownClicked == 1 && !badgeStatus.getBoolean("badge4Status", false)) {
                    if (click.isPlaying()) {
                        click.release();
                        click = MediaPlayer.create(getApplicationContext(), R.raw.click);
                    }
                    GlobalFunctions.badgeUnlocked(ReadingScreen.this, getString(R.string.journeyBadgeTitle), soundOn);
                    badgeStatus.edit().putBoolean("badge4Status", true).apply();
                }
                else dialog.dismiss();
            }
        });

        knownButton.setOnClickListener(new View.OnClickListener() {
            //if known is clicked, add word to known list, remove from unknown list
            @Override
            public void onClick(View v) {
                // A word moving from unknown to known also loses its study entry; the list add,
                // row refresh and file append happen only if it was not already known, and the
                // dialog closes either way.
                if (UNKNOWN_WORDS.contains(selectedWord)) {
                    UNKNOWN_WORDS.remove(selectedWord);
                    studyWords.remove(selectedWord);
                }
                if (!KNOWN_WORDS.contains(selectedWord)) {
                    GlobalFunctions.updateWordFile(selectedWord, unknownFilePath);
                    KNOWN_WORDS.add(selectedWord);
                    for (String paragraph : PLAIN_STRINGS) {
                        if (paragraph.toLowerCase().contains(selectedWord)) {
                            Log.e("TAG", "knownButton: refreshParagraph");
                            readingAdapter.notifyItemChanged(PLAIN_STRINGS.indexOf(paragraph));

                        }
                    }
                    GlobalFunctions.addWordToFile(knownFilePath, selectedWord);//add word to file
                    // The study map is written back here because the removal above may have
                    // changed it.
                    GlobalFunctions.serializeHashMap(studyWords, studyWordsFilePath);//serialize new hashmap
                    GlobalFunctions.deserializeHashMap(studyWordsFilePath);//deserialize studywords hashmap

                }
                dialog.dismiss();

            }
        });

        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QUEUE_FLUSH drops any speech still in progress, so only the last tapped word is
                // spoken.
                tts.speak(selectedWord, TextToSpeech.QUEUE_FLUSH, null, null);

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The click sound plays only when the sound setting is on.
        if (soundOn) click.start();
        SharedPreferences preferences = getSharedPreferences("highlightTutorial", MODE_PRIVATE);
        boolean tutorialShown = preferences.getBoolean("highlightTutorialShown", false);

        // The highlight tutorial runs once, after show, so the unknown, known and sound views it
        // points at are attached to a visible dialog.
        if (!tutorialShown) {
            showHighlightTutorial(unknownButton, knownButton, sound);
            preferences.edit().putBoolean("highlightTutorialShown", true).apply();
        }
    }

    private void loadText() {
        // Stays null if opening the text throws, in which case the exception is logged and
        // PLAIN_STRINGS is left as it was.
        InputStream is = null;

        try {
            // Texts the user added are read from internal storage; built-in ones come from the
            // app's assets. Both use the same file name from the library screen.
            if (LibraryScreen.isTextsMenu) is = openFileInput(LibraryScreen.strFileName);
            if (!LibraryScreen.isTextsMenu) is = getAssets().open(LibraryScreen.strFileName);

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String currentLine;
            StringBuilder value = new StringBuilder();

            while ((currentLine = reader.readLine()) != null) {
                // Lines longer than one character are joined with a trailing space; a line of 0 or
                // 1 characters ends the paragraph. Lines "Hola." then "mundo" then "" then "Adios"
                // give the paragraphs "Hola. mundo " and "Adios ".
                if (currentLine.length() > 1) {
                    value.append(currentLine);//text for entire paragraph
                    value.append(" ");
                } else { //reached end of paragraph, add to arraylist
                    PLAIN_STRINGS.add(value.toString());
                    value = new StringBuilder("");
                }
            }
            // The last paragraph is added after the loop because no short line follows it; a file
            // that ends with a short line adds an empty paragraph here.
            PLAIN_STRINGS.add(value.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends each line of the file to the list, keeping duplicates and blank lines that come
     * before the last word; a missing file is only logged and leaves the list as it was.
     */
    private void addWordsToArray(File file, List<String> wordsArray) {
        //given a file and array list, add each line to array
        Scanner scanner;
        try {
            scanner = new Scanner(file);
            // hasNext looks for another token, so lines made only of whitespace at the end of the
            // file are never read.
            while (scanner.hasNext()) {
                wordsArray.add(scanner.nextLine());
            }
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the paragraph-translation dialog; the translator fills the text box, and closing goes
     * through onClose so word taps are enabled again.
     */
    private void showSentenceDefinitionPopUp(String textViewText, Dialog definitionDialog) {
        //shows definition pop up for translating a sentence
        definitionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        definitionDialog.getWindow().setDimAmount(0.4f);
        definitionDialog.setContentView(R.layout.dlg_sentence_translation);
        ImageView translatedByGoogle = definitionDialog.findViewById(R.id.translatedByGoogle);
        translatedByGoogle.setImageTintMode(null);
        TextView translationText = definitionDialog.findViewById(R.id.definitionBox);

        GlobalFunctions.translateText(textViewText, translationText, translator);

        Button closeButton = definitionDialog.findViewById(R.id.closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose(definitionDialog, v);

            }
        });
        definitionDialog.show();
        if (soundOn) click.start();
    }

    public void onClose(Dialog dialog, View view) {
        // Besides closing the dialog, this re-enables word taps that a paragraph long-press turned
        // off.
        dialog.dismiss();
        clickable = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes whichever dialog the shared field holds when the screen is paused.
        if (definitionDialog != null) {
            definitionDialog.dismiss();
        }
    }

    /**
     * Builds the three-tab settings dialog. Background buttons and underline switches write their
     * preferences at once, while font, size and highlight colours change only fields until Close
     * saves them and restarts the activity. Fields changed here stay changed in memory if the
     * dialog is cancelled, and reach preferences at the next saveOptions call.
     */
    private void showReadingSettings(Dialog definitionDialog) {
        //show pop up with reading settings such as font size, background color, highlighter color

        definitionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Filling the whole window keeps all three tab panels at full size.
        definitionDialog.getWindow().setDimAmount(0.4f);
        definitionDialog.setContentView(R.layout.dlg_reading_settings);
        definitionDialog.setCanceledOnTouchOutside(false);
        definitionDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Button closeButton = definitionDialog.findViewById(R.id.closeButton);
        TextView defaultBGExample = definitionDialog.findViewById(R.id.defaultBGExample);
        defaultBGExample.setBackgroundColor(LibraryScreen.intDefaultBG);
        defaultBGExample.setTextColor(LibraryScreen.intDefaultText);

        ConstraintLayout fontSettings = definitionDialog.findViewById(R.id.fontSettings);
        ConstraintLayout highlightSettings = definitionDialog.findViewById(R.id.highlightSettings);
        ConstraintLayout bgSettings = definitionDialog.findViewById(R.id.bgSettings);

        themePreferences = getSharedPreferences("theme", MODE_PRIVATE);
        tempSettings = new int[]{knownHighlight, unknownHighlight, newHighlight};
        // With nothing saved, the spinner positions 7, 3 and 0 map in changeHeaderHighlightColor
        // to 0, pinkRed and colorGreen, the same known, unknown and new defaults that loadOptions
        // uses.
        tempHighlightSelectionPositions = new int[]{themePreferences.getInt("knownSpinnerPosition", 7),
                themePreferences.getInt("unknownSpinnerPosition", 3),
                themePreferences.getInt("newSpinnerPosition", 0)
        };
        TabLayout tabLayout = definitionDialog.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.font)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.highlights)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.background)));

        // An AtomicReference lets the three radio listeners update the chosen font even though the
        // local variable itself cannot be reassigned inside them; Close stores its final value.
        AtomicReference<String> fontSelection = new AtomicReference<>(preferences.getString("font", "legibility"));

        TextView fontSizeText = definitionDialog.findViewById(R.id.fontSizeText);
        fontSizeText.setTextSize(fontSize);
        fontSizeText.setTypeface(typeface);
        SeekBar fontSeekBar = definitionDialog.findViewById(R.id.fontSeekBar);
        // The slider and the size map linearly: size = 14 + 2 × progress, so the default 24 gives
        // progress 5 and progress 8 gives 30.
        fontSeekBar.setProgress((int) ((fontSize - 14) / 2f));

        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fontSize changes in memory at once, and only the preview shows it until Close
                // saves it and restarts the screen.
                float fontSizeNew = 14 + (progress * 2);
                fontSizeText.setTextSize(fontSizeNew);
                fontSize = fontSizeNew;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        RadioGroup radioGroup = definitionDialog.findViewById(R.id.fontRadioGroup);
        RadioButton legibilityFont = definitionDialog.findViewById(R.id.legibilityFont);
        RadioButton openDyslexicFont = definitionDialog.findViewById(R.id.dyslexicFont);
        RadioButton poppinsFont = definitionDialog.findViewById(R.id.poppinsFont);
        // The checked font is stored as the radio button's view id and re-checked only if that id
        // exists in this layout.
        int selectedFontId = themePreferences.getInt("fontSelection", legibilityFont.getId());

        if (definitionDialog.findViewById(selectedFontId) != null)
            ((RadioButton) definitionDialog.findViewById(selectedFontId)).setChecked(true);

        legibilityFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSelection.set("legibility");
                fontSizeText.setTypeface(Typeface.createFromAsset(getAssets(), "legibility.ttf"));
            }
        });
        openDyslexicFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSelection.set("openDyslexic");
                fontSizeText.setTypeface(Typeface.createFromAsset(getAssets(), "open_dyslexic.otf"));
            }
        });
        poppinsFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSelection.set("poppins");
                fontSizeText.setTypeface(Typeface.createFromAsset(getAssets(), "poppins.otf"));
            }
        });

        // Both helpers read themePreferences and the temp arrays set above, so they must run after
        // those assignments.
        changeBackgroundColor(definitionDialog);
        showHighlightPopup(definitionDialog);

        // Tabs 0, 1 and 2 show the font, highlight and background panels and hide the other two;
        // the panels' starting visibility comes from the layout.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    /* if tab position is 0 that means user clicked on font tab. */
                    fontSettings.setVisibility(View.VISIBLE);
                    highlightSettings.setVisibility(View.GONE);
                    bgSettings.setVisibility(View.GONE);

                } else if (tab.getPosition() == 1) {
                    /* if tab position is 1 that means user clicked on highlight tab. */
                    fontSettings.setVisibility(View.GONE);
                    highlightSettings.setVisibility(View.VISIBLE);
                    bgSettings.setVisibility(View.GONE);
                } else {
                    /* if tab position is 2 that means user clicked on background tab. */
                    fontSettings.setVisibility(View.GONE);
                    highlightSettings.setVisibility(View.GONE);
                    bgSettings.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        definitionDialog.show();

        // Cancelling, for example with the back key, just closes the dialog.
        definitionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                definitionDialog.dismiss();
            }
        });
        // Snapshot of the highlight colours used by Close to decide whether a change counts toward
        // the tinkerer badge; font and background changes do not count.
        int[] initialSettings = new int[]{knownHighlight, unknownHighlight, newHighlight};

        //Close button to save user's options
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Save radio buttons
                RadioGroup backgroundRadioGroup = definitionDialog.findViewById(R.id.backgroundRadioGroup);
                // The background and font radio choices are stored as view ids so the dialog can
                // re-check them next time.
                int selectedBGId = backgroundRadioGroup.getCheckedRadioButtonId();
                themePreferences.edit().putInt("bgColorID", selectedBGId).apply();
                themePreferences.edit().putInt("fontSelection", radioGroup.getCheckedRadioButtonId()).apply();

                //Saving options
                saveOptions(lineSpacingOptionTitle, lineSpacing, fontSize, knownHighlight, unknownHighlight, newHighlight);
                // The font name is saved separately because loadOptions picks the typeface from
                // this string, not from the radio id.
                preferences.edit().putString("font", fontSelection.get()).apply();
                themePreferences.edit().putInt("knownSpinnerPosition", tempHighlightSelectionPositions[0]).apply();
                themePreferences.edit().putInt("unknownSpinnerPosition", tempHighlightSelectionPositions[1]).apply();
                themePreferences.edit().putInt("newSpinnerPosition", tempHighlightSelectionPositions[2]).apply();

                int[] finalSettings = new int[]{knownHighlight, unknownHighlight, newHighlight};
                // Only a real difference counts: choosing colours and then setting them back gives
                // equal arrays and no increment.
                if (!Arrays.equals(finalSettings, initialSettings)) {
                    settingsChanged++;//if user changes a setting, increment the number of settings changed. used for tinkerer badge
                    badgeStatus.edit().putInt("settingsChanged", settingsChanged).apply();
                }
                definitionDialog.dismiss();
                // Options are saved again and reloaded before the restart, which makes the new
                // settings visible in every paragraph.
                saveAndLoadReadingSettings();
                refreshReadingScreen();
                clickable = true;
            }
        });
    }

    /**
     * Ties the six background radio buttons to preference values; each tap writes "bgColor" at
     * once, and setBackground applies it the next time onCreate runs.
     */
    private void changeBackgroundColor(Dialog definitionDialog) {
        //change the color of the reading screen
        RadioButton defaultBG = definitionDialog.findViewById(R.id.defaultBG);
        RadioButton blackBG = definitionDialog.findViewById(R.id.blackBG);
        RadioButton whiteBG = definitionDialog.findViewById(R.id.whiteBG);
        RadioButton greyBG = definitionDialog.findViewById(R.id.greyBG);
        RadioButton yellowBG = definitionDialog.findViewById(R.id.yellowBG);
        RadioButton sepiaBG = definitionDialog.findViewById(R.id.sepiaBG);

        // The stored radio id is re-checked if it exists in this layout; otherwise the default
        // button is checked.
        int selectedBGId = themePreferences.getInt("bgColorID", defaultBG.getId());
        if (definitionDialog.findViewById(selectedBGId) != null)
            ((RadioButton) definitionDialog.findViewById(selectedBGId)).setChecked(true);
        else defaultBG.setChecked(true);

        defaultBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "default" is not one of setBackground's named colours, so it falls through to
                // the app-wide theme.
                preferences.edit().putString("bgColor", "default").apply();
            }
        });
        blackBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.edit().putString("bgColor", "black").apply();
            }
        });
        whiteBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.edit().putString("bgColor", "white").apply();
            }
        });
        greyBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.edit().putString("bgColor", "grey").apply();
            }
        });
        yellowBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.edit().putString("bgColor", "yellow").apply();
            }
        });
        sepiaBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.edit().putString("bgColor", "sepia").apply();
            }
        });


    }

    /**
     * Sets up the highlight tab: restores the three underline switches, draws a preview on each
     * header, and wires the switches and colour spinners so that each change redraws its header
     * and updates the live highlight fields.
     */
    private void showHighlightPopup(Dialog definitionDialog) {
        newSwitch = definitionDialog.findViewById(R.id.newWordsUnderlineSwitch);
        unknownSwitch = definitionDialog.findViewById(R.id.unknownWordsUnderlineSwitch);
        knownSwitch = definitionDialog.findViewById(R.id.knownWordsUnderlineSwitch);

        // The switches are restored before their listeners are attached, so restoring them does
        // not write preferences again.
        if (themePreferences.getBoolean("newUnderline", false))
            newSwitch.setChecked(true);
        if (themePreferences.getBoolean("unknownUnderline", false))
            unknownSwitch.setChecked(true);
        if (themePreferences.getBoolean("knownUnderline", false))
            knownSwitch.setChecked(true);

        TextView knownHeader = definitionDialog.findViewById(R.id.knownWordsHeader);
        SpannableString knownHeaderSpan = new SpannableString(knownHeader.getText().toString());
        setHeaderHighlight(knownHeaderSpan, knownHeader, tempSettings[0], knownSwitch.isChecked());

        TextView unknownHeader = definitionDialog.findViewById(R.id.unknownWordsHeader);
        SpannableString unknownHeaderSpan = new SpannableString(unknownHeader.getText().toString());
        setHeaderHighlight(unknownHeaderSpan, unknownHeader, tempSettings[1], unknownSwitch.isChecked());

        TextView newHeader = definitionDialog.findViewById(R.id.newWordsHeader);
        SpannableString newHeaderSpan = new SpannableString(newHeader.getText().toString());

        setHeaderHighlight(newHeaderSpan, newHeader, tempSettings[2], newSwitch.isChecked());

        // Each switch has its own handler, which stores its flag and redraws the matching header
        // with that group's current colour from tempSettings.
        knownSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onKnownUnderLine(knownHeaderSpan, knownHeader, buttonView, isChecked);
        });


        unknownSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onUnKnwonUnderLine(unknownHeaderSpan, unknownHeader, buttonView, isChecked);

        });


        newSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onNewUnderLine(newHeaderSpan, newHeader, buttonView, isChecked);

        });


        knownWordsDropdown = definitionDialog.findViewById(R.id.knownSpinner);
        unknownWordsDropdown = definitionDialog.findViewById(R.id.unknownSpinner);
        newWordsDropdown = definitionDialog.findViewById(R.id.newSpinner);
        // The spinner reports its selection through onItemSelected, which resets each highlight
        // field from the spinner entry at that position.
        knownWordsDropdown.setSelection(tempHighlightSelectionPositions[0]);
        unknownWordsDropdown.setSelection(tempHighlightSelectionPositions[1]);
        newWordsDropdown.setSelection(tempHighlightSelectionPositions[2]);

        knownWordsDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedColor = parent.getItemAtPosition(position).toString();
                // The live field, the temp colour and the temp position change together, so Close
                // saves a colour and a spinner position that match.
                knownHighlight = changeHeaderHighlightColor(selectedColor, knownHeaderSpan, knownHeader, knownSwitch.isChecked());
                tempSettings[0] = knownHighlight;
                tempHighlightSelectionPositions[0] = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        unknownWordsDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedColor = parent.getItemAtPosition(position).toString();
                unknownHighlight = changeHeaderHighlightColor(selectedColor, unknownHeaderSpan, unknownHeader, unknownSwitch.isChecked());
                tempSettings[1] = unknownHighlight;
                tempHighlightSelectionPositions[1] = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        newWordsDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedColor = parent.getItemAtPosition(position).toString();
                newHighlight = changeHeaderHighlightColor(selectedColor, newHeaderSpan, newHeader, newSwitch.isChecked());
                tempSettings[2] = newHighlight;
                tempHighlightSelectionPositions[2] = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    public void onKnownUnderLine(SpannableString spannableString, TextView headerText, CompoundButton buttonView, boolean isChecked) {
        // The preference is written on every toggle, not on Close; setChecked with the state it
        // already has does not call the listener again.
        if (isChecked) {
            knownSwitch.setChecked(true);
            themePreferences.edit().putBoolean("knownUnderline", true).apply();
        } else {
            knownSwitch.setChecked(false);
            themePreferences.edit().putBoolean("knownUnderline", false).apply();
        }
        // The header is redrawn in the known group's current colour in the chosen style.
        setHeaderHighlight(spannableString, headerText, tempSettings[0], isChecked);
    }


    /**
     * Same as the known handler, for the unknown-word switch, preference key and colour slot 1.
     */
    public void onUnKnwonUnderLine(SpannableString spannableString, TextView headerText, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            unknownSwitch.setChecked(true);
            themePreferences.edit().putBoolean("unknownUnderline", true).apply();
        } else {
            unknownSwitch.setChecked(false);
            themePreferences.edit().putBoolean("unknownUnderline", false).apply();
        }
        setHeaderHighlight(spannableString, headerText, tempSettings[1], isChecked);
    }

    private void showHighlightTutorial(Button unknownButton, Button knownButton, ImageView soundView) {
        // The sequence is shown over the word dialog held in definitionDialog and steps through
        // the unknown button, the known button and the sound icon in that order.
        TapTargetSequence tapTargetSequence = new TapTargetSequence(definitionDialog)
                .targets(
                        TapTarget.forView(unknownButton, getString(R.string.unknownInfo), getString(R.string.dismissTutorial))

                                .outerCircleColor(R.color.colorGreen)      // Specify a color for the outer circle

                                .outerCircleAlpha(1f)            // Specify the alpha amount for the outer circle

                                .targetCircleColor(R.color.colorBlue)

                                .titleTextSize(30)                  // Specify the size of the title text

                                .titleTextColor(R.color.white)      // Specify the color of the title text

                                .descriptionTextSize(20)            // Specify the size of the description text

                                .descriptionTextColor(R.color.white)  // Specify the color of the description text

                                .dimColor(R.color.black)            // Dim behind the view with the given color

                                .drawShadow(true)                   // Whether to draw a drop shadow or not

                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)

                                .targetRadius(50),                  // Specify the target radius

                        TapTarget.forView(knownButton, getString(R.string.knownInfo))

                                .outerCircleColor(R.color.colorGreen)      // Specify a color for the outer circle

                                .outerCircleAlpha(1f)            // Specify the alpha amount for the outer circle

                                .targetCircleColor(R.color.colorBlue)

                                .titleTextSize(30)                  // Specify the size of the title text

                                .titleTextColor(R.color.white)      // Specify the color of the title text

                                .descriptionTextSize(20)            // Specify the size of the description text

                                .descriptionTextColor(R.color.white)  // Specify the color of the description text

                                .dimColor(R.color.black)            // Dim behind the view with the given color

                                .drawShadow(true)                   // Whether to draw a drop shadow or not

                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)

                                .targetRadius(50), // Specify the target radius

                        TapTarget.forView(soundView, getString(R.string.ttsInfo), getString(R.string.ttsDisclaimer))

                                .outerCircleColor(R.color.colorGreen)      // Specify a color for the outer circle

                                .outerCircleAlpha(1f)            // Specify the alpha amount for the outer circle

                                .targetCircleColor(R.color.colorBlue)

                                .titleTextSize(30)                  // Specify the size of the title text

                                .titleTextColor(R.color.white)      // Specify the color of the title text

                                .descriptionTextSize(20)            // Specify the size of the description text

                                .descriptionTextColor(R.color.white)  // Specify the color of the description text

                                .dimColor(R.color.black)            // Dim behind the view with the given color

                                .drawShadow(true)                   // Whether to draw a drop shadow or not

                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)

                                .targetRadius(50)                   // Specify the target radius
                );
        // The listener callbacks are empty, so finishing or skipping the sequence changes nothing;
        // the shown flag is saved by the caller.
        tapTargetSequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {

            }

            //called when a particular part of the sequence has been shown
            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
            }

            //called when target is skipped
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
            }
        });//add listener and run sequence
        tapTargetSequence.start();
    }

    private void showTutorial() {
        // A single target circles the paragraph list to introduce word tapping on the first visit.
        TapTargetSequence tapTargetSequence = new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(textRecyclerView, getString(R.string.readingInfo), getString(R.string.dismissTutorial))

                                .outerCircleColor(R.color.colorGreen)      // Specify a color for the outer circle

                                .outerCircleAlpha(1f)            // Specify the alpha amount for the outer circle

                                .targetCircleColor(R.color.colorBlue)

                                .titleTextSize(30)                  // Specify the size of the title text

                                .titleTextColor(R.color.white)      // Specify the color of the title text

                                .descriptionTextSize(20)            // Specify the size of the description text

                                .descriptionTextColor(R.color.white)  // Specify the color of the description text

                                .dimColor(R.color.black)            // Dim behind the view with the given color

                                .drawShadow(true)                   // Whether to draw a drop shadow or not

                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)

                                .targetRadius(100)                  // Specify the target radius
                );
        tapTargetSequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {

            }

            //called when a particular part of the sequence has been shown
            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
            }

            //called when target is skipped
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
            }
        });//add listener and run sequence
        tapTargetSequence.start();
    }

    public void onNewUnderLine(SpannableString spannableString, TextView headerText
            , CompoundButton buttonView, boolean isChecked) {
        // Same as the known handler, for the new-word switch, preference key and colour slot 2.
        if (isChecked) {
            newSwitch.setChecked(true);
            themePreferences.edit().putBoolean("newUnderline", true).apply();
        } else {
            newSwitch.setChecked(false);
            themePreferences.edit().putBoolean("newUnderline", false).apply();
        }
        setHeaderHighlight(spannableString, headerText, tempSettings[2], isChecked);
    }

    /**
     * Maps a spinner entry name to a colour int and redraws the header with it. The first eight
     * entries of the highlight_colors array map in order to green, blue, purple, pinkRed, red,
     * orange, yellow and 0, and any name not in that table also gives 0. It reads
     * definitionDialog's context, so it runs while the settings dialog is the current one.
     */
    public int changeHeaderHighlightColor(String colorName, SpannableString spannableString, TextView headerText, boolean isUnderlined) {
        int selectedColor = 0;
        Hashtable<String, Integer> colors = new Hashtable<>();
        String[] colorList = getResources().getStringArray(R.array.highlight_colors);
        colors.put(colorList[0], ContextCompat.getColor(definitionDialog.getContext(), R.color.colorGreen));
        colors.put(colorList[1], ContextCompat.getColor(definitionDialog.getContext(), R.color.colorBlue));
        colors.put(colorList[2], ContextCompat.getColor(definitionDialog.getContext(), R.color.colorPurple));
        colors.put(colorList[3], ContextCompat.getColor(definitionDialog.getContext(), R.color.pinkRed));
        colors.put(colorList[4], ContextCompat.getColor(definitionDialog.getContext(), R.color.colorRed));
        colors.put(colorList[5], ContextCompat.getColor(definitionDialog.getContext(), R.color.colorOrange));
        colors.put(colorList[6], ContextCompat.getColor(definitionDialog.getContext(), R.color.colorYellow));
        colors.put(colorList[7], 0);

        if (colors.get(colorName) != null)
            selectedColor = colors.get(colorName);
        setHeaderHighlight(spannableString, headerText, selectedColor, isUnderlined);
        return selectedColor;
    }

    /**
     * Redraws a settings header: it removes any earlier replacement span, adds an underline or
     * rounded-box span in the given colour at a fixed 24dp size, and puts the text back into the
     * view.
     */
    private void setHeaderHighlight(SpannableString spannableString, TextView headerText
            , int selectedColor, boolean isUnderlined) {
        // The previous style's span is removed first, so only the chosen one is drawn.
        for (ReplacementSpan oldSpan : spannableString.getSpans(0, spannableString.length(), ReplacementSpan.class))
            spannableString.removeSpan(oldSpan);
        if (isUnderlined) {
            spannableString.setSpan(spannableString, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlinedSpan(selectedColor, textColor, GlobalFunctions.dpToPx(24)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Clearing first and appending puts the spanned text back into the view.
            headerText.setText("");
            headerText.append(spannableString);
        } else {
            spannableString.setSpan(spannableString, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RoundedHighlightSpan(selectedColor, textColor, GlobalFunctions.dpToPx(24)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerText.setText("");
            headerText.append(spannableString);
        }
    }

    /**
     * Binds PLAIN_STRINGS to rows, one paragraph per row; the list is the activity's own, so its
     * indexes are adapter positions.
     */
    public class MyReadingAdapter extends RecyclerView.Adapter<MyReadingAdapter.MylistAdapterVh> {

        private final ArrayList<String> PLAIN_LINES;
        private final Context CONTEXT;

        public MyReadingAdapter(Context context, ArrayList<String> plainLines) {
            this.PLAIN_LINES = plainLines;
            this.CONTEXT = context;
        }

        @Override
        public MylistAdapterVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MylistAdapterVh(LayoutInflater.from(CONTEXT).inflate(R.layout.text_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(MylistAdapterVh holder, int position) {
            String line = PLAIN_LINES.get(position);//get the current paragraph
            // A fresh token per bind is put in the view's tag so the posted result can tell
            // whether this holder has been rebound since.
            Object binding = new Object();
            holder.textBox.setTag(binding);

            // The spans are built off the UI thread, and setText is posted back to it. If the
            // holder has been rebound before the post runs, the older text is dropped.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Span building reads the word lists, highlight fields and textSizePx from
                    // this worker thread.
                    SpannableStringBuilder spannableStringBuilder = createHighlightsBackground(line, textSizePx);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the newest bind of the holder may set its text; results from
                            // older binds are dropped.
                            if (holder.textBox.getTag() == binding)
                                holder.textBox.setText(spannableStringBuilder);
                        }
                    });
                }
            }).start();
        }

        @Override
        public int getItemCount() {
            return PLAIN_LINES.size();
        }

        public class MylistAdapterVh extends RecyclerView.ViewHolder {
            TextView textBox;

            /**
             * Font size, typeface, colour and spacing are copied from activity fields when the
             * holder is created, which is why settings changes restart the activity.
             */
            public MylistAdapterVh(View view) {
                super(view);
                textBox = view.findViewById(R.id.recyclerTextView);
                textBox.setHighlightColor(Color.TRANSPARENT);
                // The size is in sp while the highlight spans use dpToPx of the same number.
                textBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                textBox.setTypeface(typeface);
                textBox.setTextColor(textColor);
                // LinkMovementMethod is what sends taps to the ClickableSpans on each word; the
                // transparent highlight colour above hides the tap highlight it would draw.
                textBox.setMovementMethod(LinkMovementMethod.getInstance());
                // lineSpacing is extra pixels added to each line, with the multiplier left at 1.
                textBox.setLineSpacing(lineSpacing, 1);

                textBox.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Turning off word taps first means a tap on a word cannot open a
                        // definition while the paragraph menu is up.
                        clickable = false; //one at a time
                        showPopupMenu(view, textBox);
                        return true;
                    }
                });

            }
        }
    }
}
