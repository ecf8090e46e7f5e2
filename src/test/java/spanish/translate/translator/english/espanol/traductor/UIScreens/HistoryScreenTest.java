/*
 * Records lookups by opening WordMeaningScreen for each word, then checks HistoryScreen's list,
 * the opening and sharing of a row, and clearing everything. AsyncTask work runs inline, and the
 * looper is idled after each step so that database writes and list updates have landed before the
 * checks.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteStoreDictionaryHelper;
import spanish.translate.translator.english.espanol.traductor.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

    /**
     * Opening WordMeaningScreen with a "word" extra is what adds the word to history; the screen
     * is then closed.
     */
    private static void lookUp(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordMeaningScreen.class).putExtra("word", word);
        Robolectric.buildActivity(WordMeaningScreen.class, intent).setup().get().finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsLookedUpWordsNewestFirstOpensSharesAndClears() {
        DictFlow.inlineTasks();
        lookUp("cat");
        lookUp("dog");
        // A repeated lookup keeps one row per word and moves that word to the top, giving cat,
        // then dog.
        lookUp("cat");

        HistoryScreen screen = Robolectric.buildActivity(HistoryScreen.class, DictFlow.fromHome(R.id.ll_history)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout root = screen.findViewById(R.id.ll_root);
        assertEquals(2, root.getChildCount());
        View first = root.getChildAt(0);
        assertEquals("cat", text(first, R.id.item_spellig));
        assertEquals("gato", text(first, R.id.item_meaning));
        assertEquals("dog", text(root.getChildAt(1), R.id.item_spellig));

        first.findViewById(R.id.a).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(WordMeaningScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("cat", open.getStringExtra("word"));

        first.findViewById(R.id.shareIm).performClick();
        // The started intent is a chooser; the share intent itself is in its EXTRA_INTENT, and its
        // text begins with the word and then the meaning.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("cat\ngato\n"));

        // Clearing empties both the shown list and the stored history.
        screen.findViewById(R.id.lin_clear_hist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, root.getChildCount());
        assertTrue(new SqliteStoreDictionaryHelper(screen).getHistoryWords().isEmpty());
    }
}
