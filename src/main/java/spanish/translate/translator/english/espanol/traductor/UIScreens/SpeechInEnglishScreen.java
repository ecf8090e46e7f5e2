/*
 * Screen where the user types, pastes or dictates text and hears it spoken in English. onCreate
 * creates the TextToSpeech engine with this activity as its init listener. onInit sets US English
 * and at once speaks the current text; the listen button speaks it again. Dictation starts with
 * request code 100, and onActivityResult appends the top result. Back tries an interstitial and
 * then finishes, and onDestroy releases the engine.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;

public class SpeechInEnglishScreen extends AppCompatActivity implements TextToSpeech.OnInitListener {

    Context _context;
    private ImageView imgBack, imgListen, imgSpeak, imgPaste;
    private EditText edtText;
    private ClipboardManager clipboardManager;
    /**
     * Created in onCreate and released in onDestroy; it is only usable once onInit has reported
     * success.
     */
    private TextToSpeech tts;
    FrameLayout adContainerView;

    Activity _activity = SpeechInEnglishScreen.this;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_eng_screen);
        MainApplication.getInstance().LogFirebaseEvent("14", "WordToSpeechEnglishActivity");

        adContainerView = findViewById(R.id.adView_container);
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception ignore) {
        }
        _context = SpeechInEnglishScreen.this;

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        imgBack = findViewById(R.id.img_back);
        imgListen = findViewById(R.id.btn_lis);
        imgSpeak = findViewById(R.id.lin_speak);
        imgPaste = findViewById(R.id.lin_paste);

        edtText = findViewById(R.id.txtText);

        // Engine binding is asynchronous; onInit receives the result later.
        tts = new TextToSpeech(SpeechInEnglishScreen.this, this);

        imgSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The recognizer language follows the device locale, not English.
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");

                try {
                    // Request code 100 is the one onActivityResult checks;
                    // ActivityNotFoundException means no recognizer is installed.
                    SpeechInEnglishScreen.this.startActivityForResult(speechIntent, 100);
                } catch (ActivityNotFoundException e) {
                    Toast t = Toast.makeText(SpeechInEnglishScreen.this.getApplicationContext(), "Sorry! Your device doesn't support speech input", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            }
        });

        imgPaste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // An empty clipboard or a non-text item makes this chain throw, and the catch
                    // below absorbs it without a toast; only an empty text reaches the Nothing To
                    // Paste branch.
                    String data = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                    if (data == null || data.isEmpty()) {
                        Toast t = Toast.makeText(SpeechInEnglishScreen.this.getApplicationContext(), "Nothing To Paste", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        return;
                    }
                    // Pasted text is appended, so "hola" followed by pasting " amigo" gives "hola
                    // amigo".
                    edtText.setText(edtText.getText().toString() + data);
                    Toast t = Toast.makeText(SpeechInEnglishScreen.this.getApplicationContext(), "Text Pasted", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } catch (Exception e) {
                    System.out.print("\nErrrrrrrrrrrrrrrrrrrror" + e);
                }
            }
        });

        // Every tap focuses the field and shows the keyboard, and when the launching intent
        // carried the boolean extra "mic" set to true it also opens dictation.
        edtText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                Intent currentIntent = getIntent();
                if (currentIntent != null && currentIntent.getBooleanExtra("mic", false)) {
                    promptSpeechInput();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgListen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                speakText();
            }
        });
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
        try {
            SpeechInEnglishScreen.this.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            Toast t = Toast.makeText(SpeechInEnglishScreen.this.getApplicationContext(), "Sorry! Your device doesn't support speech input", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first, best-ranked recognition result is added to the text.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            edtText.append(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    public void onInit(int initStatus) {
        if (initStatus == TextToSpeech.SUCCESS) {
            // US English is chosen at init; if its data is missing, the method returns before
            // enabling the speak button and before the automatic first reading.
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
                return;
            }
            imgSpeak.setEnabled(true);
            // Reads out whatever the field holds right after init, which is empty text on a fresh
            // screen.
            speakText();
            return;
        }
        Log.e("TTS", "Initilization Failed!");
    }

    public void onDestroy() {
        // stop ends any current speech before shutdown releases the engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    private void speakText() {
        String text = edtText.getText().toString();
        // Switches to Locale.ENGLISH on every call, replacing the US locale set in onInit;
        // QUEUE_FLUSH drops anything still being spoken, so pressing listen twice restarts from
        // the beginning.
        tts.setLanguage(Locale.ENGLISH);
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void onBackPressed() {
        try {
            // Any exception while showing the interstitial is dropped, and finish runs either way.
            FirstScreen.admob.Show_Inter(_activity);
        } catch (Exception ignore) {
        }
        finish();
    }

    public boolean isOnline() {
        // Returns true only when an active network exists and is connected or connecting.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }
}
