/*
 * Robolectric tests of ReadingScreen. They cover how words are drawn by list, the tap and
 * long-press menus, a row rebound while its highlights are still being computed, and the reading
 * settings. setUp points LibraryScreen's static file name at the beginner story with isTextsMenu
 * false, and the rebound test instead sets isTextsMenu true and a file it writes itself. Paragraph
 * rows fill in off the main thread, so paragraph waits before any row is read.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spanish.translate.translator.english.espanol.traductor.ExploreSpanish.ExploreTestSupport.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.HashMap;

import spanish.translate.translator.english.espanol.traductor.R;

/** ReadingScreen over the first beginner story, whose title paragraph is "El zorro y las uvas". */
@RunWith(RobolectricTestRunner.class)
public class ReadingScreenTest {
    private Context app;

    @Before
    public void setUp() {
        app = ExploreTestSupport.setUp();
        // ReadingScreen reads these statics to choose its text, so they are set before each start.
        LibraryScreen.strFileName = "Spanish Tales for Beginners.txt";
        LibraryScreen.isTextsMenu = false;
    }

    private static TextView paragraph(ReadingScreen reading, int position) throws Exception {
        RecyclerView recycler = reading.findViewById(R.id.readingScreenRecycler);
        // Waits until the row has text; the row must already be bound, because the holder lookup
        // is not null-checked.
        waitFor(() -> ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView).getText().length() > 0);
        return (TextView) recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The word-drawing span of each word of the text, by word. */
    private static HashMap<String, ReplacementSpan> spans(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // Keyed by the word's text, so a repeated word keeps only one span; the title's five words
        // are all distinct.
        HashMap<String, ReplacementSpan> byWord = new HashMap<>();
        for (ReplacementSpan span : spanned.getSpans(0, spanned.length(), ReplacementSpan.class)) {
            byWord.put(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString(), span);
        }
        return byWord;
    }

