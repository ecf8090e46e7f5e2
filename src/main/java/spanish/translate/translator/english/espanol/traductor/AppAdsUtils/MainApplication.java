package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.android.billingclient.api.ProductDetails;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import spanish.translate.translator.english.espanol.traductor.CommonUtil.SpUtil;

/**
 * Application class: holds the single instance, the shared Volley queue and the purchase details,
 * sends screen and click events to Firebase Analytics and starts the app open ad manager.
 * WorkManager is started on first use through the Configuration.Provider below.
 */
public class MainApplication extends Application implements Configuration.Provider {

    public static final String TAG = MainApplication.class.getSimpleName();
    private static MainApplication mInstance;

    /**
     * Lifetime product details shown on the billing screen; stays empty until filled, which the
     * billing screen reads as no price.
     */
    public static List<ProductDetails> productLifeTimeDetailsList = new ArrayList<>();

    /**
     * Non-zero lets AppOpenManager load the app open ad.
     */
    public int isOpenAd = 1;

    private RequestQueue mRequestQueue;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before anything else, so getInstance already answers while the rest of
        // onCreate runs.
        mInstance = this;
        // This must run before any screen calls SpUtil.getInstance, which returns null until init
        // has run.
        SpUtil.init(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The ad manager is started last, after the instance, the preferences and analytics are
        // ready.
        new AppOpenManager(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MainApplication getInstance() {
        return mInstance;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default settings, with no custom worker factory or executor.
        return new Configuration.Builder().build();
    }

    public RequestQueue getRequestQueue() {
        // The queue is made on first use from the application context, so it outlives any single
        // screen.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request carries the same tag, so Volley's cancelAll(TAG) cancels all of them
        // together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Logs that a screen was opened: the event is named after the screen and carries its number.
     */
    public void LogFirebaseEvent(String id, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("screen_name", screen);
        // The screen name itself becomes the event name, so it must follow Firebase's event-name
        // rules: letters, digits and underscores, at most 40 characters.
        mFirebaseAnalytics.logEvent(screen, bundle);
    }

    /**
     * Logs a click: the event is named by the caller, e.g. "HomeScreen_DictionaryBtnClick".
     */
    public void clickLogFirebaseEvent(String id, String screen, String event) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("screen_name", screen);
        mFirebaseAnalytics.logEvent(event, bundle);
    }
}
