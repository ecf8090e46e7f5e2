/*
 * Keeps the user's saved words (SAVE), search history (HIST) and words of the day (DAYS_WORD) in
 * the asset-backed "save" database. One connection is opened in the constructor and shared by
 * every method without being closed. Delete methods swallow any exception, while inserts let
 * SQLiteDatabase.insert report failure by returning -1. insertHistory and insertFav delete rows
 * for the same word before inserting, so a re-added word gets one row with a new timestamp.
 */
package spanish.translate.translator.english.espanol.traductor.DBUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SqliteStoreDictionaryHelper extends SQLiteAssetHelper
{
    private static final String STR_DATABASE_NAME = "save";
    SQLiteDatabase sqLiteDatabase;

    private final Context _context;

    public SqliteStoreDictionaryHelper(Context context)
    {
        super(context, STR_DATABASE_NAME, null, 1);
        this._context = context;
        sqLiteDatabase = getReadableDatabase();
    }

    private String getDateTime()
    {
        // Local time in the default locale, formatted as yyyy-MM-dd HH:mm:ss; this is the value
        // stored in the created columns.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * The word must match exactly; with no match nothing is deleted and no error is raised.
     */
    public void delteSavedWord(String word)
    {
        try
        {
            sqLiteDatabase.execSQL("delete from SAVE where word=?", new Object[]{word});
        }
        catch (Exception e)
        {
        }
    }

    public void deleteWordDay(String word)
    {

        try
        {
            sqLiteDatabase.execSQL("delete from DAYS_WORD where word=?", new Object[]{word});
        }
        catch (Exception e)
        {
        }
    }

    public ArrayList<WordClass> getSavedWords()
    {
        ArrayList<WordClass> list = new ArrayList<>();

        String selectQuery = "SELECT word, meaning,created FROM SAVE";

        // There is no ORDER BY, so rows come back in SQLite's table order; the columns map to
        // WordClass as word, example and date.
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {
            do
            {
                WordClass e = new WordClass(c.getString(0), c.getString(1), c.getString(2));
                list.add(e);
            } while (c.moveToNext());
        }

        try
        {
            c.close();
        }
        catch (Exception e)
        {

        }
        return list;
    }


    public void deleteHistoryWord(String word)
    {
        {

            try
            {
                sqLiteDatabase.execSQL("delete from HIST where word=?", new Object[]{word});
            }
            catch (Exception e)
            {
            }
        }
    }

    public void delteAllHistoryWord()
    {

        try
        {
            sqLiteDatabase.execSQL("delete from HIST");
        }
        catch (Exception e)
        {
        }
    }


    /**
     * Deletes only rows matching the given word, the same as delteSavedWord; delteAllSavedWord1
     * clears the table.
     */
    public void delteAllSavedWord(String word)
    {

        try
        {
            sqLiteDatabase.execSQL("delete from SAVE where word=?", new Object[]{word});
        }
        catch (Exception e)
        {
        }
    }

    public void delteAllSavedWord1()
    {

        try
        {
            sqLiteDatabase.execSQL("delete from SAVE");
        }
        catch (Exception e)
        {
        }
    }


    public ArrayList<WordClass> getHistoryWords()
    {
        ArrayList<WordClass> list = new ArrayList<>();

        String selectQuery = "SELECT word, meaning,created FROM HIST";

        // Same mapping as getSavedWords: meaning becomes the example field and created becomes the
        // date.
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {
            do
            {
                WordClass e = new WordClass(c.getString(0), c.getString(1), c.getString(2));
                list.add(e);
            } while (c.moveToNext());
        }

        try
        {
            c.close();
        }
        catch (Exception e)
        {

        }

        return list;
    }


    public void insertDayWord(WordClass wordClass)
    {
        ContentValues values = new ContentValues();

        // Column names are uppercase here; SQLite matches column names without regard to case.
        values.put("WORD", wordClass.getWord());
        values.put("EXAMPLE", wordClass.getExample());
        values.put("CREATED", getDateTime());

        sqLiteDatabase.insert("DAYS_WORD", null, values);
        values.clear();
    }

    public void insertHistory(WordClass wordClass)
    {
        // Removing the old row first keeps one HIST row per word, carrying the latest time.
        deleteHistoryWord(wordClass.getWord());

        ContentValues values = new ContentValues();

        values.put("word", wordClass.getWord());
        // The meaning column is filled from the example field, matching how getHistoryWords reads
        // it back.
        values.put("meaning", wordClass.getExample());
        values.put("created", getDateTime());

        sqLiteDatabase.insert("HIST", null, values);
        values.clear();
    }


    public void insertFav(WordClass wordClass)
    {
        // Same delete-then-insert as insertHistory, applied to SAVE.
        delteSavedWord(wordClass.getWord());

        ContentValues values = new ContentValues();

        values.put("word", wordClass.getWord());
        values.put("meaning", wordClass.getExample());
        values.put("created", getDateTime());

        sqLiteDatabase.insert("SAVE", null, values);
        values.clear();
    }

}
