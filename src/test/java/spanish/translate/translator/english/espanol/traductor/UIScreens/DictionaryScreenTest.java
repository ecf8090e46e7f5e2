/*
 * Exercises DictionaryScreen as reached from HomeScreen's dictionary tile: typed text fills the
 * suggestion list, a picked suggestion opens WordMeaningScreen, blank input is refused, and voice
 * input fills the box. suggestionsFor reads the shown rows once filtering has posted its results
 * back to the main looper. One test also calls the adapter's query directly on a thread of its
 * own, to see which thread observers are notified on.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.speech.RecognizerIntent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import spanish.translate.translator.english.espanol.traductor.FindingWord.FindWordSuggestionCursorAdapter;
import spanish.translate.translator.english.espanol.traductor.R;

@RunWith(RobolectricTestRunner.class)
public class DictionaryScreenTest {
    private DictionaryScreen screen;
    private AutoCompleteTextView box;
    private ListView list;

    @Before
    public void setUp() {
        Intent intent = DictFlow.fromHome(R.id.lin_dictionary);
        assertEquals(DictionaryScreen.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(DictionaryScreen.class, intent).setup().get();
        box = screen.findViewById(R.id.autoCompleteView);
        list = screen.findViewById(R.id.lst_suggestion);
    }

    /**
     * Setting the text starts the filter; waitFor idles until the adapter has rows, and each row's
     * word is then read by inflating a view for it. A prefix with no matches never reaches that
     * point, so waitFor throws once its tries run out.
     */
    private ArrayList<String> suggestionsFor(String text) throws Exception {
        box.setText(text);
        DictFlow.waitFor(() -> list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        ArrayList<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView row = (TextView) adapter.getView(i, null, list).findViewById(R.id.item_spellig);
            words.add(row.getText().toString());
        }
        return words;
    }

    @Test
    public void typingListsWordsOfBothColumnsAndPickingOneOpensItsMeaning() throws Exception {
        // "gat" matches the Spanish column, so the shown word is "gato"; "ca" gives two English
        // words, in this order.
        assertEquals(Arrays.asList("gato"), suggestionsFor("gat"));
        assertEquals(Arrays.asList("car", "cat"), suggestionsFor("ca"));
        // The circle shows the upper-case first letter of the row's word: "cat" gives "C".
        TextView circle = list.getAdapter().getView(1, null, list).findViewById(R.id.circleView);
        assertEquals("C", circle.getText().toString());

        // Position 1 is "cat", and that word goes to WordMeaningScreen as the "word" extra.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WordMeaningScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("cat", next.getStringExtra("word"));
    }

    @Test
    public void filteringOutMatchesDoesNotNotifyTheListFromTheFilterThread() throws Exception {
        FindWordSuggestionCursorAdapter adapter = (FindWordSuggestionCursorAdapter) list.getAdapter();
        // Vector is synchronized, because observers could be called on the filter thread while the
        // test thread reads the list.
        List<Thread> notifiedOn = new Vector<>();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifiedOn.add(Thread.currentThread());
            }

            @Override
            public void onInvalidated() {
                notifiedOn.add(Thread.currentThread());
            }
        });
        // "c_t" matches "cat" in the database (LIKE), but the word does not start with the text.
        Thread filter = new Thread(() -> adapter.runQueryOnBackgroundThread("c_t"));
        filter.start();
        // Joining makes the query finish before the recorded threads are checked.
        filter.join();
        assertFalse(notifiedOn.contains(filter));
    }

    @Test
    public void emptySearchShowsToastAndOpensNothing() {
        // Blank text counts as empty, so the go button only shows a toast.
        box.setText("   ");
        screen.findViewById(R.id.img_go).performClick();
        assertEquals("Please Enter Text...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void voiceButtonPutsTheSpokenWordInTheBox() {
        screen.findViewById(R.id.img_Mic).performClick();
        Intent speech = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("house", "mouse")));
        // Answers the recognizer request; the box takes only the first result, "house".
        shadowOf(screen).receiveResult(speech, Activity.RESULT_OK, result);
        assertEquals("house", box.getText().toString());
    }
}
