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

/**
 * Shows every English-to-English entry found for the word passed in the host activity's intent,
 * one inflated row per entry, under the progress view in ll_root.
 */
public class EngToEngFragment extends Fragment {

    String strMeaning = "";
    String strWord = "";
    private Activity _activity;
    View progressImage;
    LinearLayout llRoot;
    private ArrayList<EnglishWordModel> wordModelArrayList;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_search, (ViewGroup)null);
        llRoot = (LinearLayout) inflate.findViewById(R.id.ll_root);
        progressImage = llRoot.findViewById(R.id.progress);
        // The lookup starts as soon as the view exists, so each new view runs a fresh query and
        // appends fresh rows.
        loadTask();
        return inflate;
    }

    @SuppressLint("StaticFieldLeak")
    public void loadTask() {
        // The activity is kept in a field because the background task uses it both as the database
        // context and for its layout inflater.
        Activity activity = getActivity();
        this._activity = activity;
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // The "word" extra may be absent, in which case strWord becomes null and that null
                // is handed to the lookup.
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

        @Override // android.os.AsyncTask
        public Object doInBackground(Object... objArr) {
            // Runs on a worker thread; the list is only read in onPostExecute, after this returns.
            wordModelArrayList = new SqliteDictionaryDataHelper(_activity).getEnglishToEnglish(strWord);
            return null;
        }

        @SuppressLint("ResourceType")
        @Override // android.os.AsyncTask
        public void onPostExecute(Object obj) {
            // The progress view is hidden before any rows are added, whether or not anything was
            // found.
            View view = EngToEngFragment.this.progressImage;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            LayoutInflater layoutInflater = _activity.getLayoutInflater();
            for (EnglishWordModel wordModel: wordModelArrayList) {
                View inflate = layoutInflater.inflate(R.layout.item_search_en_en, null);
                TextView textView = (TextView) inflate.findViewById(R.id.item_spellig);
                // The heading is the searched word with the entry's type in brackets, e.g.
                // "run(verb)".
                textView.setText(EngToEngFragment.this.strWord + "(" + wordModel.getStrType() + ")");

                TextView textView2 = (TextView) inflate.findViewById(R.id.item_meaning);
                textView2.setText(wordModel.getStrMeaning());

                // Commas get a following space for display, so "quick,fast" shows as "quick,
                // fast". An empty field leaves the layout's default text in place.
                String replaceAll =  wordModel.getStrSynonym().replaceAll(",", ", ");
                if (replaceAll.length() != 0) {
                    ((TextView) inflate.findViewById(R.id.item_synonyms)).setText(replaceAll);
                }

                String replaceAll2 =  wordModel.getStrAntonym().replaceAll(",", ", ");
                if (replaceAll2.length() != 0) {
                    ((TextView) inflate.findViewById(R.id.item_antonyms)).setText(replaceAll2);
                }

                String replaceAll3 =  wordModel.getStrExample().replaceAll(",", ", ");
                if (replaceAll3.length() != 0) {
                    ((TextView) inflate.findViewById(R.id.item_examples)).setText(replaceAll3);
                }

                String replaceAll4 =  wordModel.getStrSimilar().replaceAll(",", ", ");
                if (replaceAll4.length() != 0) {
                    ((TextView) inflate.findViewById(R.id.item_similar)).setText(replaceAll4);
                }
                EngToEngFragment.this.llRoot.addView(inflate);
            }
        }
    }
}
