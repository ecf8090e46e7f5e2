/*
 * Dictionary search entry screen that collects a word and opens WordMeaningScreen for it. Text
 * reaches the field by typing, by a FindWord list click, or by appending a speech-recognition
 * result. The Go button, the keyboard search action and list clicks all go through performSearch,
 * which strips apostrophes, rejects blank input and passes the word as the "word" extra. A banner
 * ad is loaded into the container, and failures are ignored. The static isActive flag is true only
 * between onResume and onPause.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.FindingWord.FindWord;
import spanish.translate.translator.english.espanol.traductor.R;

public class DictionaryScreen extends AppCompatActivity {

    /**
     * Static, so other classes can check whether this screen is in the foreground. It is set in
     * onResume and cleared in onPause and onDestroy.
     */
    public static boolean isActive;
    AutoCompleteTextView autoCompleteTextView;
    ListView lvSuggestion;
    ImageView imgMic, imgBack, imgHistory, imgFavourite, imgTextKeyboardShow, imgGo, imgSearch;
    LinearLayout llGo;
    Activity _activity = DictionaryScreen.this;
    FrameLayout adContainerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dictionary_screen);

        MainApplication.getInstance().LogFirebaseEvent("5","DictionaryScreen");

        adContainerView = findViewById(R.id.adView_container);

        try {
            // Any exception from loading the banner is swallowed, so the screen still opens
            // without an ad.
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception ignored) {
        }

        FindWord findWord = new FindWord();
        findWord.init(DictionaryScreen.this);
        // The callback uses autoCompleteTextView, which is assigned further down in onCreate, so
        // it relies on clicks arriving only after onCreate finishes. A clicked word replaces the
        // field text and searches at once.
        findWord.setOnListItemClickListener(new FindWord.OnListItemClickListener() {
            @Override
            public void onListItemClick(String word) {
                autoCompleteTextView.setText(word);
                performSearch();
            }
        });

        imgHistory = findViewById(R.id.ll_history);
        imgFavourite = findViewById(R.id.ll_favorite);
        imgGo = findViewById(R.id.img_go);
        imgMic = findViewById(R.id.img_Mic);
        lvSuggestion = findViewById(R.id.lst_suggestion);
        llGo = findViewById(R.id.ll_Search_Word);
        imgTextKeyboardShow = findViewById(R.id.img_text_keyboard_show);


        autoCompleteTextView = findViewById(R.id.autoCompleteView);

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        imgHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_HistoryBtnClick");
                startActivity(new Intent(DictionaryScreen.this, HistoryScreen.class));
            }

        });


        imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_2", getClass().getSimpleName(), getClass().getSimpleName() + "_FavouriteBtnClick");
                startActivity(new Intent(DictionaryScreen.this, FavouriteScreen.class));
            }

        });

        imgGo.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_3", getClass().getSimpleName(), getClass().getSimpleName() + "_DictGoBtnClick");
                performSearch();
            }
        });


        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is consumed. Other actions return false so the text view
                // applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }

        });

        Intent intent = getIntent();
        if (intent != null) {

            // The "mic" extra defaults to false. When true, the speech prompt opens as soon as the
            // screen is created.
            boolean mic = intent.getBooleanExtra("mic", false);
            if (mic) {

                promptSpeechInput();

            }
        }
    }


    private void promptSpeechInput() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
        try {
            // Request code 100 must match the case checked in onActivityResult.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // Devices with no activity that handles speech recognition get a centred toast instead
            // of a crash.
            final Toast toast = Toast.makeText(getApplicationContext(), "Sorry! Your device doesn't support speech input", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void performSearch() {

        if (autoCompleteTextView != null) {

            CharSequence s = autoCompleteTextView.getText();
            String strEdTxt = autoCompleteTextView.getText().toString();

            if (s != null) {

                // Removes every apostrophe, so "don't" is sent as "dont". Surrounding spaces are
                // kept in the word that is sent; trim is used only for the blank check.
                strEdTxt = s.toString().replaceAll("'", "");
            }

            // Input that is empty, or made only of spaces and apostrophes (for example " ' "),
            // ends up blank here and shows the toast instead of navigating.
            if (s == null || strEdTxt.trim().length() == 0) {

                final Toast toast = Toast.makeText(DictionaryScreen.this, "Please Enter Text...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else {

                Intent intent = new Intent(DictionaryScreen.this, WordMeaningScreen.class);
                intent.putExtra("word", strEdTxt);
                startActivity(intent);

            }
        }
    }

    // Receiving speech input
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 100 is handled. A cancelled result or null data leaves the field unchanged.
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognition result is appended to any existing text rather than
                    // replacing it, and no search is started; the user still presses Go or search.
                    autoCompleteTextView.append(result.get(0));
                    break;
                }

            }
        }
    }

    /**
     * Takes a View so it fits a click-handler signature; it only opens the speech prompt.
     */
    public void mic(View v) {
        promptSpeechInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen as foreground for code that reads the static flag.
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause, so the flag is false whenever another screen covers this one.
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }
}
