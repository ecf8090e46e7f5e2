/*
 * Carries a user's favourites and history from an older verbs database file into a new one in two
 * steps. userDataFromOldDatabase reads them into a DatabaseMigrationSettings holder, and
 * insertUserData writes that holder into an already open destination database. The read side never
 * throws: any failure yields null, which the write side treats as nothing to copy. History keeps
 * its read order through a LinkedHashMap keyed by verb id.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class DBMigration {
    public static DatabaseMigrationSettings userDataFromOldDatabase(File databaseDirectory, String currentDatabaseName) {
        DatabaseMigrationSettings result = null;
        SQLiteDatabase db = null;
        try {
            // A missing directory, no candidate file, or any exception below all end in a null
            // result.
            if (!databaseDirectory.exists()) {
                return result;
            }

            //Going to all the sqlite files in db directory
            String[] filenames = databaseDirectory.list();
            // list() returns null when the path cannot be listed; the loop then throws, and the
            // catch turns that into null.
            List<File> files = new ArrayList<>();
            for (String filename : filenames) {
                // Only other files named verbs*.db qualify. The current database is skipped so it
                // is never read as its own predecessor.
                if (!currentDatabaseName.equals(filename) && filename.endsWith(".db") && filename.startsWith("verbs")) {
                    File f = new File(databaseDirectory, filename);
                    files.add(f);
                }
            }

            if (files.isEmpty()) {
                return result;
            }

            //Order the list by last modified date so the first file is the most recent one
            Collections.sort(files, new DescFileDateComparator());

            // Only the newest candidate is read, and it is opened read-only, so older files are
            // ignored and no file is changed.
            db = SQLiteDatabase.openDatabase(files.get(0).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            //Get favourites
            List<Long> favourites = new ArrayList<>();
            Cursor favsCursor = db.query("favourite", new String[]{"verbid"}, null, null, null, null, null);
            while (favsCursor.moveToNext()) {
                long verbId = favsCursor.getLong(favsCursor.getColumnIndexOrThrow("verbid"));
                favourites.add(verbId);
            }
            favsCursor.close();
            //Get history items
            LinkedHashMap<Long, Long> historyElements = new LinkedHashMap<>();
            Cursor historyCursor = db.query("history", new String[]{"timestamp", "verbid"}, null, null, null, null, null, null);
            while (historyCursor.moveToNext()) {
                long timestamp = historyCursor.getLong(historyCursor.getColumnIndexOrThrow("timestamp"));
                long verbId = historyCursor.getLong(historyCursor.getColumnIndexOrThrow("verbid"));
                // A verb id seen twice keeps the later timestamp but its first position, because
                // re-inserting into a LinkedHashMap keeps the original order. For example, rows
                // for verbs 5, 7, 5 with times 10, 20, 30 give {5=30, 7=20}.
                historyElements.put(verbId, timestamp);
            }
            historyCursor.close();

            result = new DatabaseMigrationSettings(favourites, historyElements);
        } catch (Exception e) {
            // Reached, for example, when the old file lacks the favourite or history table;
            // whatever was already read is dropped.
            Log.e("VERBS", "An error occurred when getting migrations. Most likely old database which doesn't have favourites..", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Does nothing for null. Otherwise it inserts each favourite, then each history entry in map
     * order, one row per insert call.
     */
    public static void insertUserData(DatabaseMigrationSettings migrationSettings, SQLiteDatabase destinationDatabase) {
        if (migrationSettings != null) {
            for (Long verbId : migrationSettings.favourites) {
                ContentValues cv = new ContentValues();
                cv.put("verbid", verbId);
                destinationDatabase.insert("favourite", null, cv);
            }
            LinkedHashMap<Long, Long> map = migrationSettings.historyItems;
            for (Long verbId : map.keySet()) {
                ContentValues cv = new ContentValues();
                cv.put("verbid", verbId);
                cv.put("timestamp", map.get(verbId));
                destinationDatabase.insert("history", null, cv);
            }
        }
    }

    public static class DatabaseMigrationSettings {
        List<Long> favourites;
        LinkedHashMap<Long, Long> historyItems;

        public DatabaseMigrationSettings(List<Long> favourites, LinkedHashMap<Long, Long> historyItems) {
            this.favourites = favourites;
            this.historyItems = historyItems;
        }
    }
}
