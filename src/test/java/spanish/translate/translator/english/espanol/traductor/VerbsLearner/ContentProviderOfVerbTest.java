package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spanish.translate.translator.english.espanol.traductor.R;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderOfVerbTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void conjugationsCoverEveryTypeAndSectionsMarkFirstLetters() {
        Cursor conjugations = resolver.query(Uri.withAppendedPath(ContentProviderOfVerb.VERBS_URI, "2"),
                new String[]{"_id", "pronoun", "verb", "conjugation_type_id", "voice_file"}, null, null, "conjugation_type_id");
        Set<String> types = new HashSet<>();
        while (conjugations.moveToNext()) {
            types.add(conjugations.getString(3));
        }
        conjugations.close();
        assertEquals(24, types.size());

        Cursor sections = resolver.query(Uri.withAppendedPath(ContentProviderOfVerb.VERBS_URI, "sections"),
                new String[]{"section", "position"}, "lang_code = ?", new String[]{"es"}, "position");
        StringBuilder found = new StringBuilder();
        while (sections.moveToNext()) {
            found.append(sections.getString(0)).append(sections.getInt(1));
        }
        sections.close();
        assertEquals("C0H1S2T3V4", found.toString());
    }

    @Test
    public void suggestionsMatchConjugatedFormsWhenAskedAndMarkFavourites() {
        RuntimeEnvironment.getApplication().getSharedPreferences("traductor.translate.sv", 0).edit()
                .putBoolean("include_conjugations", true).commit();
        ContentValues favourite = new ContentValues();
        favourite.put("verbid", 4);
        resolver.insert(ContentProviderOfVerb.FAVOURITES_URI, favourite);

        Cursor suggestions = resolver.query(Uri.withAppendedPath(ContentProviderOfVerb.VERBS_URI,
                SearchManager.SUGGEST_URI_PATH_QUERY + "/tienes"), null, null, null, null);
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("tener", suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals(R.drawable.ic_fav_con_hover, suggestions.getInt(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_ICON_2)));
        assertTrue(suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA)).endsWith("id=4&favourite=1"));
        suggestions.close();
    }
}
