/*
 * Entry screen of the scanner: it logs the visit, tries to fill the banner container and wires
 * four buttons. Camera and gallery both open PhotoCropScreen and differ only in the boolean
 * "camera" extra. The text button opens TextTranslateScreen with "which" set to 1, and back
 * finishes. getAllLang is static and reads resources through MainApplication, so it works without
 * this screen being open.
 */
package spanish.translate.translator.english.espanol.traductor.TextScanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

/**
 * Word scanner: picks a photo from the camera or the gallery for PhotoCropScreen to read, or opens
 * the text translator for typed text.
 */
public class TextScannerActivity extends AppCompatActivity {
    /**
     * Kept as the context for the intents built inside the anonymous listeners.
     */
    Activity _activity = TextScannerActivity.this;
    ImageView imgCamera, imgGallery, imgText, imgBack;
    FrameLayout adContainerView;

    /**
     * Codes of the names in R.array.language_in, in the same order.
     */
    static final String[] LANGUAGE_CODES = {"en", "es"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_scanner_screen);
        MainApplication.getInstance().LogFirebaseEvent("15", "TextScannerActivity");

        adContainerView = findViewById(R.id.adView_container);
        // Any exception from the banner load is swallowed, so the screen still opens, just without
        // an ad.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }

        imgCamera = findViewById(R.id.imgCameraTrans);
        imgGallery = findViewById(R.id.latGalleryTrans);
        imgText = findViewById(R.id.img_translator);
        imgBack = findViewById(R.id.img_back);

        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_activity, PhotoCropScreen.class);
                // true asks for a camera photo; the gallery button below sends false.
                intent.putExtra("camera", true);
                startActivity(intent);
            }
        });
        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_activity, PhotoCropScreen.class);
                intent.putExtra("camera", false);
                startActivity(intent);
            }
        });
        imgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_activity, TextTranslateScreen.class);
                intent.putExtra("which", 1);
                startActivity(intent);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Every language the translator offers: names from R.array.language_in with their codes.
     */
    public static ArrayList<Languages> getAllLang() {
        // Read through the application rather than an activity, since the method is static.
        String[] names = MainApplication.getInstance().getResources().getStringArray(R.array.language_in);
        ArrayList<Languages> languages = new ArrayList<>();
        // Pairs by index, so name i gets LANGUAGE_CODES[i]: the first name gets "en" and the
        // second "es". The array must have a code for every name.
        for (int i = 0; i < names.length; i++) {
            languages.add(new Languages(names[i], LANGUAGE_CODES[i]));
        }
        return languages;
    }
}
