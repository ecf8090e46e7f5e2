/*
 * Robolectric tests drive the phrase-learning screens from the home tile to spoken phrases,
 * covering the category grid, one category's list, the favourites list and the search screen. They
 * star and unstar rows in each place. They check that a star survives a rebind, is read back
 * through SQLitePhrasesHelper on another screen, and that each list speaks through one
 * TextToSpeech engine that its screen shuts down. The helpers start an activity and drain the main
 * looper, and lay out a RecyclerView at a fixed 1080x1920 size so its rows exist. After each test
 * the helper's static instance is cleared, so a later test does not reuse a helper made for an
 * earlier application.
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class PhrasesTest {

    @After
    public void dropSharedHelper() throws Exception {
        // The helper is a static singleton; each test has a fresh app and database copy.
        Field field = SQLitePhrasesHelper.class.getDeclaredField("sqLitePhrasesHelper");
        // getDeclaredField finds the field whatever its access, and setAccessible lets the write
        // below go through even if the field is private.
        field.setAccessible(true);
        // For a static field the receiver argument is ignored, so null is passed there; the second
        // null drops the cached helper.
        field.set(null, null);
    }

    /**
     * setup() runs create, start and resume. Idling the main looper afterwards runs work posted
     * during startup before any assertion looks at the views.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent intentFor(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * RecyclerView only creates view holders in a layout pass, so it is measured and laid out at
     * an exact 1080x1920. Only positions that fit in that area get a holder.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // callers must ask only for rows inside the laid-out area.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rebinds every row from the adapter's models, as scrolling or a new filter does. */
    private static void rebind(RecyclerView rv) {
        // Marking the data changed and laying out again makes every row bind afresh from its
        // model. A star that lived only in the clicked view, not in the model, would be lost here.
        rv.getAdapter().notifyDataSetChanged();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void categoryGridOpensPhrasesThatSpeakOnTap() {
        HomeScreen homeScreen = start(HomeScreen.class, intentFor(HomeScreen.class));
        homeScreen.findViewById(R.id.btn_phrases).performClick();
        // getNextStartedActivity removes the queued intent, so later calls see only activities
        // started after this one.
        Intent phrasesTile = shadowOf(homeScreen).getNextStartedActivity();
        assertEquals(PhraseOfSpanishScreen.class.getName(), phrasesTile.getComponent().getClassName());

        PhraseOfSpanishScreen home = start(PhraseOfSpanishScreen.class, phrasesTile);
        GridView grid = home.findViewById(R.id.catGridView);
        // The grid holds 19 category tiles. Passing a null convertView to getView inflates a fresh
        // cell for each position read.
        assertEquals(19, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Greeting", text(cell, R.id.heading_txt));
        assertEquals("Saludos", text(cell, R.id.sp_txt));

        // Each tile's label (AppCommon) names the category the database opens for it.
        for (int i = 18; i >= 0; i--) {
            View tile = grid.getAdapter().getView(i, null, grid);
            grid.performItemClick(tile, i, i);
            assertEquals(text(tile, R.id.heading_txt), shadowOf(home).peekNextStartedActivity().getStringExtra("name"));
            int id = shadowOf(home).peekNextStartedActivity().getIntExtra("id", 0);
            // The id carried by the intent must open a category holding at least two phrases in
            // the database.
            assertTrue(SQLitePhrasesHelper.getInstance(home, "learnspanish.sqlite").getCategoryDetail(String.valueOf(id)).size() >= 2);
            if (i > 0) shadowOf(home).getNextStartedActivity();
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhrasesScreen.class.getName(), next.getComponent().getClassName());

        PhrasesScreen phrases = start(PhrasesScreen.class, next);
        assertEquals("Greeting", ((TextView) phrases.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView rv = list(phrases, R.id.rv_category);
        // Greeting holds four phrases; row 0 shows Hello with its Spanish Hola.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Hello", text(row(rv, 0), R.id.item_english_text));
        assertEquals("Hola", text(row(rv, 0), R.id.item_translate_text));

        // Tapping the card of row 1 speaks its Spanish text. getLastTextToSpeechInstance returns
        // the engine the screen created.
        row(rv, 1).findViewById(R.id.carView).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Buenos días", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void starInCategoryIsKeptOnRebindAndListedInFavouritesWhereUnstarringEmptiesIt() {
        // Opens Greeting directly by its category id 101, skipping the grid.
        Intent greeting = intentFor(PhrasesScreen.class).putExtra("id", 101).putExtra("name", "Greeting");
        PhrasesScreen phrases = start(PhrasesScreen.class, greeting);
        RecyclerView rv = list(phrases, R.id.rv_category);
        // Tapping the outline star stars the row. After the rebind the filled star must show and
        // the outline must be gone, proving the model holds the star.
        row(rv, 0).findViewById(R.id.item_fav_line).performClick();
        rebind(rv);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.item_fav).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.item_fav_line).getVisibility());

        // A new screen reads through the same helper in this test, so it sees the star set above.
        PhraseOfSpanishScreen home = start(PhraseOfSpanishScreen.class, intentFor(PhraseOfSpanishScreen.class));
        home.findViewById(R.id.fav_menu).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhrasesFavoriteScreen.class.getName(), next.getComponent().getClassName());

        PhrasesFavoriteScreen favourites = start(PhrasesFavoriteScreen.class, next);
        RecyclerView favList = list(favourites, R.id.rv_favorite);
        View empty = favourites.findViewById(R.id.txt_no_fav_found);
        // Two favourites appear although this test starred only Hello. Nice to meet you was
        // already starred before the test touched anything, and it is listed second.
        assertEquals(2, favList.getAdapter().getItemCount());
        assertEquals("Hello", text(row(favList, 0), R.id.item_english_text));
        assertEquals("Nice to meet you", text(row(favList, 1), R.id.item_english_text));
        assertEquals(View.GONE, empty.getVisibility());

        // Tapping the filled star unstars Hello. The list drops to one row, and the empty message
        // stays hidden while a row remains.
        row(favList, 0).findViewById(R.id.item_fav).performClick();
        rebind(favList);
        assertEquals(1, favList.getAdapter().getItemCount());
        assertEquals("Nice to meet you", text(row(favList, 0), R.id.item_english_text));
        assertEquals(View.GONE, empty.getVisibility());
        // Unstarring the last row empties the list at once and shows the no-favourites message,
        // with no rebind needed.
        row(favList, 0).findViewById(R.id.item_fav).performClick();
        assertEquals(0, favList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // A freshly opened favourites screen also shows the empty message, so the unstarring
        // reached storage and not only the adapter.
        PhrasesFavoriteScreen reopened = start(PhrasesFavoriteScreen.class, intentFor(PhrasesFavoriteScreen.class));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.txt_no_fav_found).getVisibility());
    }

    @Test
    public void searchFiltersByEnglishKeepsStarsAndSaysWhenNothingMatches() {
        PhraseOfSpanishScreen home = start(PhraseOfSpanishScreen.class, intentFor(PhraseOfSpanishScreen.class));
        home.findViewById(R.id.search_menu).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhraseOfSearchScreen.class.getName(), next.getComponent().getClassName());

        PhraseOfSearchScreen search = start(PhraseOfSearchScreen.class, next);
        EditText editText = search.findViewById(R.id.editText);
        RecyclerView rv = list(search, R.id.rv_courses);
        // With no query the search list shows all 42 phrases.
        assertEquals(42, rv.getAdapter().getItemCount());

        // Uppercase THE still matches two phrases containing the, so the filter ignores case.
        editText.setText("THE");
        // Each filter change swaps the rows, so the list is laid out again before any row is read.
        rv = list(search, R.id.rv_courses);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Where is the train station?", text(row(rv, 1), R.id.item_english_text));
        // Stars row 0 of the two matches. The the bill query below shows that row with its star
        // filled.
        row(rv, 0).findViewById(R.id.item_fav_line).performClick();

        editText.setText("the bill");
        rv = list(search, R.id.rv_courses);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("La cuenta, por favor", text(row(rv, 0), R.id.item_translate_text));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.item_fav).getVisibility());
        // Two favourites are counted: the one just starred plus the one already starred in the
        // database.
        assertEquals(2, SQLitePhrasesHelper.getInstance(search, "learnspanish.sqlite").getFavorites().size());
        // Unstarring from search must restore the outline star after a rebind.
        row(rv, 0).findViewById(R.id.item_fav).performClick();
        rebind(rv);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.item_fav_line).getVisibility());

        editText.setText("zebra");
        rv = list(search, R.id.rv_courses);
        // A query matching nothing leaves the list empty and raises a toast.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPhraseListSpeaksThroughOneEngineThatItsScreenShutsDown() {
        Intent greeting = intentFor(PhrasesScreen.class).putExtra("id", 101).putExtra("name", "Greeting");
        speaksThroughOneEngine(Robolectric.buildActivity(PhrasesScreen.class, greeting), R.id.rv_category);
        speaksThroughOneEngine(Robolectric.buildActivity(PhraseOfSearchScreen.class), R.id.rv_courses);
        speaksThroughOneEngine(Robolectric.buildActivity(PhrasesFavoriteScreen.class), R.id.rv_favorite);
    }

    private static void speaksThroughOneEngine(ActivityController<? extends Activity> screen, int listId) {
        // Runs the whole setup, then lays out the list so row 0 exists.
        RecyclerView rv = list(screen.setup().get(), listId);
        // The engine created during setup is captured before any rebind or tap.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        rebind(rv);
        row(rv, 0).findViewById(R.id.carView).performClick();
        // assertSame proves that neither rebinding rows nor tapping one made a second engine. Row
        // 0's Spanish text must be what that one engine spoke.
        assertSame(tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(text(row(rv, 0), R.id.item_translate_text), shadowOf(tts).getLastSpokenText());
        // Taking the screen through pause, stop and destroy must shut the captured engine down.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }
}
