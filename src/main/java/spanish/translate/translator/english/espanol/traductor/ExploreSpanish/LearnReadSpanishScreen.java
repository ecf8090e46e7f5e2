/*
 * Home screen of the reading section. It links to the library, learn and settings screens, shows a
 * banner ad, and on first run shows a target-language popup and a guided tutorial. In onCreate it
 * publishes the display metrics and a temp-file path as static fields, which GlobalFunctions reads
 * later. It parses an English or Spanish dictionary asset on a background thread into three static
 * NodeLists, choosing the file from the saved "targetLanguage" preference. Two static flags allow
 * only one load per process unless the popup's Save button asks for a new one.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class LearnReadSpanishScreen extends AppCompatActivity {

    ImageView imgBack;            //Imageview holding the back button
    ImageView imgInfo;            //Imageview holding the info button
    ImageView imgSettings;        //Imageview holding the settings button
    LinearLayout llLibrary;       //LinearLayout holding the Card element for library screen
    LinearLayout llLearn;         //LinearLayout holding the Card element for learns screen

    /**
     * Set in onCreate and used by GlobalFunctions.updateWordFile as its rewrite target.
     */
    public static String strTemp;               //String holding the temp file path
    private BroadcastReceiver broadcastReceiver = null;     //Broadcast receiver object
    /**
     * Set in onCreate and read by GlobalFunctions.dpToPx; until then dpToPx returns its input
     * unchanged.
     */
    public static DisplayMetrics displayMetrics;            //Display matrics
    MediaPlayer mdLoadSound;                        //Mediaplayer variable for load sound
    boolean isSoundOn;                              //Boolean containing if sound is on or off
    SharedPreferences prefSoundSetting;             //Shared preference for sound setting
    /**
     * Becomes 1 once a dictionary load has started. Because it is static, it outlives this screen,
     * so later visits skip the parse.
     */
    public static int intThreadStarted = 0;         //Variable holding value of thread started
    /**
     * The Save button sets this to 1 so that initializeNodeLists passes its guard once more;
     * starting the load resets it to 0.
     */
    public static int intTargetLanguageChanged = 0; //Variable holding if the target language changed or not

    /**
     * Filled by onLoadText on its background thread; they stay null until the first load ends.
     */
    public static NodeList definitionNodeList;
    public static NodeList extraNodeList;
    public static NodeList wordNodeList;

    Activity _activity = LearnReadSpanishScreen.this;
    FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefSoundSetting = getSharedPreferences("soundSetting", MODE_PRIVATE);
        isSoundOn = prefSoundSetting.getBoolean("sound", true);       //Sound is set on by default

        SharedPreferences prefs = getSharedPreferences("language setting", MODE_PRIVATE);
        displayMetrics = getResources().getDisplayMetrics();
        // getFilesDir() has no trailing separator, so one is put before the name to keep the file
        // inside files/.
        strTemp = getFilesDir() + "/temp.txt";
        setContentView(R.layout.learn_read_spanish_screen);

        MainApplication.getInstance().LogFirebaseEvent("22", "LearnSpanishHomeActivity");

        adContainerView = findViewById(R.id.adView_container);
        // Any failure while loading the banner is ignored, so the screen still opens without an
        // ad.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception ex) {
        }

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts the dictionary load before the first-run popup. On later visits the guard in
        // initializeNodeLists turns this into a no-op.
        initializeNodeLists();

        imgSettings = findViewById(R.id.img_settings);
        imgSettings.setOnClickListener(v -> {
            startActivity(new Intent(v.getContext(), SettingsScreen.class));
        });
        imgInfo = findViewById(R.id.img_info);
        llLibrary = findViewById(R.id.ll_library_card);
        llLibrary.setOnClickListener(v -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_1", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_ReadBtnClick");
            startActivity(new Intent(v.getContext(), LibraryScreen.class));
        });
        llLearn = findViewById(R.id.ll_learn_card);
        llLearn.setOnClickListener(v -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_2", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_LearnBtnClick");
            startActivity(new Intent(v.getContext(), LearnScreen.class));
        });

        imgInfo.setOnClickListener(v -> showTutorial());

        // popup_shown is stored only by the popup's Save button, so closing the popup another way
        // brings it back on the next visit.
        boolean popUpShown = prefs.getBoolean("popup_shown", false);
        if (!popUpShown) {
            showTargetLanguagePopUp();
        }

        boolean tutorialShown = prefs.getBoolean("tutorialShown", false);
        if (!tutorialShown) {
            showTutorial();
            // The flag is stored as soon as the tutorial starts, so leaving halfway through does
            // not show it again.
            prefs.edit().putBoolean("tutorialShown", true).apply();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void broadcastIntent() {
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the first-run language chooser. Tapping a flag saves "english" or "spanish" to
     * targetLanguage at once, grows the chosen flag, shrinks the other, and reveals Save. A later
     * tap on the other flag overwrites the choice.
     */
    private void showTargetLanguagePopUp() {
        Dialog dialog = new Dialog(this);
        SharedPreferences prefs = getSharedPreferences("language setting", MODE_PRIVATE);
        StateListAnimator grow = AnimatorInflater.loadStateListAnimator(this, R.animator.grow);
        StateListAnimator shrink = AnimatorInflater.loadStateListAnimator(this, R.animator.shrink);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4F);
        dialog.setContentView(R.layout.dlg_language_selection);
        dialog.setCanceledOnTouchOutside(false);

        ImageView imgEng = dialog.findViewById(R.id.usa);
        ImageView imgSpa = dialog.findViewById(R.id.spain);
        Button button = dialog.findViewById(R.id.saveButton);

        imgEng.setImageTintMode(null);
        imgSpa.setImageTintMode(null);

        imgEng.setOnClickListener(v -> {
            // Both animators are cleared before the new pair is set, so each tap swaps which flag
            // is enlarged.
            imgEng.setStateListAnimator(null);
            imgSpa.setStateListAnimator(null);
            imgEng.setStateListAnimator(grow);
            imgSpa.setStateListAnimator(shrink);
            prefs.edit().putString("targetLanguage", "english").apply();
            button.setVisibility(View.VISIBLE);
        });

        imgSpa.setOnClickListener(v -> {
            imgEng.setStateListAnimator(null);
            imgSpa.setStateListAnimator(null);
            imgEng.setStateListAnimator(shrink);
            imgSpa.setStateListAnimator(grow);
            prefs.edit().putString("targetLanguage", "spanish").apply();
            button.setVisibility(View.VISIBLE);
        });

        // Save is only visible after a flag has been picked, so popup_shown is only stored once a
        // language has been chosen. The load started in onCreate read the language before it was
        // chosen, so it is run again for the saved choice.
        button.setOnClickListener(v -> {
            prefs.edit().putBoolean("popup_shown", true).apply();
            intTargetLanguageChanged = 1;
            initializeNodeLists();
            dialog.dismiss();
            downloadLanguageModel();
        });

        dialog.show();
    }

    /**
     * Asks ML Kit for the Spanish translation model under a Wi-Fi-only condition. Both callbacks
     * are empty, so the outcome is not reported anywhere. GlobalFunctions.translateText still
     * requests its translator's model before each translation.
     */
    private void downloadLanguageModel(){
        RemoteModelManager modelManager = RemoteModelManager.getInstance();
        TranslateRemoteModel model = new TranslateRemoteModel.Builder(TranslateLanguage.SPANISH).build();
        DownloadConditions conditions = new DownloadConditions.Builder().requireWifi().build();
        modelManager.download(model, conditions).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * Traced: the first onCreate sees 0 and 0, so it loads and leaves the flags at 1 and 0. A
     * later onCreate sees 1 and 0 and returns. After Save the flags are 1 and 1, so it loads again
     * and resets them to 1 and 0. The flags are set on the main thread before the thread starts,
     * so a second call right after the first returns at once.
     */
    private void initializeNodeLists() {

        if (intThreadStarted == 1 && intTargetLanguageChanged != 1) {
            return;
        }

        // The load sound plays only when the sound setting is on; it defaults to on when nothing
        // has been saved.
        if (isSoundOn) {
            mdLoadSound = MediaPlayer.create(this, R.raw.load);
            mdLoadSound.start();
            mdLoadSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }

        intThreadStarted = 1;
        intTargetLanguageChanged = 0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lists are shared by every instance of this screen, so loads run one at a
                // time across them; each reads the language as it begins, so the one that ends
                // last holds the current choice.
                synchronized (LearnReadSpanishScreen.class) {
                    onLoadText();
                }
            }
        }).start();
    }

    /**
     * Parses the asset chosen by targetLanguage, with "spanish" when no value is saved, and fills
     * the three static lists from the whole document in document order. If parsing fails, the
     * error is logged and the lists keep their earlier values, which are null before the first
     * successful load.
     */
    public void onLoadText() {

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder;
        Document doc = null;
        SharedPreferences prefs = getSharedPreferences("language setting", MODE_PRIVATE);

        try {
            dBuilder = dbFactory.newDocumentBuilder();
            if (prefs.getString("targetLanguage", "spanish").equals("english")) {
                doc = dBuilder.parse(getAssets().open("englishDictionary.xml"));
            } else {
                doc = dBuilder.parse(getAssets().open("spanishDictionary.xml"));
            }
            Element rootElement = doc.getDocumentElement();
            // normalize merges adjacent text nodes, so each element's text can be read as a single
            // node.
            rootElement.normalize();
            wordNodeList = doc.getElementsByTagName("word");
            definitionNodeList = doc.getElementsByTagName("definition");
            extraNodeList = doc.getElementsByTagName("extra");
        } catch (IOException | ParserConfigurationException | SAXException e) {
            e.printStackTrace();
            Log.e("", "" + e.getMessage());
        }
    }

    /**
     * Returns true for either a Wi-Fi or a mobile data connection.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo cellular = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return ((wifi != null) && wifi.isConnected() || (cellular != null) && cellular.isConnected());
    }

    private void showTutorial() {
        // Highlights the library card, the learn card and the settings button in turn. Only the
        // first target has a description line. The settings target uses a smaller radius, matching
        // its smaller icon.
        new TapTargetSequence(LearnReadSpanishScreen.this).targets(
                TapTarget.forView(llLibrary, getString(R.string.libraryInfo), getString(R.string.dismissTutorial))
                        .outerCircleColor(R.color.colorGreen)               //Outer color of countour
                        .outerCircleAlpha(1f)                          //Alpha of countour
                        .targetCircleColor(R.color.colorBlue)        //Color of circle behind target icon
                        .titleTextSize(30)                                   //Title text size
                        .titleTextColor(R.color.white)                       //Title text colors
                        .descriptionTextSize(20)                             //Desc text size
                        .descriptionTextColor(R.color.white)                 //Desc text color
                        .dimColor(R.color.black)                             //Color of outside background
                        .drawShadow(true)                                    //Shadow around tap target of countour
                        .transparentTarget(true)                             //Should target icon be transparent
                        .targetRadius(60),                                   //Target icon radius
                TapTarget.forView(llLearn, getString(R.string.learnInfo))
                        .outerCircleColor(R.color.pinkRed)
                        .outerCircleAlpha(1f)
                        .targetCircleColor(R.color.white)
                        .titleTextSize(30)
                        .titleTextColor(R.color.white)
                        .dimColor(R.color.black)
                        .drawShadow(true)
                        .transparentTarget(true)
                        .targetRadius(60),
                TapTarget.forView(imgSettings, getString(R.string.settingsInfo))
                        .outerCircleColor(R.color.colorGreen)
                        .outerCircleAlpha(1f)
                        .targetCircleColor(R.color.colorBlue)
                        .titleTextSize(30)
                        .titleTextColor(R.color.white)
                        .dimColor(R.color.black)
                        .drawShadow(true)
                        .transparentTarget(true)
                        .targetRadius(30))
                .listener(new TapTargetSequence.Listener() {
                    // The listener callbacks are empty, so finishing, stepping through or
                    // cancelling the tutorial does nothing more.
                    @Override
                    public void onSequenceFinish() {
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {

                    }
                }).start();
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly, so back closes only this screen and returns to whatever screen
        // opened it.
        finish();
    }
}
