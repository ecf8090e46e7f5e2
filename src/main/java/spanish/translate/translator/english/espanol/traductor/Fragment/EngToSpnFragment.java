/*
 * Looks up one meaning for the word in the activity intent, records it in history, and shows it as
 * a row with favorite and share controls. onCreateView creates the store helper, reads the "flag"
 * extra into intFlag and calls loadTask, which starts Task. Task's background step asks
 * SqliteAdapter for the meaning and saves a found one to history; otherwise the text becomes
 * "Meaning not found". onPostExecute inflates the row, writes the meaning back into the intent as
 * "meaning", and wires the favorite toggle, whose click handler reads word and meaning back from
 * that intent and flips intFlag between 0 and 1.
 */
package spanish.translate.translator.english.espanol.traductor.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteAdapter;
import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteStoreDictionaryHelper;
import spanish.translate.translator.english.espanol.traductor.DBUtils.WordClass;
import spanish.translate.translator.english.espanol.traductor.R;

public class EngToSpnFragment extends Fragment {
    String strMeaning = "";
    String strWord = "";
    private Activity _activity;
    View progressImage;
    LinearLayout llRoot;

    /**
     * Favorite state: 1 shows the highlighted icon and a click deletes the saved word, 0 shows the
     * plain icon and a click saves it.
     */
    int intFlag;
    ImageView imgFavorite;

    /**
     * Shared by the background history insert and the favorite click handler.
     */
    SqliteStoreDictionaryHelper sqliteStoreDictionaryHelper;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search, null);
        sqliteStoreDictionaryHelper = new SqliteStoreDictionaryHelper(getContext());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        llRoot = (LinearLayout) rootView.findViewById(R.id.ll_root);
        progressImage = llRoot.findViewById(R.id.progress);
        // Sets the starting favorite state; Bundle.getInt returns 0 when the "flag" key is absent.
        intFlag = getActivity().getIntent().getExtras().getInt("flag");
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
            new Task().execute();
            return;
        }
        loadTask();
    }

    public class Task extends AsyncTask<Object, Object, Object> {

        Task() {
        }

        @Override
        public Object doInBackground(Object... params) {
            // Only a non-null result is written to history, so an unfound word is not recorded.
            strMeaning = new SqliteAdapter(_activity).getSpnToEngMeaning(strWord);
            if (strMeaning != null) {
                WordClass wordClass = new WordClass(strWord, strMeaning);
                sqliteStoreDictionaryHelper.insertHistory(wordClass);
                return null;
            }

            // This placeholder is what the row shows and what is later stored in the "meaning"
            // extra.
            strMeaning = "Meaning not found";
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (progressImage != null) {
                progressImage.setVisibility(View.GONE);
            }
            if (EngToSpnFragment.this.llRoot != null) {
                View rowView = _activity.getLayoutInflater().inflate(R.layout.item_en_sp, null);
                TextView txtType = (TextView) rowView.findViewById(R.id.typeofmeaning);
                TextView txtWord = (TextView) rowView.findViewById(R.id.item_spellig);
                TextView txtMeaning = (TextView) rowView.findViewById(R.id.item_meaning);

                txtType.setText("MEANING");
                txtWord.setText(strWord);
                txtMeaning.setText(strMeaning);
                EngToSpnFragment.this.llRoot.addView(rowView);

                // Putting the meaning on the intent lets the favorite handler read word and
                // meaning from the same place.
                Intent intent = _activity.getIntent();
                if (intent != null) {
                    intent.putExtra("meaning", strMeaning);
                }

                imgFavorite = (ImageView) rowView.findViewById(R.id.img_favorite);


                // The starting icon matches intFlag, so a word opened as a favorite appears
                // highlighted.
                if (intFlag == 1) {

                    Log.e("TAG", "onPostExecute: ======");
                    imgFavorite.setImageResource(R.drawable.ic_history_fav_hover);
                }

                imgFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The handler fetches the activity again at click time rather than relying
                        // on the earlier cached one.
                        _activity = getActivity();
                        Intent intent = _activity.getIntent();

                        // From state 0 the icon turns highlighted, a non-empty meaning is inserted
                        // as a favorite, and the flag becomes 1.
                        if (intFlag == 0) {
                            imgFavorite.setImageResource(R.drawable.ic_history_fav_hover);
                            if (intent != null) {
                                String strWord = intent.getStringExtra("word");
                                String strMeaning = intent.getStringExtra("meaning");
                                if (strMeaning != null && strMeaning.length() != 0) {
                                    WordClass wordClass = new WordClass(strWord, strMeaning);
                                    sqliteStoreDictionaryHelper.insertFav(wordClass);
                                }
                            }
                            intFlag = 1;
                        } else if (intFlag == 1){
                            imgFavorite.setImageResource(R.drawable.ic_history_fav);
                            if (intent != null) {
                                String strWord = intent.getStringExtra("word");
                                String strMeaning = intent.getStringExtra("meaning");
                                if (strMeaning != null && strMeaning.length() != 0) {
                                    sqliteStoreDictionaryHelper.delteSavedWord(strWord);
                                }
                            }
                            intFlag = 0;
                        }
                    }
                });

                // The listener keeps the meaning as it is now, while the word is read from strWord
                // when clicked.
                rowView.findViewById(R.id.shareIm).setOnClickListener(new ShareWordClickListener(strMeaning));

            }
        }

        /**
         * Holds the meaning passed at creation and forwards it with the current word to shareWord.
         */
        class ShareWordClickListener implements View.OnClickListener {
            final String meaning;

            ShareWordClickListener(String meaning) {
                this.meaning = meaning;
            }

            @Override
            public void onClick(View view) {
                shareWord(strWord, meaning);
            }
        }

    }

    /**
     * Sends word and meaning as plain text on two lines, e.g. "casa\nhouse", through the system
     * app chooser.
     */
    public void shareWord(String word, String meaning) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        intent.putExtra(Intent.EXTRA_TEXT, word + "\n" + meaning);
        startActivity(Intent.createChooser(intent, "Share Via"));
    }

}
