package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;

/** Test helpers for the dictionary screens: the intent HomeScreen sends, and waiting for work. */
final class DictFlow {
    private DictFlow() {
    }

    /** Runs AsyncTask work inline, so only the main looper must be idled for onPostExecute. */
    static void inlineTasks() {
        // Runnable::run executes each task on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Clicks a tile of the home screen and returns the intent it starts. */
    static Intent fromHome(int tileId) {
        Activity home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(tileId).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Drops what the home screen itself started (its permission request).
        shadowOf(home).clearNextStartedActivities();
        // The home screen is only needed for the intent it started.
        home.finish();
        return next;
    }

    /** Idles the main looper until the condition holds (filter threads post back to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of at most a 10 ms sleep give a filter about five seconds of real time before
        // the helper fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The filter thread runs outside the looper, so real time must pass for it to post
            // back.
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }
}
