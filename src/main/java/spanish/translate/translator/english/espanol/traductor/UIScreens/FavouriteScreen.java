/*
 * Builds the saved-word list: onCreate logs the visit, tries a banner, wires the back and delete
 * buttons and then starts Task. Task reads the words from SqliteStoreDictionaryHelper on a
 * background thread into contents. Back on the main thread, it replaces everything in llRoot with
 * one inflated row per word. Each row gets its own SearchResult and Share listener holding that
 * row's word. The list is loaded only from onCreate.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteStoreDictionaryHelper;
import spanish.translate.translator.english.espanol.traductor.DBUtils.WordClass;
import spanish.translate.translator.english.espanol.traductor.R;

/**
 * Lists the saved (favourite) words newest first, with share and open actions for each row; the
 * delete control leads to RemoveHistoryScreen, which comes back here.
 */
public class FavouriteScreen extends AppCompatActivity {
    Activity _activity = this;
    View progressImage;
    ImageView imgBack, imgRemove;
    /**
     * Replaced as a whole by each load; only onPostExecute reads it, after doInBackground has
     * finished writing it.
     */
    private ArrayList<WordClass> contents = new ArrayList<>();

    LinearLayout llRoot;
    FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourites_screen);
        MainApplication.getInstance().LogFirebaseEvent("7", "FavouriteScreen");
        adContainerView = findViewById(R.id.adView_container);
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }
        llRoot = findViewById(R.id.ll_root);
        // Looked up inside llRoot, so the spinner sits among the rows and is cleared together with
        // them.
        progressImage = llRoot.findViewById(R.id.progress);
        imgBack = findViewById(R.id.img_back);
        imgRemove = findViewById(R.id.ll_delete);

        imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so it stays below RemoveHistoryScreen and shows
                // again when that one closes.
                startActivity(new Intent(FavouriteScreen.this, RemoveHistoryScreen.class));
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started after every view is found, because Task's callbacks use progressImage and
        // llRoot.
        loadTask();
    }

    public void loadTask() {
        new Task().execute();
    }

    public class Task extends AsyncTask {
        @Override
        public void onPreExecute() {
            if (progressImage != null) {
                progressImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs off the main thread, so only the data is fetched here and no view is touched.
            contents = new SqliteStoreDictionaryHelper(_activity).getSavedWords();
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (progressImage != null) {
                progressImage.setVisibility(View.GONE);
                llRoot.removeView(progressImage);
            }
            // Clears the spinner and any rows from an earlier load, so rows are never doubled.
            llRoot.removeAllViews();

            LayoutInflater layoutInflater = _activity.getLayoutInflater();
            // Walks the list backwards so the last saved word is shown at the top.
            for (int i = contents.size() - 1; i >= 0; i--) {
                WordClass wordClass = contents.get(i);
                View rowView = layoutInflater.inflate(R.layout.item_favorite_fragment, null);
                ((TextView) rowView.findViewById(R.id.item_spellig)).setText(wordClass.getWord());
                ((TextView) rowView.findViewById(R.id.item_meaning)).setText(wordClass.getExample());
                ((TextView) rowView.findViewById(R.id.date)).setText(wordClass.getDate().substring(0, 10));

                // A new listener per row holds that row's WordClass, so each tap opens its own
                // word.
                rowView.findViewById(R.id.a).setOnClickListener(new SearchResult(wordClass));
                // The shared text is the word, a line break, then its example.
                rowView.findViewById(R.id.shareIm).setOnClickListener(new Share(wordClass.getWord() + "\n" + wordClass.getExample()));
                llRoot.addView(rowView);
            }
        }
    }

    class Share implements View.OnClickListener {
        final String shareBody;

        Share(String shareBody) {
            this.shareBody = shareBody;
        }

        @Override
        public void onClick(View v) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The chooser asks for the target app each time instead of using a default.
            startActivity(Intent.createChooser(sharingIntent, ("Share Via")));
        }
    }

    /**
     * Opens the meaning screen for the row's word; "flag" 1 tells it the word is already saved, so
     * its star shows as set.
     */
    class SearchResult implements View.OnClickListener {
        final WordClass content;

        SearchResult(WordClass content) {
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(FavouriteScreen.this, WordMeaningScreen.class);
            i.putExtra("word", content.getWord());
            i.putExtra("flag", 1);
            startActivity(i);
        }
    }
}
