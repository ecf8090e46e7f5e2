/*
 * Robolectric tests run the text translator screen against a local HTTP service that is started
 * once for the class. The service's address reaches the app through the translate.url system
 * property. Helpers open the screen from a home tile, type text and press translate, then poll the
 * main looper until the progress dialog closes. Languages are picked by running LanguagesScreen
 * and feeding its result back to the translator screen. The tests cover both home tiles, picked
 * and swapped languages, a speech-recognition result, failing requests, speaking, copying and
 * sharing the output, engine shutdown, and how reply pieces are joined.
 */
package spanish.translate.translator.english.espanol.traductor.TextScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.HomeScreen;
import translateservice.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    static HttpServer server;

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the system pick any free port, and the port actually bound is read back from
        // getAddress.
        server = TranslateServer.start(0);
        System.setProperty("translate.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopService() {
        // stop(0) closes the server without waiting. The property is cleared so that later test
        // classes do not see an address that no longer answers.
        server.stop(0);
        System.clearProperty("translate.url");
    }

    /** Clicks a home tile and starts the screen it asks for. */
    static TextTranslateScreen openFromHome(int tile) throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(tile).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The screen class is taken from the intent, so the test follows whatever screen the tile
        // asks for. The cast below requires that screen to be TextTranslateScreen.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (TextTranslateScreen) Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the translation task has dismissed its progress dialog. */
    static void waitForTranslation() throws InterruptedException {
        // The poll gives up after 30000 ms so that a stuck request fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 30000;
        do {
            // The sleep gives the background request time to run, and idle() runs main-thread work
            // it posts, such as dismissing the dialog. The loop needs the translate click to have
            // shown a dialog.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end);
        // If the deadline passed with the dialog still open, this fails with a message.
        assertFalse("translation still running", ShadowDialog.getLatestDialog().isShowing());
    }

    static String translate(TextTranslateScreen screen, String text) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.edtip)).setText(text);
        screen.findViewById(R.id.btntranslate).performClick();
        waitForTranslation();
        return text(screen, R.id.setop);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a language in LanguagesScreen for the slot whose label is clicked. */
    static void pick(TextTranslateScreen screen, int label, String language) {
        screen.findViewById(label).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The translator must request a language with request code 11.
        assertEquals(11, request.requestCode);
        LanguagesScreen languages = Robolectric.buildActivity(LanguagesScreen.class, request.intent).setup().get();
        ListView list = languages.findViewById(R.id.lst_languages);
        // This is a linear search for the language name; the name must be in the list, or reading
        // past its end throws.
        int position = 0;
        while (!((Languages) list.getAdapter().getItem(position)).getStrLanguage().equals(language)) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The click made LanguagesScreen set a result, and that result code and intent are
        // delivered to the translator as if the picker had finished.
        shadowOf(screen).receiveResult(request.intent, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
    }

    @Test
    public void firstTileTranslatesEnglishToSpanish() throws Exception {
        TextTranslateScreen screen = openFromHome(R.id.lin_en2es);
        // The line break typed between the two words must not appear in the translation.
        assertEquals("Buenos días", translate(screen, "Good\nmorning"));
    }

    @Test
    public void secondTileTranslatesSpanishToEnglish() throws Exception {
        TextTranslateScreen screen = openFromHome(R.id.lin_es2en);
        // The second tile presets Spanish as the source and English as the target.
        assertEquals("Spanish", text(screen, R.id.btnlang));
        assertEquals("English", text(screen, R.id.btndest));
        assertEquals("Good morning", translate(screen, "Buenos días"));
    }

    @Test
    public void pickedLanguagesAreTranslatedBetween() throws Exception {
        TextTranslateScreen screen = Robolectric.buildActivity(TextTranslateScreen.class).setup().get();
        // The target is picked before the source, and both labels must show the picks.
        pick(screen, R.id.btndest, "English");
        pick(screen, R.id.btnlang, "Spanish");
        assertEquals("Spanish", text(screen, R.id.btnlang));
        assertEquals("English", text(screen, R.id.btndest));
        assertEquals("Thank you", translate(screen, "Gracias"));
    }

    @Test
    public void swappedLanguagesGoToSpeechAndItsResultIsTranslated() throws Exception {
        TextTranslateScreen screen = Robolectric.buildActivity(TextTranslateScreen.class).setup().get();
        // Swapping the default English to Spanish pair gives Spanish to English.
        screen.findViewById(R.id.btnswitch).performClick();
        assertEquals("Spanish", text(screen, R.id.btnlang));
        assertEquals("English", text(screen, R.id.btndest));

        screen.findViewById(R.id.btnspeech).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        // The speech request uses the source language's code, es after the swap.
        assertEquals("es", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two candidates are returned; the first one, muchas gracias, is typed into the input and
        // translated.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("muchas gracias", "muchas garcias")));
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, heard);
        waitForTranslation();
        assertEquals("muchas gracias", text(screen, R.id.edtip));
        assertEquals("thank you very much", text(screen, R.id.setop));
    }

    @Test
    public void failedRequestsShowTheToast() throws Exception {
        TextTranslateScreen screen = Robolectric.buildActivity(TextTranslateScreen.class).setup().get();
        // With the default English source, this makes both source and target English. That request
        // yields an empty output and the connection toast.
        pick(screen, R.id.btndest, "English");
        assertEquals("", translate(screen, "Good morning"));
        assertEquals("Try Again...Check Internet Connection", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        pick(screen, R.id.btndest, "Spanish");
        int closed;
        // Opening and closing a server socket on port 0 yields a port with nothing listening, so
        // the next request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String url = System.getProperty("translate.url");
        System.setProperty("translate.url", "http://127.0.0.1:" + closed + "/");
        try {
            assertEquals("", translate(screen, "Good morning"));
        } finally {
            // The real address is restored even if the assertion fails, so later tests still reach
            // the server.
            System.setProperty("translate.url", url);
        }
        assertEquals("Try Again...Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void translationIsSpokenCopiedAndShared() throws Exception {
        TextTranslateScreen screen = Robolectric.buildActivity(TextTranslateScreen.class).setup().get();
        // The default pair, English to Spanish, turns Thank you into Gracias.
        assertEquals("Gracias", translate(screen, "Thank you"));

        screen.findViewById(R.id.btnspeak).performClick();
        // The test reads the screen's tts field directly, which works because the test shares the
        // screen's package.
        assertEquals("Gracias", shadowOf(screen.tts).getLastSpokenText());

        screen.findViewById(R.id.btncopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Gracias", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.btnwhats).performClick();
        // The share button starts a chooser, and its EXTRA_INTENT holds the send intent with the
        // translation as EXTRA_TEXT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Gracias", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speechEngineIsShutDownWithTheScreen() {
        ActivityController<TextTranslateScreen> screen = Robolectric.buildActivity(TextTranslateScreen.class).setup();
        // The engine is captured before teardown, because the check runs on it after destroy.
        TextToSpeech tts = screen.get().tts;
        screen.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void replyPiecesAreJoined() throws Exception {
        // parse takes the first string of each inner array and joins them, so Hola. plus Adiós
        // gives Hola. Adiós.
        assertEquals("Hola. Adiós", AsyncTranslate.parse(
                "[[[\"Hola. \",\"Hello. \",null,null,1],[\"Adiós\",\"Bye\",null,null,1]],null,\"en\"]").getOp());
        // Index 1 of the language list carries the code es.
        assertTrue(TextScannerActivity.getAllLang().get(1).getStrLangCode().equals("es"));
    }
}
