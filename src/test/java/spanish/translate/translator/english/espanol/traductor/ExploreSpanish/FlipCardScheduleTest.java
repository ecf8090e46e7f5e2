/*
 * Robolectric tests of the flash-card scheduler. setUp seeds five unknown words and writes a
 * due-date map for three of them. Each test then starts a screen and reads back the preferences
 * and files that screen wrote. Due dates are whole day numbers from today(), so every expected
 * date is written as today() plus or minus some days. dueDates reads the map the screen saved back
 * from the same file setUp wrote.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static spanish.translate.translator.english.espanol.traductor.ExploreSpanish.ExploreTestSupport.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;

import spanish.translate.translator.english.espanol.traductor.R;

/** Due dates of the flash cards and the counts of the learn screen. */
@RunWith(RobolectricTestRunner.class)
public class FlipCardScheduleTest {
    private Context app;

    /**
     * Year times 365 plus day of year is not a true day count across years, but it rises by one
     * each day within a year; it stays below 2^24, so a float holds it exactly and the date checks
     * can use a zero delta.
     */
    static float today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 365 + c.get(Calendar.DAY_OF_YEAR);
    }

    @SuppressWarnings("unchecked")
    static HashMap<String, float[]> dueDates() throws Exception {
        // Each value is a pair: the due day first, then the interval in days.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(
                RuntimeEnvironment.getApplication().getFilesDir() + "flashcardDueDates.txt"))) {
            return (HashMap<String, float[]>) in.readObject();
        }
    }

    /** Unknown words: new "casa" and "pan"; "perro" and "gato" due yesterday, "agua" due tomorrow. */
    @Before
    public void setUp() throws Exception {
        app = ExploreTestSupport.setUp();
        seedUnknownWords("casa", "house", "perro", "dog", "agua", "water", "gato", "cat", "pan", "bread");
        // perro and gato share yesterday's date but start with intervals 1.45 and 3, so Good grows
        // them to different lengths; casa and pan get no entry and count as new.
        HashMap<String, float[]> due = new HashMap<>();
        due.put("perro", new float[]{today() - 1, 1.45f});
        due.put("agua", new float[]{today() + 1, 1.45f});
        due.put("gato", new float[]{today() - 1, 3f});
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(app.getFilesDir() + "flashcardDueDates.txt"))) {
            out.writeObject(due);
        }
    }

    @Test
    public void removeGoodAndAgainScheduleTheCards() throws Exception {
        // The session holds four cards: the two new words casa and pan, then the two overdue ones;
        // agua is due tomorrow and stays out.
        FlipCardScreen cards = start(FlipCardScreen.class, new Intent());
        TextView front = cards.findViewById(R.id.txt_word_front);
        TextView count = cards.findViewById(R.id.txt_card_count);
        // new cards first, in file order, then the cards due
        assertEquals("casa", front.getText().toString());
        assertEquals("1/4", count.getText().toString());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.txt_new_card).getVisibility());

        cards.findViewById(R.id.btn_remove).performClick();
        // Remove moves the word to the known list and out of the session, so the total falls from
        // 4 to 3.
        assertEquals("casa\n", new String(Files.readAllBytes(file("usersKnownWords.txt").toPath())));
        assertFalse(new String(Files.readAllBytes(file("usersUnknownWords.txt").toPath())).contains("casa"));
        assertEquals("pan", front.getText().toString());
        assertEquals("1/3", count.getText().toString());

        cards.findViewById(R.id.btn_good).performClick();
        // Good on a new card adds it to the day's newWords count.
        assertEquals(1, app.getSharedPreferences("dailyReview", 0).getInt("newWords", 0));
        assertEquals("2/3", count.getText().toString());
        // perro and gato are both due yesterday and their order is not fixed, so the test records
        // which came first and branches on it.
        String first = front.getText().toString();
        cards.findViewById(R.id.btn_good).performClick();
        cards.findViewById(R.id.btn_again).performClick();
        // Again puts the card back at the end of this session
        assertEquals("4/4", count.getText().toString());
        String second = first.equals("perro") ? "gato" : "perro";
        assertEquals(second, front.getText().toString());

        HashMap<String, float[]> due = dueDates();
        // pan, answered Good as a new card, is due tomorrow with the starting interval 1.45.
        assertEquals(today() + 1, due.get("pan")[0], 0f);
        assertEquals(1.45f, due.get("pan")[1], 1e-5f);
        // the interval grows by 1.45: 1.45 -> 2.1025 (due in 2 days), 3 -> 4.35 (due in 4 days)
        float grown = first.equals("perro") ? 2.1025f : 4.35f;
        assertEquals(grown, due.get(first)[1], 1e-4f);
        // Math.round turns 2.1025 into 2 days and 4.35 into 4 days.
        assertEquals(today() + Math.round(grown), due.get(first)[0], 0f);
        // The word answered Again is due tomorrow, with its interval reset to 1.
        assertEquals(today() + 1, due.get(second)[0], 0f);
        assertEquals(1f, due.get(second)[1], 0f);
        assertEquals(today() + 1, due.get("agua")[0], 0f);

        // Good on the repeated card ends the session, and the empty view shows reviewsFinished.
        cards.findViewById(R.id.btn_good).performClick();
        assertEquals(cards.getString(R.string.reviewsFinished), ((TextView) cards.findViewById(R.id.txt_empty_view)).getText().toString());
    }

    @Test
    public void settingsLimitNewCardsPerDay() {
        FlipCardScreen cards = start(FlipCardScreen.class, new Intent());
        cards.findViewById(R.id.img_more).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        CustomEditText number = settings.findViewById(R.id.editTextNumber);
        // With no newWordsMax saved in dailyReview, the dialog shows 10.
        assertEquals("10", number.getText().toString());
        number.setText("1");
        settings.findViewById(R.id.newLastRadio).performClick();
        settings.findViewById(R.id.saveButton).performClick();
        SharedPreferences review = app.getSharedPreferences("dailyReview", 0);
        assertEquals(1, review.getInt("newWordsMax", 0));
        assertEquals("newLast", review.getString("reviewOrder", ""));
        // Saving finishes the screen and starts a fresh FlipCardScreen, which follow then opens.
        assertTrue(cards.isFinishing());

        FlipCardScreen again = follow(cards, FlipCardScreen.class);
        // due cards first, then one new card
        assertEquals("3", ((TextView) again.findViewById(R.id.txt_card_count)).getText().toString().split("/")[1]);
    }

    @Test
    public void learnScreenCountsDueAndNewCardsOnANewDay() {
        // yesterday all ten new words of the day were studied
        app.getSharedPreferences("dailyReview", 0).edit()
                .putFloat("date", today() - 1).putInt("newWords", 10).commit();
        LearnScreen learn = start(LearnScreen.class, new Intent());
        // The stored date is yesterday, so the screen treats today as a new day: newWords goes
        // from 10 back to 0 and both new words are offered again. The due total of 4 equals the
        // two overdue words plus the two new ones.
        assertEquals("New cards: 2", ((TextView) learn.findViewById(R.id.newCardsDue)).getText().toString());
        assertEquals("Cards due: 4", ((TextView) learn.findViewById(R.id.cardsDueText)).getText().toString());
        assertEquals(0, app.getSharedPreferences("dailyReview", 0).getInt("newWords", -1));
    }
}
