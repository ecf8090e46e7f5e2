/*
 * Shows a looked-up word's meaning in two swipeable tabs, English to Spanish and English to
 * English, and can read the word aloud. onCreate builds the pager from two fragments, binds the
 * tab strip to it, and starts a TextToSpeech engine that reports readiness later through onInit.
 * The speaker button reads the "word" extra of the launching intent through that engine. Leaving
 * by the on-screen back control or the system back key first tries to show an interstitial ad and
 * then finishes, and the engine is released when the screen is destroyed.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.Fragment.EngToEngFragment;
import spanish.translate.translator.english.espanol.traductor.Fragment.EngToSpnFragment;
import spanish.translate.translator.english.espanol.traductor.R;

/**
 * Word meaning page/ result page
 */
public class WordMeaningScreen extends AppCompatActivity implements TextToSpeech.OnInitListener {


    ViewPager viewPager;
    TabLayout tabLayout;
    LinearLayout llBack, llSpeaker;
    /**
     * Created in onCreate with this activity as its init listener; it is ready to speak once
     * onInit has run with SUCCESS.
     */
    private TextToSpeech tts;
    Activity _activity = this;

    FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_meaning_screen);
        MainApplication.getInstance().LogFirebaseEvent("8", "FavouriteScreen");



        adContainerView = findViewById(R.id.adView_container);
        // Banner loading goes through a shared static on FirstScreen, and any exception is
        // swallowed so the screen still opens without an ad.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        }catch (Exception e){}


        llBack = findViewById(R.id.ll_back);
        llSpeaker = findViewById(R.id.llSpeaker);
        // Passing this as the listener makes the engine call onInit once it is bound, and onInit
        // then sets the speech language.
        tts = new TextToSpeech(this, this);

        viewPager = findViewById(R.id.viewPager);
        // The adapter must be set before tabLayout.setupWithViewPager runs below, because the tabs
        // take their count and titles from it.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);

        llSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The word is read from the launching intent's "word" extra on each tap rather
                // than being kept in a field.
                Intent intent  = getIntent();

                if (intent != null){
                   speakOut(intent.getStringExtra("word"));
                }

            }
        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routed through onBackPressed so that the on-screen back control also tries the
                // interstitial ad before finishing.
                onBackPressed();
            }
        });


        tabLayout.setupWithViewPager(viewPager);



    }

    /**
     * Adding fragment
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls fixes the tab positions: position 0 is English to
        // Spanish and position 1 is English to English.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new EngToSpnFragment(), "English To Spanish");
        adapter.addFragment(new EngToEngFragment(), "English To English");
        viewPager.setAdapter(adapter);
    }

    /**
     * View pager adapter
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * addFragment fills this list and the title list together, so index i in both lists
         * describes the same page.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Speak the word
     * @param text
     */
    private void speakOut(String text) {

        if (text.length() == 0) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    /**
     * Initialize tts
     * @param status
     */
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            // The engine speaks in the device's default locale, and any result other than missing
            // data or unsupported language passes with no message.
            int result = tts.setLanguage(Locale.getDefault());


            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast toast = Toast.makeText(getApplicationContext(), "Language not supported", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.e("TTS", "Language is not supported");
            }

        } else {
            // Any status other than SUCCESS is reported with a centred long toast and a log entry.
            Toast toast = Toast.makeText(this, "TTS Initilization Failed", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            Log.e("TTS", "Initilization Failed");
        }

    }

    @Override
    protected void onDestroy() {
        // The speech engine is released with the screen, so its service connection does not leak.
        tts.stop();
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
        // Ad errors are swallowed so that finish always runs and the screen always closes.
        FirstScreen.admob.Show_Inter(_activity);
        }catch (Exception e){}
        finish();
    }
}
