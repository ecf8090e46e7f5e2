/*
 * Runs SpeechInEnglishScreen, reached from HomeScreen's speak tile, through its inputs and its
 * output: voice recognition fills the text box, paste adds the clipboard text, and the listen
 * button speaks the box through TextToSpeech.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

import spanish.translate.translator.english.espanol.traductor.R;

@RunWith(RobolectricTestRunner.class)
public class SpeechInEnglishScreenTest {

    @Test
    public void takesVoiceInputPastesTheClipboardAndReadsTheTextAloud() {
        SpeechInEnglishScreen screen = Robolectric.buildActivity(SpeechInEnglishScreen.class,
                DictFlow.fromHome(R.id.lin_speak_word)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = screen.findViewById(R.id.txtText);

        screen.findViewById(R.id.lin_speak).performClick();
        Intent speech = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // Only the first recognizer result, "good morning", goes into the box.
        shadowOf(screen).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("good morning", "good mourning"))));
        assertEquals("good morning", text.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Paste appends the clip without adding a separator: "good morning" plus " my friend"
        // gives "good morning my friend".
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", " my friend"));
        screen.findViewById(R.id.lin_paste).performClick();
        assertEquals("good morning my friend", text.getText().toString());

        screen.findViewById(R.id.btn_lis).performClick();
        // The whole box, pasted text included, is what gets spoken.
        assertEquals("good morning my friend",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
