/*
 * Connects a search box to a list of dictionary suggestions. init must be called once, with an
 * activity whose layout contains the list, the mic image and the autocomplete view; it installs a
 * first adapter and the listeners. Each text change builds a new FindWordSuggestionCursorAdapter,
 * puts it in the list and filters it on the typed text. A tap on a row becomes the word at that
 * position, which is passed to the listener set through setOnListItemClickListener, if one is set.
 */
package spanish.translate.translator.english.espanol.traductor.FindingWord;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import spanish.translate.translator.english.espanol.traductor.R;

public class FindWord {
    private static final String TAG = "FindWord";
    ImageView imgMic;
    private Activity _activity;
    private ListView listView;
    private FindWordSuggestionCursorAdapter suggestionCursorAdapter;
    private OnListItemClickListener onListItemClickListener;

    public void init(Activity activity) {

        _activity = activity;
        suggestionCursorAdapter = new FindWordSuggestionCursorAdapter(activity);

        listView = activity.findViewById(R.id.lst_suggestion);
        imgMic = activity.findViewById(R.id.img_Mic);

        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(suggestionCursorAdapter);

        //add text-change listener
        AutoCompleteTextView autoCompleteTextView = activity.findViewById(R.id.autoCompleteView);
        autoCompleteTextView.addTextChangedListener(new SearchTextWatcher(activity));

        listView.setOnItemClickListener(new WordItemClick());
    }

    class WordItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (onListItemClickListener != null) {
                // The adapter is read from the list instead of from the field, since the text
                // watcher replaces the adapter; the position indexes that adapter's word list.
                onListItemClickListener.onListItemClick(((FindWordSuggestionCursorAdapter) parent.getAdapter()).getSelectedItem(position));
            }
        }
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.onListItemClickListener = listener;
    }

    public interface OnListItemClickListener {
        void onListItemClick(String item);
    }

    class SearchTextWatcher implements TextWatcher {
        final Activity watcherActivity;

        SearchTextWatcher(Activity activity) {
            this.watcherActivity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke starts from a fresh adapter whose word list is empty.
            suggestionCursorAdapter = null;
            suggestionCursorAdapter = new FindWordSuggestionCursorAdapter(watcherActivity);
            listView.setAdapter(suggestionCursorAdapter);
            if (s != null) {
                suggestionCursorAdapter.arrItemList.clear();
                listView.clearTextFilter();
                // The filter runs the query on a worker thread through runQueryOnBackgroundThread
                // and later hands the resulting cursor to the adapter.
                suggestionCursorAdapter.getFilter().filter(s);

                // When the box becomes empty, for example after deleting the last letter, the word
                // list is cleared.
                if (s.toString().length() == 0) {
                    suggestionCursorAdapter.clearAllData();
                }

                suggestionCursorAdapter.notifyData();
                listView.invalidateViews();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
