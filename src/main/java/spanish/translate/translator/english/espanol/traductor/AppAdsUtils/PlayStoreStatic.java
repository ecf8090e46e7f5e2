package spanish.translate.translator.english.espanol.traductor.AppAdsUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import spanish.translate.translator.english.espanol.traductor.R;

/**
 * Opens the privacy policy, the developer's apps and this app's store page in whatever handles
 * the link; with no handler startActivity throws ActivityNotFoundException to the caller.
 */
public class PlayStoreStatic {

    public static void onClickPrivacy(Activity activity) {
        // The address comes from resources, so it can differ per locale.
        openLink(activity, activity.getString(R.string.privacy_url));
    }

    public static void onClickMoreApps(Activity activity) {
        openLink(activity, AppCommon.strMoreAppLink);
    }

    public static void onClickRateUs(Activity activity) {
        // The store page is found by package name, so it always points at this build's own
        // listing.
        openLink(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    private static void openLink(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
