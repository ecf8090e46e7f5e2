/*
 * Shows the settings screen: a flag icon that opens a menu for choosing Spanish or English as the
 * target language, and a switch that turns sound on or off, each saved in its own
 * SharedPreferences file. onCreate reads the stored values, sets up the views and wires the
 * listeners. The menu callback saves the choice, updates strTargetLanguage and sets a static flag
 * on LearnReadSpanishScreen. onPause and onDestroy remove the icons' images, and onResume puts
 * them back from strTargetLanguage, so that field must follow every menu choice.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.switchmaterial.SwitchMaterial;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class SettingsScreen extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {


    ImageView imgBack;
    ImageView imgFlagIcon, imgSoundIcon;
    FrameLayout adContainerView;
    private SharedPreferences sharedPreferences = null;
    /**
     * Holds the key "targetLanguage"; the only values this screen writes to it are "spanish" and
     * "english".
     */
    private SharedPreferences preflanguage = null;

    private SwitchMaterial smSound;

    /**
     * Copy of the stored target language kept in memory; onResume uses it to restore the flag that
     * onPause removed.
     */
    String strTargetLanguage;

    Activity _activity = SettingsScreen.this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get night mode setting from preferences
        sharedPreferences = getSharedPreferences("night", MODE_PRIVATE);
        boolean nightMode = sharedPreferences.getBoolean("night_mode", false);
        preflanguage = getSharedPreferences("language setting", MODE_PRIVATE);
        // The target language is read here and updated by the popup menu, so onResume shows the
        // flag of the current choice.
        strTargetLanguage = preflanguage.getString("targetLanguage", "spanish");
        setContentView(R.layout.settings_screen);

        // Reports that this screen was opened, through the application-wide logging helper.
        MainApplication.getInstance().LogFirebaseEvent("23","LearnSpanishSettingsActivity");

        adContainerView = findViewById(R.id.adView_container);

        try {
            // Any exception from the shared banner helper is caught, so the rest of the screen is
            // still set up.
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {

        }

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgFlagIcon = findViewById(R.id.img_language_flag_icon);
        imgSoundIcon = findViewById(R.id.img_sound_icon);

        //clear the tint mode of the flag ImageView
        imgFlagIcon.setImageTintMode(null);

        // A stored value other than these two leaves the image that the layout defines.
        if (strTargetLanguage.equals("spanish")) {
            imgFlagIcon.setImageResource(R.drawable.ic_spain);
        } else if (strTargetLanguage.equals("english")) {
            imgFlagIcon.setImageResource(R.drawable.ic_united_states);
        }

        imgFlagIcon.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                //Attach grow-and-shrink animator to view
                StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(SettingsScreen.this, R.animator.grow_and_shrink);
                // Each tap clears the old animator and then attaches a newly loaded one.
                imgFlagIcon.setStateListAnimator(null);
                imgFlagIcon.setStateListAnimator(stateListAnimator);
                // This activity is the menu's listener, so the choice arrives in onMenuItemClick.
                showPopupMenu(imgFlagIcon);

            }
        });

        //get shared preferences
        SharedPreferences preferences = getSharedPreferences("soundSetting", MODE_PRIVATE);
        // Sound counts as on when nothing has been stored yet.
        boolean sound = preferences.getBoolean("sound", true);

        smSound = findViewById(R.id.soundSwitch);

        // When the stored value is false, the switch keeps the state the layout gives it.
        if (sound) {
            smSound.setChecked(true);
        }

        // Each toggle saves the new state right away; apply() writes it to disk in the background.
        smSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    smSound.setChecked(true);
                    // set boolean value to shared preference
                    preferences.edit().putBoolean("sound", true).apply();
                } else {
                    smSound.setChecked(false);
                    // set boolean value to shared preference
                    preferences.edit().putBoolean("sound", false).apply();
                }
            }
        });
    }

    /**
     * Removing the drawable means the view no longer holds the image while the screen is paused;
     * onResume sets it again.
     */
    private void destroyImages(ImageView imgView) {
        imgView.setImageDrawable(null);
    }

    //Popup Menu to select target language
    private void showPopupMenu(View view) {

        PopupMenu popupMenu = new PopupMenu(SettingsScreen.this, view);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.target_language_menu);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Returning true marks the click as handled; an item that matches neither id returns
        // false.
        if (item.getItemId() == R.id.englishItem) {
            imgFlagIcon.setImageResource(R.drawable.ic_united_states);
            preflanguage.edit().putString("targetLanguage", "english").apply();
            strTargetLanguage = "english";
            // The flag is set to 1 on either choice, even when the user picks the language that
            // was already selected.
            LearnReadSpanishScreen.intTargetLanguageChanged = 1;
            return true;
        } else if (item.getItemId() == R.id.spanishItem) {
            imgFlagIcon.setImageResource(R.drawable.ic_spain);
            //set preflanguage as spanish language
            preflanguage.edit().putString("targetLanguage", "spanish").apply();
            strTargetLanguage = "spanish";
            LearnReadSpanishScreen.intTargetLanguageChanged = 1;
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyImages(imgFlagIcon);
        destroyImages(imgSoundIcon);
    }


    @Override
    public void onPause() {
        super.onPause();
        destroyImages(imgFlagIcon);
        destroyImages(imgSoundIcon);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores from the field instead of reading the preferences again, because the menu keeps
        // the field current.
        if (strTargetLanguage.equals("spanish")) {
            imgFlagIcon.setImageResource(R.drawable.ic_spain);
        } else if (strTargetLanguage.equals("english")) {
            imgFlagIcon.setImageResource(R.drawable.ic_united_states);
        }

        // The speaker icon is set again here because onPause removed it.
        imgSoundIcon.setImageResource(R.drawable.ic_speaker);
    }


    @Override
    public void onBackPressed() {
        // Closes the screen; the back icon also comes here through onClick.
        finish();
    }
}
