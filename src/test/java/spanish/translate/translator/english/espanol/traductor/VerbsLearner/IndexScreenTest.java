/*
 * Tests the verb index screen under Robolectric. It is reached from the home screen's verbs tile
 * or started directly, and its tabs are list pages in a pager. `tabList` drains the main looper,
 * takes the list of the page currently shown, waits for its loader, and lays out its rows. The
 * tests check that tapping a verb starts the conjugations screen with the verb's id and texts as
 * extras, that a settings result reloads the list, and that search links open a verb or nothing.
 * In landscape the conjugations appear in a pane beside the list instead of a new activity.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.HomeScreen;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ConjugationsFragment;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.IndexFragment;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    /** The list of the index tab on screen, once it holds rows. */
    private static ListView tabList(IndexScreen activity) {
        // Draining the looper first lets pending fragment work finish before the current page is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        IndexFragment index = (IndexFragment) activity.getSupportFragmentManager().findFragmentById(R.id.list);
        // `getCurrentFragment` is the page the pager shows now, so switching the pager changes
        // which list is returned.
        ListView list = ((ListFragment) index.getCurrentFragment()).getListView();
        LoaderWait.until(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void verbsTileShowsSpanishVerbsAndTapOpensConjugations() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.btn_verbs).performClick();
        // The intent the tile started is reused to build the index screen, so the test covers what
        // the tile passes along.
        Intent tile = shadowOf(home).getNextStartedActivity();
        IndexScreen activity = Robolectric.buildActivity(IndexScreen.class, tile).setup().get();
        ListView list = tabList(activity);
        // The adapter holds five rows, and row 1 shows "hablar" with its English meaning.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("hablar", text(list, 1, R.id.main));
        assertEquals("to speak", text(list, 1, R.id.translation));

        // Tapping row 1 starts the conjugations screen with the verb's id (2), its Spanish name
        // and its English meaning as extras.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConjugationsScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("selectedVerbId", -1));
        assertEquals("hablar", next.getStringExtra("selectedVerbLanguage"));
        assertEquals("to speak", next.getStringExtra("selectedVerbLocalised"));
    }

    @Test
    public void settingsEntryStartsSettingsAndAChangeReloadsTheList() {
        IndexScreen activity = Robolectric.buildActivity(IndexScreen.class).setup().get();
        tabList(activity);
        shadowOf(activity).clickMenuItem(R.id.settingsView);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VerbSettingScreen.class.getName(), settings.intent.getComponent().getClassName());
        // Settings are started for a result with request code 100, the code under which the result
        // is delivered below.
        assertEquals(100, settings.requestCode);

        // The preference is changed before the result arrives, so the reload reads French
        // translations.
        activity.getSharedPreferences("traductor.translate.sv", 0).edit().putString("translation_language", "fr").commit();
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent().putExtra("changed", true));
        // `tabList` is called inside the wait so each poll reads the list the pager shows at that
        // moment.
        LoaderWait.until(() -> "parler".equals(text(tabList(activity), 1, R.id.translation)));
        assertEquals("parler", text(tabList(activity), 1, R.id.translation));
    }

    @Test
    public void pickedSuggestionOpensThatVerb() {
        ActivityController<IndexScreen> controller = Robolectric.buildActivity(IndexScreen.class).setup();
        // The suggestion path ends in "speak", which matches the English meaning "to speak".
        Cursor suggestions = controller.get().getContentResolver().query(Uri.parse(
                "content://spanish.translate.translator.english.espanol.traductor.ContentProviderOfVerb/verbs/search_suggest_query/speak"),
                null, null, null, null);
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("to speak", suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        String data = suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
        suggestions.close();

        // Delivering an `ACTION_VIEW` intent with the suggestion's data URI makes the running
        // screen start the conjugations screen for verb 2.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ConjugationsScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("selectedVerbId", -1));
        assertEquals("hablar", next.getStringExtra("selectedVerbLanguage"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheVerbBesideTheListCopiesItAndListsItInHistory() {
        IndexScreen activity = Robolectric.buildActivity(IndexScreen.class).setup().get();
        ListView list = tabList(activity);
        // In landscape the tap fills the pane and retitles the activity; no new activity is
        // started.
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pane = activity.getSupportFragmentManager().findFragmentById(R.id.conjugations);
        assertTrue(pane instanceof ConjugationsFragment);
        // The pane's first child page is the indicative list; waiting for its rows ensures the
        // tables are loaded before the copy.
        ListView indicative = ((ListFragment) pane.getChildFragmentManager().getFragments().get(0)).getListView();
        LoaderWait.until(() -> indicative.getAdapter().getCount() > 0);
        assertEquals("hablar (to speak)", activity.getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The copy menu item on the index screen copies the tables shown in the pane.
        shadowOf(activity).clickMenuItem(R.id.menu_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("yo hablo"));

        ((ViewPager) activity.findViewById(R.id.index_viewpager)).setCurrentItem(1, false);
        ListView history = tabList(activity);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("hablar", text(history, 0, R.id.main));
    }

    @Test
    public void viewLinkWithoutDataOrIdOpensNothing() {
        ActivityController<IndexScreen> controller = Robolectric.buildActivity(IndexScreen.class).setup();
        // Three view links: one with no data, one with a verb but no id, and one whose id "two" is
        // not a number. None of them may start an activity.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("data://lookup?language=hablar")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("data://lookup?language=hablar&id=two")));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
