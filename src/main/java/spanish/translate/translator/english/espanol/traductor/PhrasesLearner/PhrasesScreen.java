/*
 * Lists the phrases of one category chosen on an earlier screen. The launching intent supplies the
 * title under "name" and the category id under "id". The id is turned into a string and passed to
 * the phrases database, and the rows returned feed RVPhraseAdapter. Leaving by the back arrow, the
 * toolbar home item or the system back key first tries to show an interstitial ad and then
 * finishes. onDestroy shuts down the adapter's speech engine.
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class PhrasesScreen extends AppCompatActivity {
    Activity _activity = this;
    TextView txtTitle;
    ImageView imgBack;
    String strTitle;

    private SQLitePhrasesHelper sqLitePhrasesHelper;
    private List<CategoryOfPhrasesModel> categoryOfPhrasesModels;

    private RecyclerView rvCategory;
    private RVPhraseAdapter rvPhraseAdapter;
    private MediaPlayer mediaPlayer;

    FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phrase_screen);
        MainApplication.getInstance().LogFirebaseEvent("28", "PhrasesScreen");

        // Admob Ads
        adContainerView = findViewById(R.id.adView_container);
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }

        txtTitle = findViewById(R.id.txt_title);
        imgBack = findViewById(R.id.img_back);

        strTitle = getIntent().getStringExtra("name");
        txtTitle.setText(strTitle);

        sqLitePhrasesHelper = SQLitePhrasesHelper.getInstance(this, "learnspanish.sqlite");

        // With no "id" extra the default 0 is used, so the query receives the string "0".
        categoryOfPhrasesModels = sqLitePhrasesHelper.getCategoryDetail(String.valueOf(getIntent().getIntExtra("id", 0)));

        rvCategory = findViewById(R.id.rv_category);
        rvPhraseAdapter = new RVPhraseAdapter(PhrasesScreen.this, categoryOfPhrasesModels);
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.setAdapter(rvPhraseAdapter);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the image button takes the same ad-then-finish
                // path as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // Ad errors are swallowed so that finish still runs.
                FirstScreen.admob.Show_Inter(_activity);
            } catch (Exception e) {
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish closes the screen after the ad attempt.
        try {
            FirstScreen.admob.Show_Inter(_activity);
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list's speech engine is shut down with the screen.
        rvPhraseAdapter.shutdownTts();
    }
}
