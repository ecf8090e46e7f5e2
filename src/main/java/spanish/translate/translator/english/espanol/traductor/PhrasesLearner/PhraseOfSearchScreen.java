/*
 * Lets the user search every phrase by its English text. onCreate logs a screen event, tries to
 * load a banner, loads all phrases from the phrases database into categoryOfPhrasesModelList, and
 * binds them to an RVSearchPhrasesAdapter in a vertical list. Each text change calls filter, which
 * builds a fresh list from the full source list and hands it to the adapter. onDestroy shuts down
 * the adapter's speech engine along with the screen.
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class PhraseOfSearchScreen extends AppCompatActivity {

    ImageView imgBack;
    /**
     * Holds the full phrase list and is never narrowed; filtering always starts from it, so
     * deleting typed characters widens the results again.
     */
    private List<CategoryOfPhrasesModel> categoryOfPhrasesModelList;
    private RVSearchPhrasesAdapter searchPhrasesAdapter;
    Activity _activity = this;

    /** Container for Admob ad */
    FrameLayout adContainerView; // Admob ad

    @Override
    protected void onCreate(
            @Nullable
                    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phrase_search_screen);

        MainApplication.getInstance().LogFirebaseEvent("20", "PhraseOfSearchScreen");
        /**Banner ad load code */
        adContainerView = findViewById(R.id.adView_container); // Admob ad
        // Any exception from banner loading is caught so the screen still opens.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }
        /**Banner ad load code */

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_courses);
        // Uses the same database file as the category screen.
        SQLitePhrasesHelper sqLitePhrasesHelper = SQLitePhrasesHelper.getInstance(this, "learnspanish.sqlite");
        this.categoryOfPhrasesModelList = sqLitePhrasesHelper.getAllCategoryDetail();
        this.searchPhrasesAdapter = new RVSearchPhrasesAdapter(this, this.categoryOfPhrasesModelList, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.searchPhrasesAdapter);
        ((EditText) findViewById(R.id.editText)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Filters on every keystroke with the whole current text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PhraseOfSearchScreen.this.filter(s.toString());
            }
        });
    }

    /**
     * The toolbar home item closes the screen with the right-slide animation.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Case-insensitive substring match, e.g. "HELLO" matches "Say hello"; an empty query matches
     * every phrase, since every string contains "".
     */
    private void filter(String query) {
        ArrayList<CategoryOfPhrasesModel> arrayList = new ArrayList<>();
        for (CategoryOfPhrasesModel phrase : this.categoryOfPhrasesModelList) {
            if (phrase.getEnglish().toLowerCase().contains(query.toLowerCase())) {
                arrayList.add(phrase);
            }
        }
        // An empty result is still passed to the adapter so earlier rows are cleared, then a toast
        // reports no match.
        if (arrayList.isEmpty()) {
            this.searchPhrasesAdapter.filterList(arrayList);
            Toast.makeText(this, "No Data Found..", Toast.LENGTH_SHORT).show();
            return;
        }
        this.searchPhrasesAdapter.filterList(arrayList);
    }

    /**
     * Back closes the screen without the slide animation used by the home item.
     */
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list's speech engine is shut down with the screen.
        searchPhrasesAdapter.shutdownTts();
    }
}
