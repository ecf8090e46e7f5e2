/*
 * Looks up translations in the copied dictionary database. open() asks the helper for a read-only
 * connection, and getSpnToEngMeaning searches the en column first, then the es column, closing the
 * connection before it returns.
 */
package spanish.translate.translator.english.espanol.traductor.DBUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SqliteAdapter
{
    protected SqliteAdapterHelper sqliteAdapterHelper;
    protected SQLiteDatabase sqLiteDatabase;

    public SqliteAdapter(Context context)
    {
        sqliteAdapterHelper = new SqliteAdapterHelper(context);
    }

    public String getSpnToEngMeaning(String stringToSearch) throws NullPointerException
    {
        open();
        // group_concat is an aggregate, so this query yields one row whose value is null when no
        // en value matches; a null argument is bound as the text "null".
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT group_concat(es, ', ') FROM  dict_en_es WHERE en LIKE ?", new String[]{String.valueOf(stringToSearch)});
        String retMeaning = "";

        if (cursor.moveToFirst())
        {
            do {
                retMeaning = cursor.getString(0);
            }while (cursor.moveToNext());
        }
        // Only a null result triggers the reverse lookup; the first cursor is closed before being
        // replaced here.
        if (retMeaning == null)
        {
            cursor.close();
            cursor = sqLiteDatabase.rawQuery("select group_concat(en, ', ') from  dict_en_es WHERE es LIKE ?", new String[]{String.valueOf(stringToSearch)});
            if (cursor.moveToFirst())
            {
                do {
                    retMeaning = cursor.getString(0);
                }while (cursor.moveToNext());
            }

        }

        cursor.close();
        // This closes the connection from open(), so each lookup opens a new one.
        sqLiteDatabase.close();
        return retMeaning;


    }
    public synchronized SqliteAdapter open() throws SQLException
    {
        sqLiteDatabase = sqliteAdapterHelper.openDB();
        return this;
    }

    /**
     * Closes the helper's own database, not the connection held in sqLiteDatabase.
     */
    public synchronized void close()
    {
        sqliteAdapterHelper.close();
    }

}
