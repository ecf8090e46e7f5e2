/*
 * Splash screen that decides, per launch, which ad ids are stored and which screen opens next.
 * onCreate sets up a notification channel, logs the AppSet id, builds the two ad helpers and
 * starts the config request. Every response or error writes the same five preference entries,
 * either parsed from the reply or taken from GetAdMobIds in sharedPrefData, and then calls loadAd
 * exactly once. loadAd waits one second and routes either to the consent chain
 * (concentFormLoading, then loadForm) or to the interstitial and remove-ad checks. The
 * consentInformation field is shared by both consent methods.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AdmobDataSaved;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AppCommon;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.GetAdMobIds;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.CommonUtil.AppPref;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.WelcomeData.AppSession;
import spanish.translate.translator.english.espanol.traductor.WelcomeData.GuideWelcomeScreen;

/**
 * Splash activity. It fetches the ad configuration, saves it through AdmobDataSaved, may run the
 * consent flow and show an interstitial, then always ends in openNextScreen(), which opens the
 * next screen and finishes.
 */
public class LauncherScreen extends AppCompatActivity {

    /**
     * Writes the ad settings to preferences; it is created in onCreate before the request is
     * queued, because every request callback saves through it.
     */
    AdmobDataSaved admobDataSaved;
    private AppSession appSession;
    /**
     * Supplies the fallback ids in sharedPrefData and the interstitial id loaded by
     * loadInter1Admob.
     */
    GetAdMobIds getAdMobIds;
    /**
     * Holds the parsed values only between parsing the reply and saving them; nothing else reads
     * these fields.
     */
    int intAdsShowType;
    String openapp, banner, interstitial, splashInterstitial;

