/*
 * Entry screen that builds the app-wide Admob instance, with an adaptive banner size taken from
 * the screen width, and then waits for the user to tap start. Other screens reach that instance
 * through the static field. The start button opens HomeScreen once notification permission is
 * settled. On Android 13 and above it asks for POST_NOTIFICATIONS when that permission is missing,
 * and onRequestPermissionsResult opens HomeScreen whether the user grants it or not. Below Android
 * 13, checkNotificationPermission opens HomeScreen itself. Back goes to ExitScreen instead of
 * closing.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.Admob;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AppCommon;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.PlayStoreStatic;
import spanish.translate.translator.english.espanol.traductor.R;

public class FirstScreen extends AppCompatActivity {

    Activity _activity = this;
    /**
     * Read as FirstScreen.admob by HistoryScreen and HomeScreen, which wrap every use in a
     * catch-all try. It stays null until this activity's onCreate has run in the current process.
     */
    public static Admob admob;
    RelativeLayout relPrivacyPolicy;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. A result carrying
     * any other request code is ignored there.
     */
    private static final int POST_NOTIFICATIONS_PERMISSION_REQUEST_CODE = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_screen);

        // Replaces the static instance each time this activity is created, so later screens use
        // the most recently built one.
        admob = new Admob(_activity,1, getAdSize());
        MainApplication.getInstance().LogFirebaseEvent("3", "FirstScreen");

        imgStart = findViewById(R.id.img_start);
        relPrivacyPolicy = findViewById(R.id.txt_privacy);
        relPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_2", getClass().getSimpleName(), getClass().getSimpleName() + "_PrivacyPolicyBtnClick");
                // If PlayStoreStatic throws ActivityNotFoundException, the exception is caught
                // here. The tap then only prints a stack trace and the screen stays open.
                try {
                    PlayStoreStatic.onClickPrivacy(FirstScreen.this);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        imgStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_StartBtnClick");
                // Below API 33, checkNotificationPermission has already started HomeScreen and
                // returns false, so requestPermission runs but does nothing. On 33 and above, a
                // granted permission opens HomeScreen here and a missing one shows the system
                // dialog.
                if (checkNotificationPermission()) {
                    Intent i = new Intent(FirstScreen.this, HomeScreen.class);
                    // If HomeScreen is already in the task, the activities above it are closed
                    // instead of a second copy being stacked on top.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    requestPermission(); // Code for permission
                }
            }
        });
        _activity = this;

    }

    /**
     * Start button, assigned in onCreate. A field can be declared after the method that uses it.
     */
    ImageView imgStart;


    private void ExitDialog() {
        startActivity(new Intent(getApplicationContext(), ExitScreen.class));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back opens ExitScreen on top and this activity
        // stays in place.
        ExitDialog();
    }

    // Below Android 13 no notification permission is needed, so the home screen is opened directly.
    public boolean checkNotificationPermission() {
        // Stays false below API 33, so the caller skips its own HomeScreen start in that case.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int notificationPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS);
            // Only PERMISSION_GRANTED counts; a denied result returns false and the caller then
            // calls requestPermission.
            result = notificationPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            Intent i = new Intent(FirstScreen.this, HomeScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        return result;
    }

    private void requestPermission() {
        // Same guard as checkNotificationPermission. Below API 33 there is nothing to request and
        // the call returns without effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            requestPermissions(
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    POST_NOTIFICATIONS_PERMISSION_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which the platform returns when the request is interrupted,
        // is ignored and leaves the user on this screen.
        if (grantResults.length > 0) {
            if (requestCode == POST_NOTIFICATIONS_PERMISSION_REQUEST_CODE) {
                // Granted and denied both open HomeScreen, so refusing notifications does not
                // block the app. Only index 0 is read because exactly one permission was
                // requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(FirstScreen.this, HomeScreen.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Intent i = new Intent(FirstScreen.this, HomeScreen.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts physical pixels to density-independent pixels, the unit the adaptive banner
        // call takes. For example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    public void onResume() {
        super.onResume();
        AppCommon.isRemoveAdEnable(getApplicationContext());

    }


}
