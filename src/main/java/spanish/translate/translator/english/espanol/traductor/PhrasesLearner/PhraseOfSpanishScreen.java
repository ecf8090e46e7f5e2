/*
 * Opening screen of the phrase learner: shows a grid of phrase categories and routes to the
 * category, favorites and search screens. onCreate logs a screen event, tries to load a banner,
 * reads the category list from the phrases database, and binds it to PhraseGridAdapter with the
 * thumbnail, heading and text arrays from AppCommon. Tapping a cell opens PhrasesScreen with that
 * category's status value as "id" and its name as "name".
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AppCommon;
import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class PhraseOfSpanishScreen extends AppCompatActivity {
    ImageView imgBack, imgFav, imgSearch;
    private List<CategoryOfPhraseListModel> categoryData;
    private GridView gridView;
    private SQLitePhrasesHelper sqLitePhrasesHelper;
    Activity _activity = this;

    /** Container for Admob ad */
    FrameLayout adContainerView; // Admob ad

    @Override
    protected void onCreate(
            @Nullable
                    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phrase_spanish_screen);

        MainApplication.getInstance().LogFirebaseEvent("18", "PhraseOfSpanishScreen");

        /**Banner ad load code */
        adContainerView = findViewById(R.id.adView_container); // Admob ad
        // Any exception from banner loading is caught so the grid still appears.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }
        /**Banner ad load code */

        this.sqLitePhrasesHelper = SQLitePhrasesHelper.getInstance(this, "learnspanish.sqlite");
        // This list sets the grid size and is indexed by the tapped position, so its order must
        // match the AppCommon arrays.
        this.categoryData = this.sqLitePhrasesHelper.getAllCategoryList();

        imgBack = findViewById(R.id.img_back);
        imgFav = findViewById(R.id.fav_menu);
        imgSearch = findViewById(R.id.search_menu);

        gridView = findViewById(R.id.catGridView);
        // Cell images and texts come from the AppCommon arrays, not from categoryData, so both
        // sets of positions must line up.
        gridView.setAdapter(new PhraseGridAdapter(this, this.categoryData, AppCommon.arr_thumbnail,
                AppCommon.arr_ph_hading, AppCommon.arr_ph_txt));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhraseOfSpanishScreen.this, PhrasesScreen.class);
                // The status field, not intId, travels under the "id" key.
                intent.putExtra("id", categoryData.get(position).getIntStatus());
                intent.putExtra("name", categoryData.get(position).getStrCategoryName());
                startActivity(intent);
            }
        });

        imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PhrasesFavoriteScreen.class));
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens search with the left-slide animation, mirroring the right slide used when
                // search closes from its home item.
                PhraseOfSpanishScreen.this.startActivity(new Intent(PhraseOfSpanishScreen.this.getApplicationContext(), PhraseOfSearchScreen.class));
                PhraseOfSpanishScreen.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PhraseOfSpanishScreen.this.finish();
            }
        });
    }

    /**
     * Back closes only this screen.
     */
    public void onBackPressed() {
        finish();
    }
}
