/*
 * Shows the language list from TextScannerActivity.getAllLang() and returns the tapped Languages
 * object to the caller as an activity result, along with the "which" value this screen was started
 * with. It also logs a screen event, tries to load a banner ad and sizes the header and back
 * button through CropUtils.
 */
package spanish.translate.translator.english.espanol.traductor.TextScanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class LanguagesScreen extends AppCompatActivity {
    Activity _activity = LanguagesScreen.this;
    ListView listViewLang;
    ImageView imgBack;
    RelativeLayout relTop;
    ArrayList<Languages> languagesArrayList;
    LanguagesAdapter languagesAdapter;

    FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.languages_screen);
        MainApplication.getInstance().LogFirebaseEvent("27", "LanguagesScreen");

        adContainerView=findViewById(R.id.adView_container);
        // Any failure while loading the ad is swallowed, so the list still appears.
        try {
            FirstScreen.admob.loadBanner(_activity,adContainerView);
        }catch (Exception e){ }

        // init must run before setAdapter because it is what looks up listViewLang.
        init();
        languagesArrayList = TextScannerActivity.getAllLang();
        languagesAdapter = new LanguagesAdapter(_activity,languagesArrayList);
        listViewLang.setAdapter(languagesAdapter);
        listViewLang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(_activity,TextTranslateScreen.class);
                intent.putExtra("lang",languagesArrayList.get(position));
                // The caller's "which" value goes back unchanged, and is 0 if it was never set, so
                // the result carries it too.
                intent.putExtra("which",getIntent().getIntExtra("which",0));
                // setResult followed by finish hands this intent to whoever started the screen for
                // a result. The TextTranslateScreen class set on the intent plays no part in where
                // the result goes.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    public void init(){
        listViewLang = findViewById(R.id.lst_languages);
        imgBack = findViewById(R.id.img_back);
        relTop = findViewById(R.id.laytop);

        // The back button is sized 110 by 110 and the header 1080 by 197, in whatever units
        // CropUtils scales these numbers to.
        RelativeLayout.LayoutParams paramsBack = CropUtils.getParamsR(_activity, 110, 110);
        paramsBack.addRule(RelativeLayout.CENTER_VERTICAL);
        imgBack.setLayoutParams(paramsBack);
        RelativeLayout.LayoutParams paramsTop = CropUtils.getParamsL(_activity, 1080, 197);
        relTop.setLayoutParams(paramsTop);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