    /**
     * The empty body without super ignores the back key, so the splash cannot be left while the
     * request and the one-second delay are pending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSession = new AppSession(this);
        setContentView(R.layout.launcher_screnn);
        MainApplication.getInstance().LogFirebaseEvent("1", "LauncherScreen");

        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default_notification_channel_id",
                    "default_notification_channel_name", NotificationManager.IMPORTANCE_HIGH
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        // The AppSet id arrives asynchronously and is only written to the log; nothing in the
        // launch flow waits for this task.
        final Task<AppSetIdInfo> appSetId = AppSet.getClient(getApplicationContext()).getAppSetIdInfo();
        appSetId.addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
            @Override
            public void onSuccess(AppSetIdInfo appSetIdInfo) {
                appSetIdInfo.getScope();
                String id = appSetIdInfo.getId();
                Log.e("TAG", "onSuccess: " + id);
            }
        });
        admobDataSaved = new AdmobDataSaved(getApplicationContext());
        getAdMobIds = new GetAdMobIds(getApplicationContext());
        // Queues the request and returns; the rest of the launch continues in its callbacks.
        makeJsonObjectRequest();
    }

    /**
     * Posts the package name as a form field, and each outcome (parsed reply, bad reply, network
     * error) ends in exactly one loadAd call, so the screen cannot stall on a failed fetch.
     */
    private void makeJsonObjectRequest() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://ads-config.example/schwarze_kunst_labor/getAllData.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // A reply that is not a JSON object throws JSONException here, which
                            // reaches the catch fallback.
                            JSONObject object = new JSONObject(response);
                            Log.e("=====", "onResponse: " + response);
                            // getString throws for a missing key instead of returning null, so a
                            // reply without "ads" or "packagename" ends in the catch, where
                            // defaults are saved.
                            if (object.getString("ads") != null && object.getString("packagename") != null) {
                                // A JSON null comes back from getString as the four-letter text
                                // null, and matches needs the whole string to equal it, so "nullx"
                                // would not count.
                                if (object.getString("ads").matches("null")) {
                                    sharedPrefData();
                                    loadAd();
                                } else {
                                    Log.e("------", "onRespons3: " + response);
                                    if (!object.getString("ads").matches("null")) {
                                        // parseInt throws NumberFormatException if "ads" is not
                                        // numeric; it is caught below like a parse failure.
                                        intAdsShowType = Integer.parseInt(object.getString("ads"));
                                    } else {
                                        intAdsShowType = 1;
                                    }

                                    // Each id uses the server value unless it is JSON null, in
                                    // which case a fixed path is used. For example,
                                    // {"ads":"2","banner":null,...} saves show type 2 and the
                                    // fixed banner path. A key that is absent throws instead, and
                                    // then the whole reply falls back to sharedPrefData. The key
                                    // "Interstitial" is capitalised.
                                    if (!object.getString("banner").matches("null")) {
                                        banner = object.getString("banner");
                                    } else {
                                        banner = "/6499/app/banner";
                                    }

                                    if (!object.getString("Interstitial").matches("null")) {
                                        interstitial = object.getString("Interstitial");
                                    } else {
                                        interstitial = "/6499/app/interstitial";
                                    }

                                    if (!object.getString("appopen").matches("null")) {
                                        openapp = object.getString("appopen");
                                    } else {
                                        openapp = "/6499/app/app_open_new";
                                    }

                                    if (!object.getString("splash1").matches("null")) {
                                        splashInterstitial = object.getString("splash1");
                                    } else {
                                        splashInterstitial = "/6499/app/interstitial";
                                    }

                                    // Uses the same five keys that sharedPrefData writes, so
                                    // either path leaves the same set of entries filled; the show
                                    // type is stored under the key "1".
                                    admobDataSaved.savedIntSharedPreferences("1", intAdsShowType);
                                    admobDataSaved.savedStringSharedPreferences("AppOpen", openapp);
                                    admobDataSaved.savedStringSharedPreferences("Banner", banner);
                                    admobDataSaved.savedStringSharedPreferences("Interstitial", interstitial);
                                    admobDataSaved.savedStringSharedPreferences("SplashInterstitial", splashInterstitial);

                                    loadAd();
                                }
                            } else {
                                sharedPrefData();
                                loadAd();
                            }

                        } catch (final JSONException | NumberFormatException e) {
                            e.printStackTrace();

                            sharedPrefData();
                            loadAd();

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error=====", "==>" + error.getMessage());


                        sharedPrefData();
                        loadAd();
                    }
                }) {

            // Declares the form encoding that matches the body Volley builds from getParams.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                // The package name is the only field sent.
                Map<String, String> params = new HashMap<>();
                params.put("package_name", "spanish.translate.translator.english.espanol.traductor");
                return params;
            }
        };


        // The shared request queue belongs to MainApplication.
        MainApplication.getInstance().addToRequestQueue(stringRequest);


    }


    /**
     * Fallback values: show type 1 and the four ids from GetAdMobIds, written under the same keys
     * as the parsed path.
     */
    public void sharedPrefData() {
        admobDataSaved.savedIntSharedPreferences("1", 1);
        admobDataSaved.savedStringSharedPreferences("AppOpen", getAdMobIds.getAppOpen());
        admobDataSaved.savedStringSharedPreferences("Banner", getAdMobIds.getBanner());
        admobDataSaved.savedStringSharedPreferences("Interstitial", getAdMobIds.getInterstitial());
        admobDataSaved.savedStringSharedPreferences("SplashInterstitial", getAdMobIds.getSplashInterstitial());
    }

    /**
     * Posts the routing to the main thread one second later. A first run goes to the consent
     * chain. Otherwise the remove-ad flag skips ads, and the AdMob flag decides between an
     * interstitial and going straight on. Example: not first run, remove-ad off, AdMob on leads to
     * loadInter1Admob.
     */
    public void loadAd() {

        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // In this file the first-run flag is cleared only when the consent form is
                // dismissed with status OBTAINED, so until then every launch takes the consent
                // route.
                if (AppPref.IsFirstTime(getApplicationContext())) {
                    concentFormLoading();
                } else {
                    if (AppCommon.isRemoveAdEnable(getApplicationContext())) {
                        openNextScreen();
                    } else {
                        if (AppCommon.isAdMobDisplay(getApplicationContext())) {
                            loadInter1Admob();
                        } else {
                            openNextScreen();
                        }
                    }
                }
            }
        }, 1000);
    }

    /**
     * Reads the purpose-consent string that the consent SDK stores under its standard IABTCF key.
     * Only the exact value "0" skips the ad. A missing key yields "null", which differs from "0",
     * so the ad is still requested.
     */
    private void loadInter1Admob() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "null");
        if (!purposeConsents.equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Uses the splash interstitial id from GetAdMobIds.
            InterstitialAd.load(this, getAdMobIds.getSplashInterstitial(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The next screen is started before the ad is shown. The ad is then shown over
                    // it, and this activity finishes inside openNextScreen().
                    openNextScreen();
                    interstitialAd.show(LauncherScreen.this);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load still moves on, so a missing ad never blocks the launch.
                    openNextScreen();
                }
            });
            // Returns so that openNextScreen() runs only once, from the load callback.
            return;
        }
        openNextScreen();
    }

    /**
     * When the session reports a first launch the guide screen opens, otherwise FirstScreen. Both
     * branches finish the splash so back does not return to it.
     */
    private void openNextScreen() {
        if (!appSession.isFirstTimeLaunch()) {
            startActivity(new Intent(LauncherScreen.this, FirstScreen.class));
            finish();
        } else {
            startActivity(new Intent(LauncherScreen.this, GuideWelcomeScreen.class));
            finish();
        }
    }

    /**
     * Assigned in concentFormLoading and read inside the callbacks of both consent methods, so
     * loadForm must run only after concentFormLoading has set it.
     */
    public ConsentInformation consentInformation;

    /**
     * Runs only while AppPref reports the first run. A failed consent update goes straight to
     * openNextScreen() and shows no ad.
     */
    public void concentFormLoading() {
        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update is asynchronous; exactly one of the two listeners below runs.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // With no form available, the same remove-ad and AdMob routing as in
                        // loadAd's non-first-run branch is applied.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            if (AppCommon.isRemoveAdEnable(getApplicationContext())) {
                                openNextScreen();
                            } else {
                                if (AppCommon.isAdMobDisplay(getApplicationContext())) {
                                    loadInter1Admob();
                                } else {
                                    openNextScreen();
                                }
                            }
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.e("=============", "onConsentInfoUpdateFailure: " + formError.getMessage());
                        openNextScreen();
                    }
                });
    }

    /**
     * The form is shown only when consent is REQUIRED. For any other status nothing is shown and
     * the launch goes on through openNextScreen().
     */
    public void loadForm() {
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    LauncherScreen.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                // Clearing the flag makes later launches skip the
                                                // consent route in loadAd.
                                                AppPref.setFirstTime(getApplicationContext(), false);
                                                if (AppCommon.isRemoveAdEnable(getApplicationContext())) {
                                                    openNextScreen();
                                                } else {
                                                    if (AppCommon.isAdMobDisplay(getApplicationContext())) {
                                                        loadInter1Admob();
                                                    } else {
                                                        openNextScreen();
                                                    }
                                                }
                                                // Returning here keeps the form from being reloaded
                                                // once consent is obtained.
                                                return;
                                            }
                                            // The form is reloaded after every dismissal that
                                            // leaves consent not obtained.
                                            loadForm();
                                        }
                                    });
                        } else {
                            openNextScreen();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        openNextScreen();
                    }
                }
        );
    }
}
