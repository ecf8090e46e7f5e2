/*
 * Resolves the AdMob ad unit id for each ad format, for use by Admob and AppOpenManager. Each
 * getter reads the id stored in the MyPrefs file under the matching AppCommon key. If nothing is
 * stored, it falls back to a string resource bundled with the app, so a stored value always takes
 * precedence.
 */
package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import android.content.Context;
import android.util.Log;

import spanish.translate.translator.english.espanol.traductor.R;

public class GetAdMobIds {
    Context context;
    AdmobDataSaved admobDataSaved;

    public GetAdMobIds(Context context) {
        this.context = context;
        // Lookups go through this instance at call time, so each getter returns whatever is stored
        // when it is called, not when this object was constructed.
        admobDataSaved = new AdmobDataSaved(context);
    }

    public String getSplashInterstitial() {
        String sResultBackFull = admobDataSaved.getStringSharedPreferences(AppCommon.SplashInterstitial);
        // Null means the key was never saved, and only then is the bundled resource id used. The
        // other getters follow the same rule.
        if (sResultBackFull == null) {
            sResultBackFull = context.getResources().getString(R.string.SPLASH_INTER);
        } else {
            Log.e("----", "---Not Null Splash Interstitial");
        }
        return sResultBackFull;
    }

    public String getInterstitial() {
        String sResultBackFull = admobDataSaved.getStringSharedPreferences(AppCommon.Interstitial);
        if (sResultBackFull == null) {
            sResultBackFull = context.getResources().getString(R.string.INTERSTIAL_ID);
        } else {
            Log.e("----", "---Not Null Interstitial");
        }
        return sResultBackFull;
    }

    public String getBanner() {
        String sResultBanner = admobDataSaved.getStringSharedPreferences(AppCommon.Banner);
        if (sResultBanner == null) {
            sResultBanner = context.getResources().getString(R.string.BANNER_ID);
        } else {
            Log.e("----", "---Not Null Banner");
        }
        return sResultBanner;
    }

    public String getAppOpen() {
        String sAppOpen = admobDataSaved.getStringSharedPreferences(AppCommon.AppOpen);
        if (sAppOpen == null) {
            sAppOpen = context.getResources().getString(R.string.APP_OPEN_ID);
        } else {
            Log.e("----", "---Not Null AppOpen");
        }
        return sAppOpen;
    }
}
