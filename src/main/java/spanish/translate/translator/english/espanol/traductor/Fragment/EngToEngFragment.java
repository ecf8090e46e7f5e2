/*
 * Shows English-to-English dictionary entries for the word passed in the hosting activity's "word"
 * intent extra. onCreateView inflates the layout, finds the row container and progress view, then
 * calls loadTask, which caches the activity, reads the word and starts Task. Task queries the
 * dictionary helper off the main thread into wordModelArrayList, then onPostExecute hides the
 * progress view and appends one inflated row per entry to llRoot. The fragment and its inner task
 * share strWord, _activity, llRoot and progressImage, so loadTask must run only after llRoot and
 * progressImage are set.
 */
package spanish.translate.translator.english.espanol.traductor.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteDictionaryDataHelper;
import spanish.translate.translator.english.espanol.traductor.R;

public class EngToEngFragment extends Fragment {

    String strMeaning = "";
    String strWord = "";
    private Activity _activity;
    View progressImage;
    LinearLayout llRoot;
    /**
     * Written by doInBackground and read by onPostExecute; AsyncTask runs onPostExecute after
     * doInBackground returns, so the list is assigned before the loop reads it.
     */
    private ArrayList<EnglishWordModel> wordModelArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, null);
        llRoot = (LinearLayout) rootView.findViewById(R.id.ll_root);
        // The progress view is looked up inside llRoot, so result rows are appended to the same
        // container that holds it.
        progressImage = llRoot.findViewById(R.id.progress);
        loadTask();
        return rootView;
    }

    /**
     * Caches the activity for the task's database and inflater use, then starts one Task; if the
     * intent is null, strWord keeps its previous value.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadTask() {
        Activity activity = getActivity();
        this._activity = activity;
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                this.strWord = intent.getStringExtra("word");
            }
            new Task().execute(new Object[0]);
            return;
        }
        loadTask();
    }

    @SuppressLint("StaticFieldLeak")
    public class Task extends AsyncTask<Object, Object, Object> {
        Task() {
        }

        @Override
        public Object doInBackground(Object... params) {
            // The cached activity is the helper's context, and each run replaces any earlier
            // result list.
            wordModelArrayList = new SqliteDictionaryDataHelper(_activity).getEnglishToEnglish(strWord);
            return null;
        }

        @SuppressLint("ResourceType")
        @Override
        public void onPostExecute(Object result) {
            if (progressImage != null) {
                progressImage.setVisibility(View.GONE);
            }
            LayoutInflater layoutInflater = _activity.getLayoutInflater();
            // One row per entry; zero entries leaves only the hidden progress view.
            for (EnglishWordModel wordModel: wordModelArrayList) {
                View rowView = layoutInflater.inflate(R.layout.item_search_en_en, null);
                TextView txtSpelling = (TextView) rowView.findViewById(R.id.item_spellig);
                // Heading joins the searched word and the entry type, e.g. word "run" with type
                // "verb" shows "run(verb)".
                txtSpelling.setText(EngToEngFragment.this.strWord + "(" + wordModel.getStrType() + ")");

                TextView txtMeaning = (TextView) rowView.findViewById(R.id.item_meaning);
                txtMeaning.setText(wordModel.getStrMeaning());

                // Adds a space after each comma, so "fast,quick" shows as "fast, quick"; an empty
                // value leaves the layout's default text in that field.
                String synonyms =  wordModel.getStrSynonym().replaceAll(",", ", ");
                if (synonyms.length() != 0) {
                    ((TextView) rowView.findViewById(R.id.item_synonyms)).setText(synonyms);
                }

                String antonyms =  wordModel.getStrAntonym().replaceAll(",", ", ");
                if (antonyms.length() != 0) {
                    ((TextView) rowView.findViewById(R.id.item_antonyms)).setText(antonyms);
                }

                String examples =  wordModel.getStrExample().replaceAll(",", ", ");
                if (examples.length() != 0) {
                    ((TextView) rowView.findViewById(R.id.item_examples)).setText(examples);
                }

                String similar =  wordModel.getStrSimilar().replaceAll(",", ", ");
                if (similar.length() != 0) {
                    ((TextView) rowView.findViewById(R.id.item_similar)).setText(similar);
                }
                // Rows are added in list order below whatever llRoot already holds.
                EngToEngFragment.this.llRoot.addView(rowView);
            }
        }
    }
}
