/*
 * Lets the user type, receive scanned text or dictate speech, send it for translation, and then
 * hear, copy or share the result. onCreate binds the views through init, creates the speech
 * engine, fills the input from the launching intent, and attaches every listener. The chosen
 * languages live in two Languages objects; SetSelectedLangUage copies their codes into strFrom and
 * strTo, which the translate request, the speech recognizer and the read-aloud button use. Results
 * from the recognizer and the language picker return through onActivityResult, which updates the
 * input or the languages. onDestroy dismisses the progress dialog and shuts the speech engine
 * down.
 */
package spanish.translate.translator.english.espanol.traductor.TextScanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class TextTranslateScreen extends AppCompatActivity {

    TextView txtTitle;
    ProgressDialog progressDialog;
    EditText edtInput;
    ImageView imgSpeak, imgCopy, imgWhatsapp, imgBack;
    /**
     * Kept so anonymous listeners can pass this activity as a Context without writing
     * TextTranslateScreen.this.
     */
    Activity _activity = this;
    int intFlag;
String TAG="AAA";
FrameLayout adContainerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translate_screen);
        MainApplication.getInstance().LogFirebaseEvent("17", "TextTranslateScreen");

        // The banner is loaded through a static field on FirstScreen, and any exception is
        // swallowed so the screen still opens without an ad.
        adContainerView = findViewById(R.id.adView_container);
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {

        }
        // init must run before the listeners below are attached, because each listener setup
        // dereferences a view field that init assigns.
        init();
        inittts();
        // This runs right after the engine is constructed, before onInit has reported a status. It
        // uses QUEUE_FLUSH and the same utterance id that the speak button uses.
        tts.speak(" ", TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
        // A missing "which" extra gives 0, which matches neither branch, so the speech button
        // stays visible and the title is left as the layout sets it.
        intFlag = getIntent().getIntExtra("which", 0);
        // 3: opened with scanned text, 1: plain text translation
        if (intFlag == 3) {
            String scannedText = getIntent().getStringExtra("text");
            edtInput.setText(scannedText);
            // The cursor goes to the end of the text. If the "text" extra is missing, scannedText
            // is null and this line throws.
            edtInput.setSelection(scannedText.length());
            imgSpeech.setVisibility(View.GONE);
            txtTitle.setText("Text Translator");
        } else if (intFlag == 1) {
            imgSpeech.setVisibility(View.GONE);
            txtTitle.setText("Text Translator");
        }

        imgTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_TextTranslateBtnClick");
                // Empty input skips the request and clears any earlier output.
                if (edtInput.getText().toString().length() > 0) {
                    strQuery = edtInput.getText().toString();
                    // Line breaks become spaces, so words on adjacent lines stay apart.
                    strQuery = strQuery.replace("\n", " ");
                    // Periods are also turned into spaces, so "Hi.\nBye." is sent as "Hi  Bye ".
                    strQuery = strQuery.replace(".", " ");
                    // The request takes the current strFrom and strTo codes and the shared
                    // non-cancelable progress dialog. On success the callback puts the model's
                    // getOp() text in the output view; on failure it shows a connection message.
                    new AsyncTranslate(progressDialog, strFrom, strTo, strQuery, new AsyncTranslate.OnResponse() {
                        @Override
                        public void GetAns(AnswerModel answerModel, Boolean success) {
                            if (success) {
                                txtOutput.setText(answerModel.getOp());
                            } else {
                                CropUtils.Toast(_activity, "Try Again...Check Internet Connection");
                            }
                        }
                    }).execute();
                } else {
                    txtOutput.setText("");
                }
            }
        });
        imgSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for up to three free-form results in the source language code. The matches
                // come back in onActivityResult.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, strFrom);
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech");
                try {
                    // When no app can handle speech recognition, the failure is logged and the
                    // user is told.
                    startActivityForResult(intent, recordRequest);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "Your device doesn't support Speech Recognition");
                    CropUtils.Toast(_activity, "Your device doesn't support Speech Recognition");
                }
            }
        });
        // The source and target pickers share the request code langpick and differ only in the
        // "which" extra, 0 for source and 1 for target.
        txtSlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_activity, LanguagesScreen.class);
                intent.putExtra("which", 0);
                startActivityForResult(intent, langpick);
            }
        });
        txtDestLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_activity, LanguagesScreen.class);
                intent.putExtra("which", 1);
                startActivityForResult(intent, langpick);
            }
        });
        // Swaps only the language pair, not the input or output text. Starting from English/en to
        // Spanish/es, strFrom becomes "es" and strTo becomes "en".
        imgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Languages ms = langMs;
                langMs = langMt;
                langMt = ms;
                SetSelectedLangUage();
            }
        });

        imgSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while speech is playing is ignored. If setLanguage reports missing data or
                // no support for the target code, a message is shown but speaking is still
                // attempted.
                if (!tts.isSpeaking()) {
                    int result = tts.setLanguage(new Locale(langMt.getStrLangCode()));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        CropUtils.Toast(_activity, langMt.getStrLanguage() + " Language is Not Supported");
                    }
                    String text = txtOutput.getText().toString();
                    if (text.length() > 0) {
                        Log.e(TAG, "Speak : " + text);
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
                    }
                }
            }
        });
        imgCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = txtOutput.getText().toString();
                if (text.length() > 0) {
                    CropUtils.copyClipboard(_activity, text);
                }
            }
        });
        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = txtOutput.getText().toString();
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The subject carries a store link built from this app's package name. The body is
                // the current output, even when it is empty.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "http://play.google.com/store/apps/details?id=" + getPackageName() + ":");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty edit clears the translation, so the output never shows a result
                // for text that has since changed. Deleting everything leaves the last output in
                // place.
                if (s.length() > 0) {
                    txtOutput.setText("");
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    TextToSpeech tts;

    /**
     * setLanguage and the progress listener are set right after construction, without waiting for
     * onInit. onInit only logs the status when it is SUCCESS.
     */
    public void inittts() {

        tts = new TextToSpeech(_activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    Log.e(TAG, "TTS Status : " + status);
                }
            }
        });
        tts.setLanguage(Locale.getDefault());
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.e(TAG, "TTS Status Start ");
            }

            @Override
            public void onDone(String utteranceId) {
                Log.e(TAG, "TTS Status Done");
            }

            @Override
            public void onError(String utteranceId) {
                Log.e(TAG, "TTS Status Error ");

            }
        });

    }

    ImageView imgTranslate, imgSpeech;
    TextView txtSlang, txtDestLang, txtOutput;
    ImageView imgSwitch;
    RelativeLayout relOutPutBox, relMainBox, relTop;
    /**
     * Request codes that onActivityResult uses to tell picker results from speech results.
     */
    public int langpick = 11;
    public int recordRequest = 10;
    /**
     * The screen starts on English to Spanish. strFrom and strTo mirror these objects only after
     * SetSelectedLangUage runs.
     */
    Languages langMs = new Languages("English", "en");
    Languages langMt = new Languages("Spanish", "es");
    String strTo = "es";
    String strFrom = "en";
    String strQuery;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Speech results are matched by the literal 10, the value recordRequest starts with.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> stringArrayList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (stringArrayList != null) {
                for (String result : stringArrayList) {
                    Log.e(TAG, "" + result);
                }
                // The first entry is taken as the best match. An empty list would make get(0)
                // throw.
                String bestMatch = stringArrayList.get(0);
                edtInput.setText(bestMatch);
                edtInput.setSelection(bestMatch.length());
                // Clicking translate programmatically runs the same path as a user tap, so
                // dictated text is translated at once.
                imgTranslate.performClick();
                Log.e(TAG, "" + stringArrayList.size());
            }
        } else if (requestCode == langpick && resultCode == RESULT_OK && data != null) {
            // The picked Languages object comes back in the "lang" extra and is cast directly.
            Languages languages = (Languages) data.getExtras().get("lang");
            String name = languages.getStrLanguage();
            String code = languages.getStrLangCode();
            // A result without "which" defaults to 0 and therefore replaces the source language.
            int which = data.getIntExtra("which", 0);
            if (which == 0) {
                langMs = languages;
            } else {
                langMt = languages;
            }
            SetSelectedLangUage();
            Log.e(TAG, "Selected : " + name + " : " + code);
        }
    }

    /**
     * Looks up every view from translate_screen, so it must follow setContentView. It also builds
     * the progress dialog that blocks the screen while a translation request runs.
     */
    public void init() {
        imgBack = findViewById(R.id.img_back);
        edtInput = findViewById(R.id.edtip);
        txtOutput = findViewById(R.id.setop);
        imgTranslate = findViewById(R.id.btntranslate);
        imgSpeech = findViewById(R.id.btnspeech);
        txtSlang = findViewById(R.id.btnlang);
        txtDestLang = findViewById(R.id.btndest);
        imgSwitch = findViewById(R.id.btnswitch);
        imgSpeak = findViewById(R.id.btnspeak);
        imgCopy = findViewById(R.id.btncopy);
        imgWhatsapp = findViewById(R.id.btnwhats);
        imgBack = findViewById(R.id.img_back);

        progressDialog = new ProgressDialog(_activity);
        progressDialog.setMessage("wait...");
        progressDialog.setCancelable(false);
        txtTitle = findViewById(R.id.settitle);

        relOutPutBox = findViewById(R.id.layopbox);
        relMainBox = findViewById(R.id.layMainBox);
        relTop = findViewById(R.id.laytop);
    }

    /**
     * After any change to langMs or langMt, this keeps the codes used for requests and the labels
     * the user sees in step.
     */
    public void SetSelectedLangUage() {
        strFrom = langMs.getStrLangCode();
        txtSlang.setText(langMs.getStrLanguage());
        strTo = langMt.getStrLangCode();
        txtDestLang.setText(langMt.getStrLanguage());
    }

    /**
     * Back simply finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here stops it outliving the activity's window, and the
        // TextToSpeech engine is shut down with the screen.
        progressDialog.dismiss();
        tts.shutdown();
    }
}
