/*
 * Shows the phrases flagged as favorites in a list, with a message when the list is empty.
 * onCreate loads the favorites once from the phrases database and hands that list and the
 * empty-message view to RVFavOfPhraseAdapter. It also registers this screen as the adapter's
 * FavInterface. When a row is unstarred the adapter removes it and calls onFavBtnClick, which
 * re-checks the count and toggles the message. The adapter's speech engine is shut down in
 * onDestroy, so the adapter must already exist by then.
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import android.app.Activity;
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

public class PhrasesFavoriteScreen extends AppCompatActivity implements RVFavOfPhraseAdapter.FavInterface {
    Activity _activity = this;
    ImageView imgBack;
    private List<CategoryOfPhrasesModel> phrasesModelList;
    private RVFavOfPhraseAdapter favOfPhraseAdapter;
    private TextView txtNoFavFound;

    FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_phrase_screen);
        MainApplication.getInstance().LogFirebaseEvent("19", "PhrasesFavoriteScreen");

        // Admob Ads
        adContainerView = findViewById(R.id.adView_container);
        // Any exception from the banner load is caught and dropped, so the screen still opens
        // without an ad.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }

        imgBack = findViewById(R.id.img_back);
        txtNoFavFound = findViewById(R.id.txt_no_fav_found);
        RecyclerView recyclerView = findViewById(R.id.rv_favorite);

        SQLitePhrasesHelper sqLitePhrasesHelper = SQLitePhrasesHelper.getInstance(this, "learnspanish.sqlite");

        // The favorites are read only here, in onCreate; the adapter keeps this same list and
        // removes rows from it.
        phrasesModelList = sqLitePhrasesHelper.getFavorites();
        favOfPhraseAdapter = new RVFavOfPhraseAdapter(PhrasesFavoriteScreen.this, phrasesModelList, txtNoFavFound, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(favOfPhraseAdapter);

        // Same check as onFavBtnClick, run once for the initial load: zero favorites shows the
        // message and any other count hides it.
        if (favOfPhraseAdapter.getItemCount() == 0) {
            txtNoFavFound.setVisibility(View.VISIBLE);
        } else {
            txtNoFavFound.setVisibility(View.GONE);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Called by the adapter after it removes an unstarred row; for example, removing the only
     * favorite drops the count to 0 and reveals the message.
     */
    @Override
    public void onFavBtnClick() {
        if (favOfPhraseAdapter.getItemCount() == 0) {
            txtNoFavFound.setVisibility(View.VISIBLE);
        } else {
            txtNoFavFound.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Runs after finish so the closing screen slides out to the right.
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list's speech engine is shut down with the screen.
        favOfPhraseAdapter.shutdownTts();
    }
}
