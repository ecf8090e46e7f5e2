// Stand-in for Google Mobile Ads: an interstitial load is always answered with no fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        Log.i("Ads", "Interstitial " + adUnitId + ": no fill");
        MobileAds.answerNoFill(loadCallback::onAdFailedToLoad);
    }

    public abstract void show(Activity activity);
}
