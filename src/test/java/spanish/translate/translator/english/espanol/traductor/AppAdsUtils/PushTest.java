/*
 * Robolectric test that a push message with a data payload queues AppWorker in WorkManager, and
 * one with only a notification queues nothing. The test polls WorkManager by the worker's class
 * name until the work finishes or 20 seconds pass, idling the main looper between reads.
 */
package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aDataMessageRunsAppWorkerThroughWorkManager() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Android names the app's process after the package; Robolectric leaves it unset, and
        // WorkManager only runs work in the app's default process.
        app.getApplicationInfo().processName = app.getPackageName();
        FirebaseMessaging service = Robolectric.setupService(FirebaseMessaging.class);
        WorkManager workManager = WorkManager.getInstance(app);
        String tag = AppWorker.class.getName();

        // An empty data map must leave the tag with no work.
        service.onMessageReceived(new RemoteMessage("sender", Collections.emptyMap(), "only a notification"));
        assertTrue(workManager.getWorkInfosByTag(tag).get().isEmpty());

        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("topic", "words")));
        // Work infos are snapshots, so the loop reads them again after each wait.
        List<WorkInfo> work = workManager.getWorkInfosByTag(tag).get();
        // Gives the worker up to 20 seconds. Each pass idles the main looper and then sleeps 50
        // ms.
        long end = System.currentTimeMillis() + 20000;
        while (!work.get(0).getState().isFinished() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            work = workManager.getWorkInfosByTag(tag).get();
        }
        // The single data message queued exactly one piece of work, and it finished successfully.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    }
}
