/*
 * Robolectric tests of the ad switches and their effect on the screens. Stored preferences decide
 * whether ads show, whether a purchase removes them and which unit ids are used; the string
 * resources supply the ids when none is stored. The screen tests start FirstScreen and HomeScreen
 * and then check the interstitial load state, the banner container and the "Ads" log tag.
 * foreground and idle drive the process lifecycle and the main looper, which is what makes the
 * delayed ad work run.
 */
package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import spanish.translate.translator.english.espanol.traductor.CommonUtil.SpUtil;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.DictionaryScreen;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;
import spanish.translate.translator.english.espanol.traductor.UIScreens.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void adAndPurchaseSwitchesAndStoredOrDefaultIds() {
        AdmobDataSaved saved = new AdmobDataSaved(app);
        // With no stored show type, ad display is off.
        assertFalse(AppCommon.isAdMobDisplay(app));
        saved.savedIntSharedPreferences(AppCommon.AdsShowType, 1);
        // A stored show type of 1 turns display on and 0 turns it off again, so the switch follows
        // the stored int.
        assertTrue(AppCommon.isAdMobDisplay(app));
        saved.savedIntSharedPreferences(AppCommon.AdsShowType, 0);
        assertFalse(AppCommon.isAdMobDisplay(app));

        assertFalse(AppCommon.isRemoveAdEnable(app));
        SpUtil.getInstance().putBoolean(AppCommon.strIsPurchased, true);
        assertTrue(AppCommon.isRemoveAdEnable(app));
        // Besides returning true, the call leaves the static IS_RemoveAds_Enable flag set.
        assertTrue(AppCommon.IS_RemoveAds_Enable);

        GetAdMobIds ids = new GetAdMobIds(app);
        assertEquals(app.getString(R.string.BANNER_ID), ids.getBanner());
        assertEquals(app.getString(R.string.INTERSTIAL_ID), ids.getInterstitial());
        assertEquals(app.getString(R.string.SPLASH_INTER), ids.getSplashInterstitial());
        assertEquals(app.getString(R.string.APP_OPEN_ID), ids.getAppOpen());
        saved.savedStringSharedPreferences(AppCommon.Banner, "/1/banner");
        saved.savedStringSharedPreferences(AppCommon.AppOpen, "");
        // A stored id replaces the resource default; getBanner returns the stored value from then
        // on.
        assertEquals("/1/banner", ids.getBanner());
        assertEquals("", ids.getAppOpen());
    }

    @Test
    public void bannerAndInterstitialGetNoFillAndTheScreensGoOn() {
        new AdmobDataSaved(app).savedIntSharedPreferences(AppCommon.AdsShowType, 1);
        // The load state is static, so it is reset here; the assertion then sees only what this
        // run's FirstScreen did.
        Admob.interstitialLoadState = 0;
        Robolectric.buildActivity(FirstScreen.class).setup();
        idle();
        // Once the looper has drained, the state has moved from 0 to 1.
        assertEquals(1, Admob.interstitialLoadState);

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        FrameLayout banner = home.findViewById(R.id.adView_container);
        // With display on, HomeScreen puts an AdView built with the resource banner id into the
        // container.
        assertEquals(app.getString(R.string.BANNER_ID), ((AdView) banner.getChildAt(0)).getAdUnitId());
        home.findViewById(R.id.lin_dictionary).performClick();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The dictionary screen still opens, so navigation does not wait on an ad.
        assertEquals(DictionaryScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRecordedPurchaseStopsEveryAd() {
        new AdmobDataSaved(app).savedIntSharedPreferences(AppCommon.AdsShowType, 1);
        SpUtil.getInstance().putBoolean(AppCommon.strIsPurchased, true);
        Admob.interstitialLoadState = 0;
        Robolectric.buildActivity(FirstScreen.class).setup();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        foreground();
        // Still 0, so FirstScreen started no interstitial load once the purchase was recorded.
        assertEquals(0, Admob.interstitialLoadState);
        FrameLayout banner = home.findViewById(R.id.adView_container);
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_upgrade_pro).getVisibility());
        // No "Ads" log line after a foreground event means no app open request was made either.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void appOpenAdIsAskedForWhenTheAppComesToTheForeground() {
        // Clears earlier log lines so only this foreground event is matched.
        ShadowLog.clear();
        foreground();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("App open "
                + app.getString(R.string.APP_OPEN_ID))));
    }

    /**
     * The process lifecycle MainApplication's AppOpenManager listens to: back from the background,
     * then the delayed load.
     */
    private static void foreground() {
        // The process lifecycle is a LifecycleRegistry, and the cast lets the test send lifecycle
        // events directly.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Stopping and then starting makes the app look as if it returned from the background.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Advances the looper clock three seconds so that delayed tasks posted in that window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void idle() {
        // Runs only the tasks that are due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
