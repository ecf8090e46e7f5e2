/*
 * Tests the word meaning screen under Robolectric. The screen is opened with a word in its intent
 * and the main looper is drained, then the test reads the rows built in each tab fragment and
 * checks the side effects: history and saved-word rows in the store helper, the share chooser, and
 * the speech engine. `open` replaces the `controller` and `screen` fields on every call, so a test
 * that opens twice reads only the latest screen. History and saved words are read through fresh
 * `SqliteStoreDictionaryHelper` instances, so they reflect what the screen wrote and not any
 * in-memory state.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteDictionaryDataHelper;
import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteStoreDictionaryHelper;
import spanish.translate.translator.english.espanol.traductor.DBUtils.WordClass;
import spanish.translate.translator.english.espanol.traductor.Fragment.EngToEngFragment;
import spanish.translate.translator.english.espanol.traductor.Fragment.EngToSpnFragment;
import spanish.translate.translator.english.espanol.traductor.R;

@RunWith(RobolectricTestRunner.class)
public class WordMeaningScreenTest {
    /**
     * Set by each `open` call; `speakerReadsTheWordAloudAndClosingReleasesTheVoice` needs it to
     * drive the lifecycle down to destroy.
     */
    private ActivityController<WordMeaningScreen> controller;
    private WordMeaningScreen screen;

    @Before
    public void setUp() {
        // Runs before every test, ahead of any screen being opened.
        DictFlow.inlineTasks();
    }

    /** Opens the screen as DictionaryScreen's search does, with the word as the only extra. */
    private void open(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordMeaningScreen.class).putExtra("word", word);
        // `setup()` takes the activity through create, start and resume, so the tab fragments
        // exist once it returns.
        controller = Robolectric.buildActivity(WordMeaningScreen.class, intent).setup();
        screen = controller.get();
        // Draining the main looper runs work the screen posted while starting, so the result rows
        // are in place before any assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the `ll_root` layout of the first attached fragment of the given class. It throws
     * `AssertionError` when no such fragment is attached, so a missing tab fails with a clear
     * message instead of a null dereference.
     */
    private LinearLayout rows(Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.ll_root);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Casts the found view to `TextView`, so the id must belong to a text view in the row layout.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Formats each saved entry as word=example, for example "house=casa, hogar", so one list
     * comparison checks both the word and its stored meaning.
     */
    private static ArrayList<String> savedWords() {
        ArrayList<String> words = new ArrayList<>();
        for (WordClass w : new SqliteStoreDictionaryHelper(RuntimeEnvironment.getApplication()).getSavedWords()) {
            words.add(w.getWord() + "=" + w.getExample());
        }
        return words;
    }

    @Test
    public void englishToSpanishShowsMeaningRecordsHistoryTogglesStarAndShares() {
        open("house");
        assertEquals("English To Spanish", screen.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tabs)
                .getTabAt(0).getText().toString());
        // Child 0 of `ll_root` is the progress view (see the not-found test), so the first result
        // row is at index 1.
        View row = rows(EngToSpnFragment.class).getChildAt(1);
        assertEquals("house", text(row, R.id.item_spellig));
        assertEquals("casa, hogar", text(row, R.id.item_meaning));
        // Opening the screen alone writes one history row, and that row holds the shown meaning as
        // its example.
        ArrayList<WordClass> history = new SqliteStoreDictionaryHelper(screen).getHistoryWords();
        assertEquals(1, history.size());
        assertEquals("casa, hogar", history.get(0).getExample());

        ImageView star = row.findViewById(R.id.img_favorite);
        // The first click saves the word and swaps the star icon; the icon is compared through
        // `getConstantState()` because two separately loaded drawables are different objects.
        star.performClick();
        assertEquals(Arrays.asList("house=casa, hogar"), savedWords());
        assertEquals(screen.getDrawable(R.drawable.ic_history_fav_hover).getConstantState(),
                star.getDrawable().getConstantState());
        // A second click on the same star removes the saved word again.
        star.performClick();
        assertTrue(savedWords().isEmpty());

        row.findViewById(R.id.shareIm).performClick();
        // Sharing starts a chooser, and the intent that carries the text sits inside it under
        // `EXTRA_INTENT`. The text is the word, a newline, then the meaning.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("house\ncasa, hogar", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void spanishWordIsLookedUpTheOtherWayAndUnknownWordIsNotFound() {
        open("gato");
        assertEquals("cat", text(rows(EngToSpnFragment.class).getChildAt(1), R.id.item_meaning));
        // The first screen is finished before the field is overwritten by the second `open`;
        // history from both opens lands in the same store.
        screen.finish();
        open("xyzzy");
        assertEquals("Meaning not found", text(rows(EngToSpnFragment.class).getChildAt(1), R.id.item_meaning));
        assertEquals(1, rows(EngToEngFragment.class).getChildCount()); // the progress view alone
        // Only the found word is in history, not the unknown one with the placeholder text.
        ArrayList<WordClass> history = new SqliteStoreDictionaryHelper(screen).getHistoryWords();
        assertEquals(1, history.size());
        assertEquals("gato=cat", history.get(0).getWord() + "=" + history.get(0).getExample());
    }

    @Test
    public void englishToEnglishListsEveryEntryOfTheWord() {
        open("run");
        LinearLayout root = rows(EngToEngFragment.class);
        // Three children: the progress view, then one row per entry, here the verb and the noun
        // senses of "run".
        assertEquals(3, root.getChildCount());
        View verb = root.getChildAt(1);
        // The spelling line appends the part of speech in parentheses to the word.
        assertEquals("run(verb)", text(verb, R.id.item_spellig));
        assertEquals("to move quickly on foot", text(verb, R.id.item_meaning));
        assertEquals("sprint, dash, race", text(verb, R.id.item_synonyms));
        assertEquals("walk, stop", text(verb, R.id.item_antonyms));
        assertEquals("She runs five kilometres every day.", text(verb, R.id.item_examples));
        assertEquals("runner, running", text(verb, R.id.item_similar));
        assertEquals("run(noun)", text(root.getChildAt(2), R.id.item_spellig));

        // One helper answers a second lookup and a suggestion search after the first lookup.
        SqliteDictionaryDataHelper helper = new SqliteDictionaryDataHelper(screen);
        assertEquals(2, helper.getEnglishToEnglish("run").size());
        assertEquals(2, helper.getEnglishToEnglish("run").size());
        assertEquals(3, helper.getSuggestion("ca").getCursor().getCount()); // car twice, cat
    }

    @Test
    public void speakerReadsTheWordAloudAndClosingReleasesTheVoice() {
        open("apple");
        // The speaker control speaks the word that was opened, read back from the last engine the
        // shadow created.
        screen.findViewById(R.id.llSpeaker).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("apple", shadowOf(tts).getLastSpokenText());
        // The screen must shut the engine down somewhere in pause, stop or destroy; the assertion
        // only checks that it has after all three.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }
}
