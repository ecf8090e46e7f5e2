/*
 * Tests `ContentProviderOfVerb` through the application's `ContentResolver`. The tests query a
 * verb's conjugation rows, the letter sections of the index, search suggestions and favourites.
 * Which text a suggestion may match is switched through the "traductor.translate.sv" preferences:
 * the translation language, whether translations count, and whether conjugated forms count. A last
 * test checks that `DBMigration` closes an older database file whether reading it succeeds or
 * fails.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.DBMigration;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderOfVerbTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void conjugationsCoverEveryTypeAndSectionsMarkFirstLetters() {
        // Appending a verb id to `VERBS_URI` returns that verb's conjugation rows, here for id 2,
        // ordered by `conjugation_type_id`.
        Cursor conjugations = resolver.query(Uri.withAppendedPath(ContentProviderOfVerb.VERBS_URI, "2"),
                new String[]{"_id", "pronoun", "verb", "conjugation_type_id", "voice_file"}, null, null, "conjugation_type_id");
        Set<String> types = new HashSet<>();
        while (conjugations.moveToNext()) {
            // Index 3 is `conjugation_type_id` in the projection order above; the set keeps one
            // entry per distinct type.
            types.add(conjugations.getString(3));
        }
        conjugations.close();
        assertEquals(24, types.size());

        // The "sections" path lists index letters for a language, each with the list position
        // where its section starts.
        Cursor sections = resolver.query(Uri.withAppendedPath(ContentProviderOfVerb.VERBS_URI, "sections"),
                new String[]{"section", "position"}, "lang_code = ?", new String[]{"es"}, "position");
        StringBuilder found = new StringBuilder();
        while (sections.moveToNext()) {
            found.append(sections.getString(0)).append(sections.getInt(1));
        }
        sections.close();
        // Each letter is followed by its position, so "C0" means section C starts at position 0.
        assertEquals("C0H1S2T3V4", found.toString());
    }

    @Test
    public void suggestionsMatchConjugatedFormsWhenAskedAndMarkFavourites() {
        // Turning on `include_conjugations` lets a conjugated form such as "tienes" find its
        // infinitive.
        RuntimeEnvironment.getApplication().getSharedPreferences("traductor.translate.sv", 0).edit()
                .putBoolean("include_conjugations", true).commit();
        ContentValues favourite = new ContentValues();
        // Marking verb 4 as a favourite changes how its suggestion is returned below.
        favourite.put("verbid", 4);
        resolver.insert(ContentProviderOfVerb.FAVOURITES_URI, favourite);

        Cursor suggestions = resolver.query(Uri.withAppendedPath(ContentProviderOfVerb.VERBS_URI,
                SearchManager.SUGGEST_URI_PATH_QUERY + "/tienes"), null, null, null, null);
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("tener", suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // A favourite verb's suggestion carries the favourite icon in `SUGGEST_COLUMN_ICON_2`, and
        // its intent data ends with its id and favourite=1.
        assertEquals(R.drawable.ic_fav_con_hover, suggestions.getInt(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_ICON_2)));
        assertTrue(suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA)).endsWith("id=4&favourite=1"));
        suggestions.close();
    }

    /**
     * Fails unless exactly one suggestion matches, then returns that suggestion's first text
     * column.
     */
    private String onlySuggestion(String text) {
        Cursor suggestions = resolver.query(Uri.withAppendedPath(ContentProviderOfVerb.VERBS_URI,
                SearchManager.SUGGEST_URI_PATH_QUERY + "/" + text), null, null, null, null);
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        String verb = suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
        suggestions.close();
        return verb;
    }

    @Test
    public void suggestionsFollowTheTextWithAChosenLanguageOrWithoutTranslations() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("traductor.translate.sv", 0);
        // With French chosen as the translation language, the French word "parler" leads to
        // "hablar".
        prefs.edit().putString("translation_language", "fr").commit();
        assertEquals("hablar", onlySuggestion("parler"));
        // With an empty language and translations excluded, the match is on the Spanish verb
        // itself.
        prefs.edit().putString("translation_language", "").putBoolean("include_translation", false).commit();
        assertEquals("vivir", onlySuggestion("vivir"));
        // `include_translation` stays false here; only conjugated forms are added to what can
        // match.
        prefs.edit().putBoolean("include_conjugations", true).commit();
        assertEquals("tener", onlySuggestion("tienes"));
    }

    @Test
    public void favouritesAnswerWithoutProjectionAndWithASelection() {
        ContentValues favourite = new ContentValues();
        favourite.put("verbid", 5);
        resolver.insert(ContentProviderOfVerb.FAVOURITES_URI, favourite);
        // The same `ContentValues` is reused with `verbid` overwritten, giving two favourite rows,
        // for verbs 5 and 1.
        favourite.put("verbid", 1);
        resolver.insert(ContentProviderOfVerb.FAVOURITES_URI, favourite);

        // A null projection is accepted and still returns every favourite row.
        Cursor all = resolver.query(ContentProviderOfVerb.FAVOURITES_URI, null, null, null, null);
        assertEquals(2, all.getCount());
        all.close();
        // A projection plus a selection narrows the result to verb 5, whose Spanish column reads
        // "vivir".
        Cursor one = resolver.query(ContentProviderOfVerb.FAVOURITES_URI, new String[]{"spanish"}, "verbid = ?", new String[]{"5"}, null);
        assertEquals(1, one.getCount());
        one.moveToFirst();
        assertEquals("vivir", one.getString(0));
        one.close();
    }

    private static boolean isOpen(File file) {
        // Calls the static `getActiveDatabases` method of `SQLiteDatabase` by reflection and
        // matches open databases by file path.
        List<SQLiteDatabase> databases = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        for (SQLiteDatabase database : databases) {
            if (database.isOpen() && file.getPath().equals(database.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void migrationClosesTheOldDatabaseWhetherItReadsOrFails() {
        // The old "verbs29.db" file is placed in the same directory that holds "verbs30.db".
        File directory = RuntimeEnvironment.getApplication().getDatabasePath("verbs30.db").getParentFile();
        File old = new File(directory, "verbs29.db");
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(old, null);
        // A minimal old schema with a `favourite` table, a `history` table and one favourite row;
        // the file is closed before the migration reads it.
        database.execSQL("CREATE TABLE favourite (_id INTEGER PRIMARY KEY, verbid INTEGER)");
        database.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY, verbid INTEGER, timestamp INTEGER)");
        database.execSQL("INSERT INTO favourite (verbid) VALUES (3)");
        database.close();
        // With both tables present the read returns a non-null result and leaves the old file
        // closed.
        assertTrue(DBMigration.userDataFromOldDatabase(directory, "verbs30.db") != null);
        assertFalse(isOpen(old));

        database = SQLiteDatabase.openOrCreateDatabase(old, null);
        // Dropping `history` makes the read fail; it then returns null, and the old file must
        // still end up closed.
        database.execSQL("DROP TABLE history");
        database.close();
        assertEquals(null, DBMigration.userDataFromOldDatabase(directory, "verbs30.db"));
        assertFalse(isOpen(old));
    }
}
