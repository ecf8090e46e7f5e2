/*
 * Shows an app open ad each time the process comes to the foreground, unless remove-ads has been
 * purchased. It registers for activity callbacks to track the current activity, and it observes
 * the process lifecycle so that onStart runs on each return to the foreground. showAdIfAvailable
 * shows a cached ad younger than four hours; otherwise it calls fetchAd, which requests a new ad
 * after 2.5 seconds. The load callback caches the ad and its load time. After a dismissal or a
 * failed show, the ad is dropped and a new fetch begins, so one ad field holds at most one ad.
 */
package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    GetAdMobIds getAdMobIds;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MainApplication myApplication;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * Static, so the flag is shared across instances. It is set when the ad appears on screen and
     * cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    /**
     * The time in milliseconds since the epoch at which the cached ad arrived; it stays 0 until
     * the first load.
     */
    private long loadTime = 0;

    /**
     * Constructor
     */
    public AppOpenManager(MainApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the app as a whole comes to the foreground,
        // not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        getAdMobIds = new GetAdMobIds(myApplication.getApplicationContext());
    }

    /**
     * ON_START lifecycle event
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!AppCommon.isRemoveAdEnable(myApplication)) {
            showAdIfAvailable();
        }
        Log.d(LOG_TAG, "onStart");
    }

    /**
     * Request app ad
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example for four hours: the limit is 3,600,000 × 4 = 14,400,000 ms. An ad loaded five
        // hours ago differs by 18,000,000 ms, so the check fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Checks that an ad is loaded and not older than four hours.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Fetches the App Open Ad
     */
    public void fetchAd() {
        // Skips the request while a fresh ad is cached. An ad older than four hours falls through
        // and is replaced.
        if (isAdAvailable()) {
            return;
        }
        // A new callback is built for each fetch, and it writes appOpenAd and loadTime when the
        // load completes.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        // The Handler runs on the calling thread's Looper. When the delay ends, the purchase flag
        // is checked again, and the load runs only if the application's isOpenAd is nonzero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppCommon.isRemoveAdEnable(myApplication)) {
                    if (myApplication.isOpenAd != 0) {
                        AdRequest request = getAdRequest();
                        AppOpenAd.load(myApplication, getAdMobIds.getAppOpen(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                    }
                }
            }
        }, 2500);
    }

    /**
     * Shows the app open ad
     */
    public void showAdIfAvailable() {

        // No second ad may start while one is on screen, and no ad that is missing or older than
        // four hours may be shown.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowingAd = false;
                            // The next fetch starts only after dismissal, so a later foreground
                            // start can find a fresh ad.
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad that failed is dropped and a new one fetched, as after a
                            // dismissal.
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown on the activity tracked by the lifecycle callbacks, which set it on
            // start and resume.
            appOpenAd.show(currentActivity);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    /**
     * ActivityLifecycleCallback methods
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Releases the tracked activity reference when an activity is destroyed.
        currentActivity = null;
    }
}
