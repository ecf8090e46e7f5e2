/*
 * Loads and shows AdMob interstitial and banner ads for an activity, first checking the purchased
 * remove-ads flag and the stored display flag through AppCommon, and then the stored consent
 * string. The constructor initializes the Mobile Ads SDK and starts the first interstitial load.
 * Show_Inter later displays the cached ad and starts the next load. Ad unit ids come from
 * GetAdMobIds, which prefers stored values over bundled resources. The static
 * interstitialLoadState is shared by every instance and records the outcome of the latest load
 * callback.
 */
package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Admob {
    /**
     * Set to 0 when a load succeeds and to 1 when it fails, and 0 before any load. Because it is
     * static, a failed load in one instance also stops Show_Inter in another.
     */
    public static int interstitialLoadState;

    Activity _activity;
    public InterstitialAd interstitialAd;
    public AdView adView;
    AdSize adSize;
    GetAdMobIds getAdMobIds;
    ConnectivityManager connectivityManager;

    public Admob(Activity activity, int isLoadInter, AdSize adSize) {
        _activity = activity;

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        this.adSize = adSize;
        getAdMobIds = new GetAdMobIds(_activity);
        connectivityManager = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Both branches start the same load, so the value of isLoadInter does not change what
        // happens.
        if (isLoadInter == 1) {
            Load_Inter(_activity);
        } else {
            Load_Inter(_activity);
        }
    }

    /**
     * The load is asynchronous and the callback stores the ad later, so a Show_Inter call made
     * right after this may find no ad yet.
     */
    public void Load_Inter(Activity activity) {
        if (AppCommon.isRemoveAdEnable(activity)) {
            return;
        }
        if (!AppCommon.isAdMobDisplay(activity)) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // This is the IAB TCF purpose consent string. A missing key gives the default "null",
            // so only a stored value of exactly "0" stops the request.
            String purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", "null");
            if (!purposeConsents.equals("0")) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(activity, getAdMobIds.getInterstitial(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialLoadState = 0;
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        interstitialLoadState = 1;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    public void Show_Inter(Activity activity) {
        if (AppCommon.isRemoveAdEnable(activity)) {
            return;
        }
        if (!AppCommon.isAdMobDisplay(activity)) {
            return;
        }
        if (isNetworkConnected(activity)) {
            // The flag reflects the latest callback, and the field is cleared after each show, so
            // both must hold before showing.
            if (interstitialLoadState == 0 && interstitialAd != null) {
                interstitialAd.show(activity);
                // An interstitial shows only once, so it is dropped until the reload brings another.
                interstitialAd = null;
            }
            // A reload is requested on every online call, whether or not an ad was shown. When
            // offline, nothing is shown or loaded.
            Load_Inter(activity);
        }
    }

    /**
     * Each call creates a new AdView, adds it to the placeholder and overwrites the adView field.
     * The size is the one passed to the constructor.
     */
    public void loadBanner(Activity activity, FrameLayout fl_adplaceholder) {
        if (AppCommon.isRemoveAdEnable(activity)) {
            return;
        }
        if (!AppCommon.isAdMobDisplay(activity)) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", "null");
        if (!purposeConsents.equals("0")) {
            adView = new AdView(activity);
            adView.setAdUnitId(getAdMobIds.getBanner());
            fl_adplaceholder.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            Log.e("TAG", "loadBanner: " + adView.getAdUnitId());
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }


    private boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the result is false. A network that is still connecting counts as
        // connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


}
