/*
 * Shows saved history words as a list of rows, each with its word, example and the first ten
 * characters of its date. A Task loads the list from SqliteStoreDictionaryHelper off the main
 * thread into the contents field. Its onPostExecute then rebuilds llRoot's children on the main
 * thread. loadTask starts a Task from onCreate, after clearing history, and from
 * setUserVisibleHint when that is called with true. Each row opens WordMeaningScreen for its word
 * or a share chooser with its text. The banner comes from the Admob instance that FirstScreen
 * stores.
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

public class HistoryScreen extends AppCompatActivity {
    Activity _activity = this;
    View progressImage;
    ImageView imgBack, imgClearList;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the main thread.
     * AsyncTask runs those two steps in that order for a given task.
     */
    private ArrayList<WordClass> contents = new ArrayList<>();

    LinearLayout llRoot;
    /**
     * After a rebuild this holds the word of the last row built, which the reversed loop makes the
     * first element of contents.
     */
    String strTempWord = "";
    FrameLayout adContainerView;

    /**
     * Builds an extras bundle with key npa set to the string "1", the form in which the Google
     * Mobile Ads SDK takes a non-personalized ad request.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_screen);
        MainApplication.getInstance().LogFirebaseEvent("6", "HistoryScreen");
        adContainerView = findViewById(R.id.adView_container);
        // FirstScreen.admob is null if this screen starts in a process where FirstScreen has not
        // run. The empty catch then leaves the ad container empty instead of crashing.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }
        llRoot = findViewById(R.id.ll_root);
        // Looked up inside llRoot because onPostExecute later removes it from that same container.
        progressImage = llRoot.findViewById(R.id.progress);
        imgBack = findViewById(R.id.img_back);
        imgClearList = findViewById(R.id.lin_clear_hist);

        imgClearList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        loadTask();

    }


    public void loadTask() {
        _activity = this;
        // Each call creates a new Task, since one AsyncTask instance can be executed only once.
        new Task().execute();
    }

    /**
     * Not an Activity lifecycle method; it only reloads when some caller passes true.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            loadTask();
        }
    }


    public void clearHistory() {

        // Deletes every history row and then reloads. The reload finds zero words, so
        // onPostExecute empties llRoot.
        SqliteStoreDictionaryHelper db = new SqliteStoreDictionaryHelper(this);
        db.delteAllHistoryWord();
        loadTask();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Raw AsyncTask, so its parameter and result types are Object. No arguments are passed and the
     * result is always null.
     */
    public class Task extends AsyncTask {
        Task() {
        }

        @Override
        public void onPreExecute() {
            if (progressImage != null) {
                progressImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Object doInBackground(Object[] params) {

            SqliteStoreDictionaryHelper db = new SqliteStoreDictionaryHelper(_activity);
            // Replaces the contents reference instead of appending to it, so each run shows only
            // what this query returns.
            contents = db.getHistoryWords();


            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (progressImage != null) {
                progressImage.setVisibility(View.GONE);
                // Removed from llRoot rather than just hidden, so the child count compared below
                // counts only word rows. Later runs still reach the detached view through the
                // field.
                llRoot.removeView(progressImage);
            }

            // Rows are rebuilt only when the count differs or the list is empty. For example, 5
            // words with 5 rows already shown keeps the old rows even if their text changed, while
            // 0 words always empties llRoot.
            if (contents.size() != llRoot.getChildCount() || contents.size() == 0) {
                llRoot.removeAllViews();


                LayoutInflater layoutInflater = _activity.getLayoutInflater();
                // Walks from the last index down to 0. For contents [A, B, C], rows are added C,
                // B, A, so C appears at the top.
                for (int i = contents.size() - 1; i >= 0; i--) {
                    WordClass wordClass = contents.get(i);
                    // Inflated with a null parent, so the row's root layout attributes are not
                    // applied and addView gives it default layout params.
                    View rowView = layoutInflater.inflate(R.layout.item_history_fragment, null);


                    // getDate must return at least 10 characters, because the first 10 are taken
                    // by substring. A shorter string throws inside onPostExecute.
                    String strWord = wordClass.getWord();
                    strTempWord = strWord;
                    ((TextView) rowView.findViewById(R.id.item_spellig)).setText(strWord);
                    ((TextView) rowView.findViewById(R.id.item_meaning)).setText(wordClass.getExample());
                    ((TextView) rowView.findViewById(R.id.date)).setText(wordClass.getDate().substring(0, 10));

                    rowView.findViewById(R.id.a).setOnClickListener(new SearchResult(wordClass));
                    // The shared text is the word, its example and a fixed download line, each on
                    // its own line.
                    rowView.findViewById(R.id.shareIm).setOnClickListener(new More(wordClass.getWord() + "\n" + wordClass.getExample() + "\nPlease download it from here: https://download.example/app"));
                    llRoot.addView(rowView);
                }
            }
        }

        /**
         * Sends the captured text through an ACTION_SEND chooser as plain text with a fixed
         * subject.
         */
        class More implements View.OnClickListener {
            final String shareBody;

            More(String shareBody) {
                this.shareBody = shareBody;
            }

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, ("Share Via")));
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
                startActivity(Intent.createChooser(sharingIntent, ("Share Via")));
            }
        }
    }

    /**
     * Keeps the row's WordClass, so each click opens WordMeaningScreen with that row's word under
     * the extra key "word".
     */
    class SearchResult implements View.OnClickListener {
        final WordClass content;

        SearchResult(WordClass content) {
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(HistoryScreen.this, WordMeaningScreen.class);
            i.putExtra("word", content.getWord());
            startActivity(i);
        }
    }

}
