package spanish.translate.translator.english.espanol.traductor.DBUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

import spanish.translate.translator.english.espanol.traductor.Fragment.EnglishWordModel;

/**
 * Read-only lookups against the asset-packaged "VT_DB_3" database, opened in the constructor and
 * shared by all methods; each lookup reopens it if an earlier one closed it.
 */
public class SqliteDictionaryDataHelper extends SQLiteAssetHelper
{
    private static final String STR_DATABASE_NAME = "VT_DB_3";

    private final Context _context;
    SQLiteDatabase sqLiteDatabase;

    public SqliteDictionaryDataHelper(Context context)
    {

        super(context, STR_DATABASE_NAME, null, 1);
        this._context = context;
        sqLiteDatabase = getReadableDatabase();
    }

    public ArrayList<EnglishWordModel> getEnglishToEnglish(String strEnglishWord)
    {
        ArrayList<EnglishWordModel> list = new ArrayList<>();

        // LIKE without wildcards matches the whole word, though case-insensitively for ASCII in
        // SQLite.
        String selectQuery = "select type,synonym,antonym,example,meaning,similar from ENGLISH WHERE WORD LIKE ?";
        sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(strEnglishWord)});
        if (cursor.moveToFirst())
            do
            {
                EnglishWordModel wordModel = new EnglishWordModel();
                wordModel.setStrType(cursor.getString(0));
                wordModel.setStrSynonym(cursor.getString(1));
                wordModel.setStrAntonym(cursor.getString(2));
                wordModel.setStrExample(cursor.getString(3));
                wordModel.setStrMeaning(cursor.getString(4));
                wordModel.setStrSimilar(cursor.getString(5));
                list.add(wordModel);
            } while (cursor.moveToNext());

        cursor.close();
        // Closes the shared database; the next call on this instance reopens it.
        sqLiteDatabase.close();

        return list;
    }

    /**
     * Prefix search, capped at 800 rows; returns null instead of throwing if either query fails.
     */
    public DicDataCursor getSuggestion(CharSequence charSequence)
    {
        DicDataCursor.CursorType cursorType = DicDataCursor.CursorType.ENGLISH;
        Cursor cursor = null;
        try
        {
            sqLiteDatabase = getReadableDatabase();
            //english to hindi forward
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM ENGLISH_HINDI WHERE ENGLISH LIKE ? LIMIT 800", new String[]{charSequence + "%"});
            // The first cursor is closed and replaced when it is empty.
            if (cursor.getCount() == 0)
            {
                cursor.close();
                //if nothing found in english to hindi search in hindi to english
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM ENGLISH_HINDI WHERE hindi LIKE ? LIMIT 800", new String[]{charSequence + "%"});
                // Stays ENGLISH when both searches are empty, so the type reflects a match only
                // when count is above 0.
                if (cursor.getCount() > 0)
                    cursorType = DicDataCursor.CursorType.HINDI;
            }

            // The caller owns the returned cursor and must close it.
            return new DicDataCursor(cursor, cursorType);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