    @Test
    public void wordsAreDrawnByTheirListAndTenthTextGivesBadge() throws Exception {
        // el is known, zorro is unknown, and underlining of unknown words is turned on.
        GlobalFunctions.addWordToFile(path("usersKnownWords.txt"), "el");
        seedUnknownWords("zorro", "fox");
        app.getSharedPreferences("theme", 0).edit().putBoolean("unknownUnderline", true).commit();
        // Nine texts are already counted, so opening this one makes the tenth and shows the reader
        // badge dialog.
        for (int i = 0; i < 9; i++) {
            GlobalFunctions.addWordToFile(path("usersTextsForBadge.txt"), "text" + i + ".txt");
        }
        ReadingScreen reading = start(ReadingScreen.class, new Intent());
        assertEquals(app.getString(R.string.readerBadgeTitle),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.badgeDescription)).getText().toString());

        HashMap<String, ReplacementSpan> spans = spans(paragraph(reading, 0));
        // There is one drawing span for each of the five title words: zorro, from the unknown
        // list, is underlined, while El and uvas get the rounded highlight.
        assertEquals(5, spans.size());
        assertTrue(spans.get("zorro") instanceof UnderlinedSpan);
        assertTrue(spans.get("El") instanceof RoundedHighlightSpan);
        assertTrue(spans.get("uvas") instanceof RoundedHighlightSpan);

        // tapping "uvas" speaks it and marks it known
        TextView title = paragraph(reading, 0);
        Spanned text = (Spanned) title.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Finds the tappable span over uvas and calls its onClick with the row.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("uvas")) span.onClick(title);
        }
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.sound).performClick();
        // The sound button speaks the word through the screen's tts, which is read back from its
        // shadow.
        assertEquals("uvas", shadowOf(reading.tts).getLastSpokenText());
        popup.findViewById(R.id.knownButton).performClick();
        // Known appends uvas after el and closes the popup.
        assertEquals("el\nuvas\n", new String(Files.readAllBytes(file("usersKnownWords.txt").toPath())));
        assertFalse(popup.isShowing());
    }

    @Test
    public void paragraphMenuTranslatesAndMarksAllWordsKnown() throws Exception {
        seedUnknownWords("zorro", "fox");
        ReadingScreen reading = start(ReadingScreen.class, new Intent());
        paragraph(reading, 0).performLongClick();
        // The long press opens the paragraph menu, and onMenuItemClick is then called directly
        // with the item id.
        reading.onMenuItemClick(new RoboMenuItem(R.id.translateWithGoogle));
        TextView translation = ShadowDialog.getLatestDialog().findViewById(R.id.definitionBox);
        // The definition box shows translation_loading until the translation arrives from another
        // thread, so the test waits for that text to change.
        waitFor(() -> !translation.getText().toString().equals(app.getString(R.string.translation_loading)));
        assertTrue(translation.getText().toString(), translation.getText().toString().toLowerCase().contains("fox"));

        paragraph(reading, 0).performLongClick();
        reading.onMenuItemClick(new RoboMenuItem(R.id.markKnown));
        // Mark known appends the paragraph's five words, lowercased and in text order, empties the
        // unknown file and drops zorro from the study map.
        assertEquals("el\nzorro\ny\nlas\nuvas\n", new String(Files.readAllBytes(file("usersKnownWords.txt").toPath())));
        assertEquals("", new String(Files.readAllBytes(file("usersUnknownWords.txt").toPath())));
        assertFalse(GlobalFunctions.deserializeHashMap(path("studyWords.txt")).containsKey("zorro"));
    }

    @Test
    public void reboundRowShowsItsNewParagraphAndLeavingShutsSpeech() throws Exception {
        StringBuilder story = new StringBuilder();
        // The 600 steps make 30 lines, each of 19 el zorro pairs plus uvas., 1170 words in all;
        // the short title paragraph follows after a blank line.
        for (int i = 0; i < 600; i++) story.append(i % 20 == 19 ? "uvas.\n" : "el zorro ");
        Files.write(file("long.txt").toPath(), (story + "\nEl zorro y las uvas\n").getBytes());
        LibraryScreen.isTextsMenu = true;
        LibraryScreen.strFileName = "long.txt";
        ActivityController<ReadingScreen> controller = Robolectric.buildActivity(ReadingScreen.class).setup();
        TextView row = paragraph(controller.get(), 0);
        long begun = System.currentTimeMillis();
        // Times one highlight pass over the long row, so the sleep below scales with the speed of
        // the machine running the test.
        controller.get().createHighlightsBackground(row.getText().toString(), 24);
        long took = System.currentTimeMillis() - begun;
        // the row of the long paragraph is bound to it again, then to the short one
        RecyclerView recycler = controller.get().findViewById(R.id.readingScreenRecycler);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
        // Binding the same holder to row 0 and then to row 1 leaves a pass for the long paragraph
        // running while the row now belongs to the short one.
        recycler.getAdapter().bindViewHolder(holder, 0);
        recycler.getAdapter().bindViewHolder(holder, 1);
        // Three times the measured pass plus 300 ms, for example 1200 ms for a 300 ms pass, gives
        // that stale pass time to finish before the row is checked.
        Thread.sleep(3 * took + 300);
        idle();
        assertEquals("El zorro y las uvas", row.getText().toString().trim());

        // Destroying the activity must shut down its text-to-speech.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(controller.get().tts).isShutdown());
    }

    @Test
    public void readingSettingsAreSavedAndApplied() throws Exception {
        ReadingScreen reading = start(ReadingScreen.class, new Intent());
        shadowOf(reading).clickMenuItem(R.id.scrollBar);
        assertEquals(View.VISIBLE, reading.findViewById(R.id.seekBar).getVisibility());
        int paragraphs = ((RecyclerView) reading.findViewById(R.id.readingScreenRecycler)).getAdapter().getItemCount();
        // The seek label is 1-based over the paragraph count, so progress 2 reads 3/N.
        assertEquals("1/" + paragraphs, ((TextView) reading.findViewById(R.id.seekPosition)).getText().toString());
        ((SeekBar) reading.findViewById(R.id.seekBar)).setProgress(2);
        assertEquals("3/" + paragraphs, ((TextView) reading.findViewById(R.id.seekPosition)).getText().toString());

        shadowOf(reading).clickMenuItem(R.id.readingSettingsMenuIcon);
        idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.dyslexicFont).performClick();
        settings.findViewById(R.id.blackBG).performClick();
        ((SeekBar) settings.findViewById(R.id.fontSeekBar)).setProgress(8);
        ((Spinner) settings.findViewById(R.id.unknownSpinner)).setSelection(1);
        idle();
        settings.findViewById(R.id.closeButton).performClick();
        SharedPreferences prefs = app.getSharedPreferences("sharedPrefs", 0);
        assertEquals("openDyslexic", prefs.getString("font", ""));
        assertEquals("black", prefs.getString("bgColor", ""));
        assertEquals(30f, prefs.getFloat("Font Size Value", 0), 0f);
        assertEquals(ContextCompat.getColor(app, R.color.colorBlue), prefs.getInt("Unknown Highlight Value", 0));
        assertEquals(1, app.getSharedPreferences("badgeStatus", 0).getInt("settingsChanged", 0));
        // Closing the dialog counts one settings change for the badge and finishes the screen, so
        // it restarts with the new settings.
        assertTrue(reading.isFinishing());

        ReadingScreen again = follow(reading, ReadingScreen.class);
        TextView text = paragraph(again, 0);
        assertEquals(ContextCompat.getColor(app, R.color.white), text.getCurrentTextColor());
        // getTextSize is in pixels; dividing by scaledDensity gives back the saved 30 sp.
        assertEquals(30f, text.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        shadowOf(again).clickMenuItem(R.id.lineSpacing);
        // The line spacing item saves 60 and switches its title to decrease.
        assertEquals(60f, prefs.getFloat("Line Spacing Value", 0), 0f);
        assertEquals("decrease", prefs.getString("Line Spacing Title", ""));
    }
}
