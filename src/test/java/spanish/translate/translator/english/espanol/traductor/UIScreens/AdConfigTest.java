/*
 * Drives LauncherScreen's handling of the ad-config reply without a network. QueueKeepingApp
 * catches the request LauncherScreen queues during setup, and launchWithReply hands a JSON string
 * to that request's deliverResponse, so the activity's own listener parses it on the test thread.
 * Tests then read the saved values through AdmobDataSaved, or advance the main looper clock and
 * check that GuideWelcomeScreen starts next.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.time.Duration;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AdmobDataSaved;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AppCommon;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.WelcomeData.GuideWelcomeScreen;

/**
 * LauncherScreen's ad-config reply, handed to the request it queues in place of a server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdConfigTest.QueueKeepingApp.class)
public class AdConfigTest {

    /**
     * Installed by the class-level Config; Robolectric makes a new application for each test, so
     * request holds only what that test's launcher queued.
     */
    public static class QueueKeepingApp extends MainApplication {
        Request<?> request;

        @Override
        public <T> void addToRequestQueue(Request<T> req) {
            // The request is kept, not sent; a later call overwrites it, so only the latest
            // request can be answered.
            request = req;
        }
    }

    @Test
    public void aReplyIsSavedWithFixedUnitsForNullsAndTheLaunchGoesOn() throws Exception {
        LauncherScreen launcher = launchWithReply("{\"ads\":\"1\",\"packagename\":\"p\",\"banner\":\"/1/b\","
                + "\"Interstitial\":null,\"appopen\":\"/1/o\",\"splash1\":\"/1/s\"}");
        AdmobDataSaved saved = new AdmobDataSaved(launcher);
        assertEquals(1, saved.getIntSharedPreferences(AppCommon.AdsShowType));
        assertEquals("/1/b", saved.getStringSharedPreferences(AppCommon.Banner));
        // A null Interstitial is saved as this fixed unit, not as the INTERSTIAL_ID resource that
        // is used when the whole reply falls back.
        assertEquals("/6499/app/interstitial", saved.getStringSharedPreferences(AppCommon.Interstitial));
        assertEquals("/1/o", saved.getStringSharedPreferences(AppCommon.AppOpen));
        assertEquals("/1/s", saved.getStringSharedPreferences(AppCommon.SplashInterstitial));

        // Advances the looper clock two seconds so LauncherScreen's delayed posts run and start
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideWelcomeScreen.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nullAdsOrAMissingFieldSaveTheDefaults() throws Exception {
        // Three replies: ads null, ads not a number, and ads "0" with no banner field. Each one
        // drops the units it carries: the show type is saved as 1, and banner and interstitial
        // take their string resource values.
        for (String reply : new String[]{"{\"ads\":null,\"packagename\":\"p\",\"banner\":\"/1/b\"}",
                "{\"ads\":\"on\",\"packagename\":\"p\",\"banner\":\"/1/b\",\"Interstitial\":\"/1/i\",\"appopen\":\"/1/o\",\"splash1\":\"/1/s\"}",
                "{\"ads\":\"0\",\"packagename\":\"p\",\"Interstitial\":\"/1/i\",\"appopen\":\"/1/o\",\"splash1\":\"/1/s\"}"}) {
            // A new LauncherScreen is launched for each reply; the preferences are shared within
            // the test, so each pass overwrites what the previous one saved.
            AdmobDataSaved saved = new AdmobDataSaved(launchWithReply(reply));
            assertEquals(1, saved.getIntSharedPreferences(AppCommon.AdsShowType));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.BANNER_ID),
                    saved.getStringSharedPreferences(AppCommon.Banner));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.INTERSTIAL_ID),
                    saved.getStringSharedPreferences(AppCommon.Interstitial));
        }
    }

    /** A consent form is available and loads, but the region needs no consent. */
    @Implements(ConsentInformation.class)
    public static class FormAvailable {
        @Implementation
        protected boolean isConsentFormAvailable() {
            return true;
        }
    }

    /**
     * loadConsentForm succeeds at once with a form whose show does nothing, so its dismiss
     * listener never fires.
     */
    @Implements(UserMessagingPlatform.class)
    public static class FormLoads {
        @Implementation
        protected static void loadConsentForm(Context context, UserMessagingPlatform.OnConsentFormLoadSuccessListener ok,
                                              UserMessagingPlatform.OnConsentFormLoadFailureListener failed) {
            ok.onConsentFormLoadSuccess((activity, dismissed) -> {
            });
        }
    }

    /**
     * UMP is not an Android package, so Robolectric must instrument it before these shadows can
     * apply.
     */
    @Test
    @Config(instrumentedPackages = "com.google.android.ump", shadows = {FormAvailable.class, FormLoads.class})
    public void aLoadedFormThatIsNotRequiredLetsTheLaunchGoOn() throws Exception {
        // ads is null, which takes the default path, while the shadows make the consent form
        // available and loaded.
        LauncherScreen launcher = launchWithReply("{\"ads\":null,\"packagename\":\"p\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideWelcomeScreen.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * setup runs the activity's create, start and resume callbacks, during which the request is
     * queued; the reply is then delivered synchronously. If nothing was queued, request is null
     * and invoke throws NullPointerException.
     */
    private static LauncherScreen launchWithReply(String reply) throws Exception {
        LauncherScreen launcher = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        // deliverResponse is protected, so it is found by declaration and made accessible; it
        // passes the string to the listener given to the request.
        Method deliver = StringRequest.class.getDeclaredMethod("deliverResponse", String.class);
        deliver.setAccessible(true);
        deliver.invoke(((QueueKeepingApp) RuntimeEnvironment.getApplication()).request, reply);
        return launcher;
    }
}
