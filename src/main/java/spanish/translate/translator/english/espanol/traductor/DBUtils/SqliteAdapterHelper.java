/*
 * Provides a read-only connection to the dictionary database by extracting it once from a zipped
 * asset. openDB calls createDB, which copies the archive's contents to DB_PATH only when no file
 * exists there. It then opens that path read-only. Copy failures and IOExceptions surface as Error
 * rather than as checked exceptions.
 */
package spanish.translate.translator.english.espanol.traductor.DBUtils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class SqliteAdapterHelper extends SQLiteOpenHelper
{
    private final String DB_PATH;

    private Context _context;

    public SqliteAdapterHelper(Context context)
    {
        super(context, SqliteConstants.DB_NAME, null, 1);
        this._context = context;
        // The copy is written to and opened from this path in the app's database directory, which
        // differs from the DB_NAME file the superclass manages.
        DB_PATH = context.getDatabasePath("dict_en_es.zip.jpg").getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public SQLiteDatabase openDB() throws SQLException
    {
        try
        {
            createDB();
            return SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
        }
        catch (IOException e)
        {
            throw new Error("Unable to create database");
        }
    }

    public void createDB() throws IOException
    {
        if(!checkDB())
        {
            // Opening the DB_NAME database creates the app's database directory, so the
            // FileOutputStream in copyDB has a folder to write into.
            this.getReadableDatabase();
            try
            {
                copyDB();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new Error("Error copying database");
            }
        }
    }


    private boolean checkDB()
    {
        boolean checkDBExist = false;
        try
        {
            // Only existence is checked; a file already at DB_PATH is never recopied, whatever its
            // contents.
            checkDBExist = new File(DB_PATH).exists();
        }
        catch(SQLiteException e)
        {
        }
        return checkDBExist;
    }


    private void copyDB() throws IOException
    {
        InputStream inputStream;
        ZipInputStream zipInputStream;
        BufferedInputStream bufferedInputStream;
        int bufferLen = 16384;
        FileOutputStream outputStream;

        //Open your local db as the input stream
        inputStream = _context.getAssets().open(SqliteConstants.DB_ZIP_FILE);
        bufferedInputStream = new BufferedInputStream(inputStream);
        zipInputStream = new ZipInputStream(bufferedInputStream);
        while (zipInputStream.getNextEntry() != null)
        {
            byte[] buffer = new byte[bufferLen];
            int read = 0;

            //Open the empty db as the output stream
            outputStream = new FileOutputStream(DB_PATH);

            //transfer bytes from the inputfile to the outputfile
            while ((read = zipInputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, read);
            }

            //Close the streams
            outputStream.flush();
            outputStream.close();
            zipInputStream.closeEntry();
        }
        zipInputStream.close();
        inputStream.close();
    }

}
