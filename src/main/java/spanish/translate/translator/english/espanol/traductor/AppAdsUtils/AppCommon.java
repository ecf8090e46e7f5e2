/*
 * Holds shared constants for the app's ad code: the preference keys under which ad unit ids and
 * the ad display flag are stored, and the keys for update and purchase state. It also holds three
 * parallel 19-entry arrays of phrase-category icons, English headings and Spanish names, where the
 * same index refers to the same category. Two static checks decide whether ads may appear. One
 * reads the display flag from the MyPrefs file, and the other reads the purchase flag through
 * SpUtil. Admob and AppOpenManager consult the purchase check before every load.
 */
package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import android.content.Context;
import android.util.Log;

import spanish.translate.translator.english.espanol.traductor.CommonUtil.SpUtil;
import spanish.translate.translator.english.espanol.traductor.R;

public class AppCommon {

    /**
     * This is a preference key, not a value: the ad display flag is the int stored under the key
     * "1".
     */
    public static final String AdsShowType = "1";
    /**
     * A cached copy of the last purchase check, which isRemoveAdEnable overwrites on every call.
     */
    public static boolean IS_RemoveAds_Enable = false;


    // Ad unit keys
    public static final String Banner = "Banner";
    /**
     * These keys, together with Banner, name the MyPrefs entries that GetAdMobIds reads for each
     * ad unit id.
     */
    public static final String Interstitial = "Interstitial";
    public static final String AppOpen = "AppOpen";
    public static final String SplashInterstitial = "SplashInterstitial";

    public static final String AdsLink = "http://ads-config.example/app/getAllData.php";
    public static final String LANGUAGE_DATABASE = "learnspanish.sqlite";

    /**
     * Builds a fresh AdmobDataSaved on every call and reads the int flag. An absent flag reads as
     * 0, so ads stay off until a nonzero value is stored.
     */
    public static boolean isAdMobDisplay(Context mContext) {
        AdmobDataSaved admobDataSaved = new AdmobDataSaved(mContext);
        int isAd = admobDataSaved.getIntSharedPreferences(AppCommon.AdsShowType);
        Log.e("====", "isAdShow: " + isAd);
        return isAd != 0;
    }

    public static boolean isRemoveAdEnable(Context mContext) {
        // The purchase flag is read through the SpUtil singleton, not through the AdmobDataSaved
        // file used for the ad settings.
        IS_RemoveAds_Enable = SpUtil.getInstance().getBoolean(AppCommon.strIsPurchased);
        return IS_RemoveAds_Enable;
    }

    public static final String DISPLAY_AD_URL = "display_ads";
    public static final String STR_AD_HEADER = "application/x-www-form-urlencoded; charset=UTF-8";


    // Update App
    public static final String KEY_COUNTRY_CODE = "country";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_CURRENT_VERSIONCODE = "version_code";
    public static final String CHECK_VERSION_CODE = "check_version_code";

    // Remove Ads
    public static final String strIsPurchased = "is_purchased";
    public static final String strDateFirstLaunch = "date_first_launch";
    public static final String strIsRemindMeLater = "is_remind_me_later";

    public static String strMoreAppLink = "https://play.google.com/store/apps/developer?id=Example+Developer";

    // IMAGES INTEGER ARRAY
    public static int[] arr_thumbnail = new int[]{
            R.drawable.ic_greeting,
            R.drawable.ic_general,
            R.drawable.ic_time,
            R.drawable.ic_number,
            R.drawable.ic_emergency,
            R.drawable.ic_eating,
            R.drawable.ic_acomm,
            R.drawable.ic_transport,
            R.drawable.ic_feeling,
            R.drawable.ic_shopping,
            R.drawable.ic_dating,
            R.drawable.ic_country,
            R.drawable.ic_tourist,
            R.drawable.ic_family,
            R.drawable.ic_rigions,
            R.drawable.ic_direction,
            R.drawable.ic_colors,
            R.drawable.ic_body,
            R.drawable.ic_occasion};

    // TXTS STING ARRAY
    public static String[] arr_ph_hading = new String[]{
            "Greeting",
            "General",
            "Time",
            "Number",
            "Emergency",
            "Eating",
            "Acommodation",
            "Transport",
            "Feeling",
            "Shopping",
            "Dating",
            "Country",
            "Tourist",
            "Family",
            "Regions",
            "Direction",
            "Colours",
            "Body",
            "Occasion"};

    // TXTS STING ARRAY
    public static String[] arr_ph_txt = new String[]{
            "Saludos",
            "General",
            "Tiempo",
            "Número",
            "Emergencia",
            "Comiendo",
            "Alojamiento",
            "Transporte",
            "Sentimiento",
            "Compras",
            "Tener una cita",
            "País",
            "Turista",
            "Familia",
            "Regiones",
            "Dirección",
            "Colores",
            "Cuerpo",
            "Ocasión"};
}
