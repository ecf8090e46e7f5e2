/*
 * Static helpers shared by the Explore Spanish Robolectric tests. setUp prepares media and the
 * first-visit preferences before each test, and seedUnknownWords writes the same word files the
 * app reads. start, follow, idle and waitFor drive activities and the main looper. path places
 * every test file in the application's files directory, so tests and screens meet on the same
 * names. Background results are only observed through waitFor, which alternates real sleeps with
 * looper idling until its condition holds.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

import spanish.translate.translator.english.espanol.traductor.R;

/** Shared steps of the Explore Spanish tests. */
final class ExploreTestSupport {
    private ExploreTestSupport() {
    }

    /** Lets MediaPlayer.create play the raw sounds, and skips the first-visit pop-ups and tours. */
    static Context setUp() {
        // Each MediaPlayer source reports a 100 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Context app = RuntimeEnvironment.getApplication();
        // commit, not apply, writes synchronously, so the flags are stored before any activity
        // reads them.
        app.getSharedPreferences("language setting", Context.MODE_PRIVATE).edit()
                .putBoolean("popup_shown", true).putBoolean("tutorialShown", true).commit();
        app.getSharedPreferences("readingTutorial", Context.MODE_PRIVATE).edit()
                .putBoolean("readingTutorialShown", true).commit();
        app.getSharedPreferences("highlightTutorial", Context.MODE_PRIVATE).edit()
                .putBoolean("highlightTutorialShown", true).commit();
        LearnReadSpanishScreen.strTemp = app.getFilesDir() + "/temp.txt";
        return app;
    }

    /**
     * Joins the name to the application's files directory with a slash; the screens under test
     * read the same locations.
     */
    static String path(String name) {
        return RuntimeEnvironment.getApplication().getFilesDir() + "/" + name;
    }

    /** Writes the unknown-words file and the word-to-translation map as ReadingScreen does. */
    static void seedUnknownWords(String... wordsAndTranslations) {
        // Starts from the saved map, so repeated calls add to earlier seeds instead of replacing
        // them; the arguments must come in word, translation pairs.
        HashMap<String, String> map = GlobalFunctions.deserializeHashMap(path("studyWords.txt"));
        for (int i = 0; i < wordsAndTranslations.length; i += 2) {
            GlobalFunctions.addWordToFile(path("usersUnknownWords.txt"), wordsAndTranslations[i]);
            map.put(wordsAndTranslations[i], wordsAndTranslations[i + 1]);
        }
        GlobalFunctions.serializeHashMap(map, path("studyWords.txt"));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given activity asked for last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each call checks one launch; a null
        // intent or another class fails the test.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return start(type, next);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: background threads post their results. */
    static TextView paragraphText(RecyclerView recycler, int position) {
        // The row must already be laid out, because the view holder lookup is not null-checked.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recyclerTextView);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s of real time; each pass sleeps 20 ms so background threads can run,
        // then advances the paused main looper 20 ms so the results they posted are delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    static File file(String name) {
        return new File(path(name));
    }
}
