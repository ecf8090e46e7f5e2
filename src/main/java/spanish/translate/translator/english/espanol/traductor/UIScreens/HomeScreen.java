/*
 * Main menu screen. It shows the banner, asks the consent SDK for the user's consent state, and
 * wires each tile to its own screen. Every tile logs a click event, starts its screen, then tries
 * to show an interstitial through FirstScreen.admob. The upgrade button is hidden when AppCommon
 * reports ads removed: onCreate sets its visibility, and onResume can later hide it along with the
 * banner. The overflow popup offers privacy policy, consent privacy options, more apps and rating;
 * the last two act only while online. onCreate ends by asking CropUtils for camera permission,
 * plus storage write below Android 13.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AppCommon;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.InternetConnectReceiver;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.PlayStoreStatic;
import spanish.translate.translator.english.espanol.traductor.ExploreSpanish.LearnReadSpanishScreen;
import spanish.translate.translator.english.espanol.traductor.PhrasesLearner.PhraseOfSpanishScreen;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.TextScanner.CropUtils;
import spanish.translate.translator.english.espanol.traductor.TextScanner.TextScannerActivity;
import spanish.translate.translator.english.espanol.traductor.TextScanner.TextTranslateScreen;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.IndexScreen;

public class HomeScreen extends AppCompatActivity {
    Activity _activity = this;
    ImageView imgDictionary, imgEn2Es, imgEs2En, imgHistory, imgFavourite, imgBack;
    LinearLayout llSpeakWord, llWordScanner, llLearnSpanish;
    ImageView imgBilling, imgMore;
    LinearLayout imgPhrases;
    LinearLayout imgVerbs;
    FrameLayout adContainerView;
    /**
     * Assigned by setDailogConsent early in onCreate, before any popup can be opened, so
     * isPrivacyOptionsRequired never reads it as null.
     */
    private ConsentInformation consentInformation;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        MainApplication.getInstance().LogFirebaseEvent("4", "HomeScreen");
        adContainerView = findViewById(R.id.adView_container);
        // Same guarded banner load as the other screens; a null FirstScreen.admob only leaves the
        // container empty.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }
        // The consent update and form run asynchronously through callbacks, so the tiles below are
        // wired and usable while consent is still pending.
        setDailogConsent();
        imgMore = findViewById(R.id.more);

        imgDictionary = findViewById(R.id.lin_dictionary);
        imgEn2Es = findViewById(R.id.lin_en2es);
        imgEs2En = findViewById(R.id.lin_es2en);
        imgHistory = findViewById(R.id.ll_history);
        imgFavourite = findViewById(R.id.ll_favorite);
        llSpeakWord = findViewById(R.id.lin_speak_word);
        llWordScanner = findViewById(R.id.btn_wordscanner);
        imgPhrases = findViewById(R.id.btn_phrases);
        imgVerbs = findViewById(R.id.btn_verbs);
        imgBack = findViewById(R.id.img_back);
        llLearnSpanish = findViewById(R.id.btn_learn_spanish);
        imgBilling = findViewById(R.id.btn_upgrade_pro);

        // Sets the upgrade button either way here. onResume can later hide it but never shows it
        // again.
        if (AppCommon.isRemoveAdEnable(getApplicationContext())) {
            imgBilling.setVisibility(View.GONE);
        } else {
            imgBilling.setVisibility(View.VISIBLE);
        }


        imgBilling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event names run Click_1 to Click_11, one per control on this screen: Click_1 is
                // the purchase button and the tiles take Click_2 upward in the order they are
                // wired.
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_PurchaseBtnClick");
                startActivity(new Intent(getApplicationContext(), BillingScreen.class));
                // Custom fade animations replace the default transition for the billing screen
                // only. They are set right after startActivity so that they apply to that launch.
                overridePendingTransition(R.anim.purchase_fade_in, R.anim.purchase_fade_out);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes HomeScreen and returns to whatever is below it in the task.
                finish();
            }
        });
        imgDictionary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_2", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_DictionaryBtnClick");
                Intent i = new Intent(HomeScreen.this, DictionaryScreen.class);
                // The next screen is started before the interstitial is requested, so navigation
                // happens even when the ad call throws and is swallowed below.
                startActivity(i);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            }
        });


        imgEn2Es.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_3", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_TranslateEnToSpBtnClick");
                Intent i = new Intent(HomeScreen.this, TextTranslateScreen.class);
                startActivity(i);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            }
        });


        imgEs2En.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_4", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_TranslateSpToEnBtnClick");
                Intent i = new Intent(HomeScreen.this, SpnToEngScreen.class);
                startActivity(i);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            }
        });


        imgHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_5", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_HistoryBtnClick");
                Intent i = new Intent(HomeScreen.this, HistoryScreen.class);
                startActivity(i);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            }
        });


        imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_6", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_FavouriteBtnClick");
                Intent i = new Intent(HomeScreen.this, FavouriteScreen.class);
                startActivity(i);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }

            }
        });


        // The speak, scanner, phrases, verbs and learn tiles are LinearLayouts rather than
        // ImageViews, but they follow the same order: log the click, start the screen, then try
        // the interstitial.
        llSpeakWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_7", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_SpeakWordBtnClick");
                Intent i = new Intent(HomeScreen.this, SpeechInEnglishScreen.class);
                startActivity(i);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            }
        });

        llWordScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_8", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_WordScannerBtnClick");
                Intent i = new Intent(HomeScreen.this, TextScannerActivity.class);
                startActivity(i);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            }
        });
        imgPhrases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_9", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_PhrasesBtnClick");
                Intent i = new Intent(HomeScreen.this, PhraseOfSpanishScreen.class);
                startActivity(i);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            }
        });


        imgVerbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_10", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_VerbsBtnClick");
                Intent intent = new Intent(HomeScreen.this, IndexScreen.class);
                startActivity(intent);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            }
        });

        llLearnSpanish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_11", HomeScreen.class.getSimpleName(), HomeScreen.class.getSimpleName() + "_LearnSpanishBtnClick");
                Intent i = new Intent(HomeScreen.this, LearnReadSpanishScreen.class);
                startActivity(i);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            }
        });


        //   ******************************** MENU ITEM CLICK *************************


        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new PopupMenu is built on every tap, so the privacy settings item reflects the
                // consent status at that moment.
                PopupMenu popup = new PopupMenu(HomeScreen.this, view);

                final MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.mainmenu, popup.getMenu());
                // get a reference to the already initialized options menu item
                MenuItem optionsMenuItem = popup.getMenu().findItem(R.id.privarcySetting);
                // show the privacy settings item only when the consent SDK requires it
                optionsMenuItem.setVisible(isPrivacyOptionsRequired());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every branch returns true, including an id not matched here, so the
                        // popup treats each click as handled.
                        int id = item.getItemId();
                        if (id == R.id.privarcypolicy) {
                            PlayStoreStatic.onClickPrivacy(HomeScreen.this);
                            return true;
                        }else if (id == R.id.privarcySetting) {
                            setReset();
                            return true;
                        }else if (id == R.id.moreApp) {
                            // When offline, a more-apps or rate-us tap is consumed silently with
                            // no message shown.
                            if (InternetConnectReceiver.isConnected()) {
                                PlayStoreStatic.onClickMoreApps(HomeScreen.this);
                            }
                            return true;
                        } else if (id == R.id.rateus) {
                            if (InternetConnectReceiver.isConnected()) {
                                PlayStoreStatic.onClickRateUs(HomeScreen.this);
                            }
                            return true;
                        }
                        return true;
                    }
                });
                popup.show();//showing popup menu
            }
        });
        int deviceVersion = Build.VERSION.SDK_INT;
        String[] permissions;
        // On API 33 and above, WRITE_EXTERNAL_STORAGE is left out and only CAMERA is passed. Below
        // that, both are passed in the same array.
        if (deviceVersion >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        }

        CropUtils.checkPermission(this, permissions);

    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes this screen, unlike FirstScreen, which opens ExitScreen
        // instead.
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only hides the controls. When ads are not removed, nothing changes here and the banner
        // keeps its current visibility.
        if (AppCommon.isRemoveAdEnable(getApplicationContext())) {
            imgBilling.setVisibility(View.GONE);
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Every request sets the under-age tag to false. After a successful update, the form is loaded
     * and shown only when the SDK reports that one is needed. A failed update is only logged.
     */
    public void setDailogConsent() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {

                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {

                                // A null error means the form completed or was not needed. Only a
                                // non-null error reaches canRequestAds, and nothing here acts on
                                // what it returns.
                                if (loadAndShowError != null) {
                                    consentInformation.canRequestAds();
                                }
                            }
                    );
                },
                requestConsentError -> {

                    // Logs the error code and message, joined by a colon, at warning level; no
                    // retry is made.
                    Log.w("TAG", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                });
    }

    public boolean isPrivacyOptionsRequired() {
        // Compares only against REQUIRED, so any other status, including one read before the
        // consent update finishes, hides the privacy settings item.
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void setReset() {
        // On a form error, the message is shown in a toast and logged, and the user stays on this
        // screen.
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
            if (formError != null) {
                Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                Log.w("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
            } else {

                // After the privacy options form closes without error, the app restarts at
                // LauncherScreen in a fresh task, and every earlier activity in the old task is
                // cleared.
                Intent intent = new Intent(this, LauncherScreen.class);
                // CLEAR_TASK works only together with NEW_TASK; the other flags are added to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NO_ANIMATION removes the transition, so the restart shows no animation between
                // the old screen and LauncherScreen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                startActivity(intent);
            }
        });
    }
}
