/*
 * Provides the app's verb database by assembling a prebuilt SQLite file from eight raw resource
 * chunks, rather than letting SQLiteOpenHelper create one. createDataBase builds the file only
 * when it cannot be opened: it first captures user data from an older database through
 * DBMigration, then copies the chunks, then deletes every other file in the database directory.
 * openDataBase then opens the file read-write and inserts the captured data. Both calls must run
 * on the same instance and in that order, because the captured data is kept in a field. The
 * overridden database getters return the handle opened by openDataBase, so they return null until
 * it has been called.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.DBMigration;

public class SpanishVerbDBHelper extends SQLiteOpenHelper{
    
    private SQLiteDatabase sqLiteDatabase;
    private final Context _context;
    /**
     * deleteOldDatabase removes every other file name in the database directory, so this name
     * decides which database survives.
     */
    private static String DB_NAME = "verbs30.db";

    private DBMigration.DatabaseMigrationSettings databaseMigrationSettings = null;
    
    public SpanishVerbDBHelper(Context context){
        super(context, DB_NAME, null, 1);
        this._context = context;
       
    }

    public File getDatabasePath () {
        return getDatabaseFilePath().getParentFile();
    }

    public File getDatabaseFilePath () {
        return _context.getDatabasePath(DB_NAME);
    }

    public void createDataBase() throws IOException{
        if (!checkDataBase()) {
            // Check for old version of database to migrate old user data across
            databaseMigrationSettings = DBMigration.userDataFromOldDatabase(getDatabasePath(), DB_NAME);
            copyDataBase();
            deleteOldDatabase();
        }
    }
    
    public void openDataBase() throws SQLException {
        sqLiteDatabase = SQLiteDatabase.openDatabase(getDatabaseFilePath().getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);

        // This is null when createDataBase found an existing database or was never called, and
        // then nothing is inserted.
        if (databaseMigrationSettings != null) {
            // Migrate old user data to new database
            DBMigration.insertUserData(databaseMigrationSettings, sqLiteDatabase);
        }
    }

    private boolean checkDataBase(){
        SQLiteDatabase tempDB = null;
        try {
            // Opening without a create flag throws SQLiteException when the file is missing or
            // cannot be opened; that case is reported as false, so createDataBase rebuilds the
            // file.
            tempDB = SQLiteDatabase.openDatabase(getDatabaseFilePath().getAbsolutePath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            Log.e("itipton", "Unable to check for DB");
            e.printStackTrace();
        }
        if(tempDB != null){
            tempDB.close();
        }
        return tempDB != null ? true : false;
    }

    private void deleteOldDatabase () {
        for (String filename : getDatabasePath().list()) {
            // Every file other than DB_NAME is deleted, including a companion file whose name only
            // begins with it, such as verbs30.db-journal.
            if (! DB_NAME.equals(filename))
                new File(getDatabasePath(), filename).delete();
        }
    }

    private void copyDataBase() throws IOException{
        File dbPath= getDatabasePath();
        if (!dbPath.exists())
            dbPath.mkdir();

        FileOutputStream myOutput = new FileOutputStream(getDatabaseFilePath());

        // List of files containing the chunks of database to merge back together
        int [] rawFiles = {
            R.raw.verb_aa,
            R.raw.verb_ab,
            R.raw.verb_ac,
            R.raw.verb_ad,
            R.raw.verb_ae,
            R.raw.verb_af,
            R.raw.verb_ag,
            R.raw.verb_ah,
        };

        // Transfer bytes from the input file chunks to the output file
        byte[] buffer = new byte[1024];
        int length;

        for (int rawFile : rawFiles) {
            InputStream inputfile = _context.getResources().openRawResource(rawFile);
            // read returns -1 at the end of each chunk, which ends the loop; each pass writes only
            // the bytes actually read.
            while ((length = inputfile.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            inputfile.close();
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
    }    
    
    @Override
    public synchronized void close() {
        // Closes the handle opened by openDataBase before the base helper does its own cleanup.
        if(sqLiteDatabase != null)
            sqLiteDatabase.close();
        super.close();
    }

    /**
     * Both hooks are empty because the schema and data come from the copied file, not from SQL run
     * by the helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return sqLiteDatabase;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return sqLiteDatabase;
    }
}
