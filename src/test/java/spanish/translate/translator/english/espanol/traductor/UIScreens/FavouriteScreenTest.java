/*
 * Covers the favourites flow on words saved straight into SqliteStoreDictionaryHelper:
 * FavouriteScreen lists them, a row opens WordMeaningScreen with the star set, and
 * RemoveHistoryScreen deletes one word or all of them and then returns. setUp runs AsyncTask work
 * inline and stores two favourites, and start idles the looper after setup so that onPostExecute
 * has filled each screen before it is read. saved() reads the store directly to check each change.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteStoreDictionaryHelper;
import spanish.translate.translator.english.espanol.traductor.DBUtils.WordClass;
import spanish.translate.translator.english.espanol.traductor.R;

@RunWith(RobolectricTestRunner.class)
public class FavouriteScreenTest {
    private SqliteStoreDictionaryHelper store;

    /**
     * book is saved before water, which fixes the order that both screens show.
     */
    @Before
    public void setUp() {
        DictFlow.inlineTasks();
        store = new SqliteStoreDictionaryHelper(RuntimeEnvironment.getApplication());
        store.insertFav(new WordClass("book", "libro"));
        store.insertFav(new WordClass("water", "agua"));
    }

    /**
     * Returns the words in the order that getSavedWords gives them.
     */
    private ArrayList<String> saved() {
        ArrayList<String> words = new ArrayList<>();
        for (WordClass w : store.getSavedWords()) {
            words.add(w.getWord());
        }
        return words;
    }

    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertStarts(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void listsSavedWordsAndOpensOneWithItsStarSet() {
        FavouriteScreen screen = start(FavouriteScreen.class, DictFlow.fromHome(R.id.ll_favorite));
        LinearLayout root = screen.findViewById(R.id.ll_root);
        // Two rows, newest first: water was saved last, so it heads the list with its meaning
        // beside it.
        assertEquals(2, root.getChildCount());
        View first = root.getChildAt(0);
        assertEquals("water", ((TextView) first.findViewById(R.id.item_spellig)).getText().toString());
        assertEquals("agua", ((TextView) first.findViewById(R.id.item_meaning)).getText().toString());

        // Opening a word from this list adds flag 1, and the opened screen shows the favourite
        // star.
        first.findViewById(R.id.a).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertStarts(WordMeaningScreen.class, open);
        assertEquals(1, open.getIntExtra("flag", 0));

        WordMeaningScreen meaning = start(WordMeaningScreen.class, open);
        ImageView star = meaning.findViewById(R.id.img_favorite);
        // Drawables are separate objects, so the star is compared with the hover icon by constant
        // state.
        assertEquals(meaning.getDrawable(R.drawable.ic_history_fav_hover).getConstantState(),
                star.getDrawable().getConstantState());
        // Tapping the set star removes water from favourites, which leaves book.
        star.performClick();
        assertEquals(Arrays.asList("book"), saved());
    }

    @Test
    public void removeScreenDeletesOneWordAndReturns() {
        FavouriteScreen screen = start(FavouriteScreen.class, DictFlow.fromHome(R.id.ll_favorite));
        screen.findViewById(R.id.ll_delete).performClick();
        Intent remove = shadowOf(screen).getNextStartedActivity();
        assertStarts(RemoveHistoryScreen.class, remove);

        RemoveHistoryScreen removeScreen = start(RemoveHistoryScreen.class, remove);
        ListView list = removeScreen.findViewById(R.id.lst_remove_list);
        // Here the rows run oldest first, so position 1 is water, the reverse of FavouriteScreen's
        // order.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("water", ((TextView) row.findViewById(R.id.tvWords)).getText().toString());
        row.findViewById(R.id.deleteWord).performClick();
        assertEquals(Arrays.asList("book"), saved());
        // After a delete the screen goes back to FavouriteScreen with CLEAR_TOP, so any activities
        // above an existing FavouriteScreen are closed.
        Intent back = shadowOf(removeScreen).getNextStartedActivity();
        assertStarts(FavouriteScreen.class, back);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void clearAllEmptiesTheListAndReturnsButOnlyWhenThereIsSomething() {
        // RemoveHistoryScreen is opened here with a bare intent, not from FavouriteScreen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoveHistoryScreen.class);
        RemoveHistoryScreen removeScreen = start(RemoveHistoryScreen.class, intent);
        removeScreen.findViewById(R.id.btn_remove).performClick();
        assertTrue(saved().isEmpty());
        assertStarts(FavouriteScreen.class, shadowOf(removeScreen).getNextStartedActivity());

        // A second screen on the now empty store only shows a toast and starts nothing.
        removeScreen = start(RemoveHistoryScreen.class, intent);
        removeScreen.findViewById(R.id.btn_remove).performClick();
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(removeScreen).getNextStartedActivity());
    }
}
