/*
 * Fills the suggestion list from an in-memory cursor instead of a database cursor. When the filter
 * runs, runQueryOnBackgroundThread builds a SolveQuery, which reads matching rows from
 * SqliteDictionaryDataHelper. It merges repeated words, joining their translations with ", ",
 * sorts them, keeps only the words that start with the typed text and stores them in arrItemList.
 * getView and getSelectedItem use arrItemList to turn a row position back into its word, so the
 * list's order must match the cursor's rows.
 */
package spanish.translate.translator.english.espanol.traductor.FindingWord;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import spanish.translate.translator.english.espanol.traductor.CommonUtil.CircleTextView;
import spanish.translate.translator.english.espanol.traductor.DBUtils.DicDataCursor;
import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteDictionaryDataHelper;
import spanish.translate.translator.english.espanol.traductor.R;

public class FindWordSuggestionCursorAdapter extends SimpleCursorAdapter {

    private static final int[] mViewIds = {R.id.item_spellig};
    private static final String[] mVisible = {"ENGLISH", "HINDI"};
    /**
     * Column names that SolveQuery reports: 0 is the row id (getLong), 1 the word and 2 its joined
     * translations (getString).
     */
    private static final String[] mFields = {"_id", "ENGLISH", "HINDI"};

    public ArrayList<String> arrItemList = new ArrayList<>();
    SqliteDictionaryDataHelper sqliteDictionaryDataHelper;
    private Context _context;

    public FindWordSuggestionCursorAdapter(Context context) {
        // The adapter starts with no cursor; rows appear only after the filter has run.
        super(context, R.layout.item_autocompletebox, null, mVisible, mViewIds, 0);
        _context = context;
        sqliteDictionaryDataHelper = new SqliteDictionaryDataHelper(_context);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Called by the filter off the UI thread, so all the database reading in SolveQuery's
        // constructor happens there.
        return new SolveQuery(constraint);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tempView = super.getView(position, convertView, parent);
        if (tempView != null) {
            CircleTextView circleTextView = tempView.findViewById(R.id.circleView);
            // The circle shows the word's first letter in upper case, for example "C" for "cat";
            // position indexes arrItemList, which holds the words in the same order as the cursor
            // rows.
            circleTextView.setText(arrItemList.get(position).substring(0, 1).toUpperCase());
        }
        return tempView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
    }

    public String getSelectedItem(int position) {
        String item;
        // An empty list gives "" instead of an index error.
        if (arrItemList.isEmpty()) {
            item = "";
        } else {
            item = arrItemList.get(position);
        }
        return item;
    }

    public void notifyData() {
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    public void clearAllData() {
        arrItemList.clear();
        notifyData();
    }

    // Cursor over the dictionary words starting with the typed text, with their joined translations
    class SolveQuery extends AbstractCursor {
        ArrayList<String> english = new ArrayList<>();
        HashMap<String, String> translationMap = new HashMap<>();

        public SolveQuery(CharSequence text) {
            // The TreeSet removes repeated words and sorts them; for example, rows ("cat","gato")
            // and ("cat","felino") become one entry "cat" mapped to "gato, felino".
            TreeSet<String> arrList = new TreeSet<>();
            DicDataCursor dicDataCursor = sqliteDictionaryDataHelper.getSuggestion(text);
            Cursor cursor = dicDataCursor.getCursor();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The cursor type tells which column holds the word: for ENGLISH the word is
                    // column 0 and the translation column 1; otherwise the two are swapped.
                    if (dicDataCursor.getCursorType().equals(DicDataCursor.CursorType.ENGLISH)) {
                        arrList.add(cursor.getString(0));

                        if (translationMap.containsKey(cursor.getString(0))) {
                            translationMap.put(cursor.getString(0), translationMap.get(cursor.getString(0)) + ", " + cursor.getString(1));
                        } else {
                            translationMap.put(cursor.getString(0), cursor.getString(1));
                        }
                    } else {
                        arrList.add(cursor.getString(1));

                        if (translationMap.containsKey(cursor.getString(1))) {
                            translationMap.put(cursor.getString(1), translationMap.get(cursor.getString(1)) + ", " + cursor.getString(0));
                        } else {
                            translationMap.put(cursor.getString(1), cursor.getString(0));
                        }
                    }
                } while (cursor.moveToNext());
            }
            english.addAll(arrList);
            if (cursor != null) {
                cursor.close();
            }
            // The helper is closed once the rows are copied; from here on this cursor only reads
            // its own lists.
            sqliteDictionaryDataHelper.close();
            // Only words starting with the typed text, ignoring case in the root locale, are kept;
            // e.g. "Ca" keeps "cat" and drops "scar". The list is refreshed on the UI thread when
            // the filter hands this cursor over, not from this thread.
            if (!TextUtils.isEmpty(text)) {
                String lowerCase = text.toString().toLowerCase(Locale.ROOT);
                Iterator<String> it = english.iterator();
                while (it.hasNext()) {
                    if (!it.next().toLowerCase(Locale.ROOT).startsWith(lowerCase)) {
                        it.remove();
                    }
                }
            }
            // arrItemList is replaced here so that its indices match this cursor's rows; a new list
            // is made, so the one the UI thread is reading is never changed from this thread.
            arrItemList = new ArrayList<>(english);
        }

        @Override
        public String[] getColumnNames() {
            return mFields;
        }

        @Override

        public int getCount() {
            // The row count is the number of words left after the prefix filter.
            return english.size();
        }

        @Override
        public double getDouble(int column) {
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public float getFloat(int column) {
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public int getInt(int column) {
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public long getLong(int column) {
            if (column != 0) {
                throw new UnsupportedOperationException("unimplemented");
            }
            // The _id column returns the row position, giving the adapter a row id without a
            // database key.
            return mPos;
        }

        @Override
        public short getShort(int column) {
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public String getString(int column) {
            // mPos is the current row, set by AbstractCursor as the cursor moves; column 2 looks
            // up the merged translations for that word.
            String key = english.get(mPos);
            switch (column) {
                case 1:
                    return key;
                case 2:
                    return translationMap.get(key);
                default:
                    throw new UnsupportedOperationException("unimplemented");
            }

        }

        @Override
        public boolean isNull(int column) {
            // Every cell is reported as non-null.
            return false;
        }
    }
}
