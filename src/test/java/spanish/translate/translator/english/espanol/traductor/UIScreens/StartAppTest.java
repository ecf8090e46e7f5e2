/*
 * Walks the app's start chain as a user would: LauncherScreen, then the welcome guide on a first
 * launch, FirstScreen and HomeScreen, or straight to FirstScreen once the first-launch flag is
 * off. show builds and idles each screen and prints its title and visible texts, and
 * waitForNextScreen lets the ad-config request fail in real time before the launcher moves on.
 * Tests run in name order, but the second one sets its own flag, so it does not rely on the first.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AdmobDataSaved;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.GetAdMobIds;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.WelcomeData.AppSession;
import spanish.translate.translator.english.espanol.traductor.WelcomeData.GuideWelcomeScreen;

/**
 * Starts the app as the launcher does and follows the start chain, printing every screen it reaches
 * (`mvn -B -o test -Dtest=StartAppTest`).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAppTest {

    @Test
    public void firstLaunchGoesThroughTheGuideToHome() {
        // Built with ACTION_MAIN, as a launcher start would be.
        LauncherScreen launcher = show(LauncherScreen.class, new Intent(Intent.ACTION_MAIN));
        Intent next = waitForNextScreen(launcher);
        // No ad-config server answers here: the defaults are saved and the launch goes on.
        AdmobDataSaved saved = new AdmobDataSaved(launcher);
        // These are the same show-type and banner defaults that are saved when an ad-config reply
        // falls back.
        assertEquals(1, saved.getIntSharedPreferences("1"));
        assertEquals(new GetAdMobIds(launcher).getBanner(), launcher.getString(R.string.BANNER_ID));
        assertEquals(GuideWelcomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        GuideWelcomeScreen guide = show(GuideWelcomeScreen.class, next);
        TextView btnNext = guide.findViewById(R.id.btn_next);
        // Four clicks move from page 1 to page 5, and after each click only the texts of the page
        // now shown are printed.
        for (int page = 1; page < 5; page++) {
            btnNext.performClick();
            idle();
            System.out.println("   page " + (page + 1) + ": " + texts(guide.findViewById(android.R.id.content)));
        }
        // On the last page the next button reads as start, and skip is hidden.
        assertEquals(guide.getString(R.string.start), btnNext.getText().toString());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_skip).getVisibility());
        // Start leaves the guide for FirstScreen and turns off the first-launch flag.
        btnNext.performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(FirstScreen.class.getName(), next.getComponent().getClassName());
        assertFalse(new AppSession(guide).isFirstTimeLaunch());

        FirstScreen first = show(FirstScreen.class, next);
        first.findViewById(R.id.img_start).performClick();
        // Android 13+: the notification permission is asked first; either answer leads home.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1000 and a denial are passed in; a denial still leads to HomeScreen.
        first.onRequestPermissionsResult(1000, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        next = shadowOf(first).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());

        HomeScreen home = show(HomeScreen.class, next);
        // Nothing has been purchased, so the upgrade button stays visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_upgrade_pro).getVisibility());
    }

    @Test
    public void laterLaunchGoesStraightToFirstScreen() {
        // Turning off the first-launch flag makes the launcher skip the guide.
        new AppSession(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        LauncherScreen launcher = show(LauncherScreen.class, new Intent(Intent.ACTION_MAIN));
        Intent next = waitForNextScreen(launcher);
        assertEquals(FirstScreen.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Idles after setup so that posted work has run before the texts are printed.
     */
    private static <T extends Activity> T show(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        System.out.println("== " + screen.getSimpleName() + " \"" + activity.getTitle() + "\": "
                + texts(activity.findViewById(android.R.id.content)));
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper and its clock until the screen starts another one; the ad-config request
     * fails on Volley's own threads, so real time passes too.
     */
    private static Intent waitForNextScreen(Activity activity) {
        // Gives up after 30 seconds of real time. Each round moves the looper clock 100 ms and
        // sleeps 20 ms so Volley's threads can post their failure. If no screen was started in
        // time, null is returned and the caller fails on it.
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Takes the intent off the queue, unlike the peek in the loop.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The texts of the shown TextViews and Buttons; of a ViewPager only its current page.
     */
    private static List<String> texts(View view) {
        // A hidden view is skipped along with its whole subtree, and a TextView with empty text
        // adds nothing; Buttons count as TextViews.
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // ViewPager pages sit side by side at multiples of the pager width, so only the
                // child whose left edge equals width times the current item is read: with width
                // 1080 and current item 2, that is the child at 2160.
                if (view instanceof ViewPager
                        && child.getLeft() != view.getWidth() * ((ViewPager) view).getCurrentItem()) {
                    continue;
                }
                out.addAll(texts(child));
            }
        }
        return out;
    }
}
