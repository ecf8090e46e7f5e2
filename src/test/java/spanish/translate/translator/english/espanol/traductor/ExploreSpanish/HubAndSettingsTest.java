/*
 * Robolectric tests of the hub's first visit, the settings screen and the my-words list. The tests
 * drive real activities and dialogs, then check the language setting preferences, static fields
 * and word files those screens change. The first two tests clear the language preferences, so the
 * hub treats the visit as a first one and shows its language choice dialog. Story text and
 * dictionary loads finish off the main thread and are awaited with waitFor.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spanish.translate.translator.english.espanol.traductor.ExploreSpanish.ExploreTestSupport.*;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import spanish.translate.translator.english.espanol.traductor.R;

/** The hub's first visit, the settings screen and the my-words list. */
@RunWith(RobolectricTestRunner.class)
public class HubAndSettingsTest {
    private Context app;
    /**
     * The language setting preferences that the shared setUp pre-fills.
     */
    private SharedPreferences language;

    @Before
    public void setUp() {
        app = ExploreTestSupport.setUp();
        language = app.getSharedPreferences("language setting", 0);
    }

    @Test
    public void firstVisitChoosesEnglishAndLibraryOffersEnglishStory() throws Exception {
        // Clearing drops popup_shown and tutorialShown, so the hub runs its first-visit flow and
        // sets tutorialShown again during start.
        language.edit().clear().commit();
        LearnReadSpanishScreen hub = start(LearnReadSpanishScreen.class, new Intent());
        assertTrue(language.getBoolean("tutorialShown", false));
        Dialog choice = ShadowDialog.getLatestDialog();
        // Save stays hidden until a flag is picked, so the flag must be clicked first.
        assertEquals(View.GONE, choice.findViewById(R.id.saveButton).getVisibility());
        choice.findViewById(R.id.usa).performClick();
        choice.findViewById(R.id.saveButton).performClick();
        assertEquals("english", language.getString("targetLanguage", ""));
        assertTrue(language.getBoolean("popup_shown", false));
        assertFalse(choice.isShowing());

        hub.findViewById(R.id.ll_library_card).performClick();
        LibraryScreen library = follow(hub, LibraryScreen.class);
        ((TabLayout) library.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView stories = library.findViewById(R.id.rv_texts_recycler);
        assertEquals(1, stories.getAdapter().getItemCount());
        assertEquals("Alice+\u00f4+\u00e7+\u00fbs Adventures in Wonderland", ((TextView) stories
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.myLibraryTitles)).getText().toString());
        stories.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView paragraphs = follow(library, ReadingScreen.class).findViewById(R.id.readingScreenRecycler);
        // Paragraph text is filled in off the main thread, so the test waits until row 0 has text
        // before reading it.
        waitFor(() -> paragraphText(paragraphs, 0).getText().length() > 0);
        assertEquals("Chapter I. Down the Rabbit-Hole", paragraphText(paragraphs, 0).getText().toString().trim());
    }

    @Test
    public void hubLoadsTheChosenDictionaryQuietlyWhenSoundIsOff() throws Exception {
        language.edit().clear().commit();
        app.getSharedPreferences("soundSetting", 0).edit().putBoolean("sound", false).commit();
        // Both statics are reset so the wait below can only pass on a dictionary that this start
        // loads.
        LearnReadSpanishScreen.intThreadStarted = 0;
        LearnReadSpanishScreen.wordNodeList = null;
        LearnReadSpanishScreen hub = start(LearnReadSpanishScreen.class, new Intent());
        // With sound off, the hub leaves mdLoadSound unset.
        assertNull(hub.mdLoadSound);
        waitFor(() -> LearnReadSpanishScreen.wordNodeList != null);
        // Before any language is chosen, the loaded lists begin with casa; once English is saved,
        // the hub loads lists whose first word is house and whose extra field is noun.
        assertEquals("casa", LearnReadSpanishScreen.wordNodeList.item(0).getTextContent());
        assertEquals("house, home", LearnReadSpanishScreen.definitionNodeList.item(0).getTextContent());

        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.usa).performClick();
        choice.findViewById(R.id.saveButton).performClick();
        waitFor(() -> LearnReadSpanishScreen.wordNodeList.item(0).getTextContent().equals("house"));
        assertEquals("noun", LearnReadSpanishScreen.extraNodeList.item(0).getTextContent());
        assertNull(hub.mdLoadSound);
    }

    @Test
    public void settingsTurnSoundOffAndChangeLanguage() {
        ActivityController<SettingsScreen> controller = Robolectric.buildActivity(SettingsScreen.class).setup();
        SettingsScreen settings = controller.get();
        SwitchMaterial sound = settings.findViewById(R.id.soundSwitch);
        assertTrue(sound.isChecked());
        // One click toggles the switch and writes sound false at once, with no save step.
        sound.performClick();
        assertFalse(app.getSharedPreferences("soundSetting", 0).getBoolean("sound", true));

        // The counter is static, so it is zeroed first to make the expected value exactly 1.
        LearnReadSpanishScreen.intTargetLanguageChanged = 0;
        assertTrue(settings.onMenuItemClick(new RoboMenuItem(R.id.englishItem)));
        assertEquals("english", language.getString("targetLanguage", ""));
        assertEquals(1, LearnReadSpanishScreen.intTargetLanguageChanged);
        // The flag image is read only after a pause and resume cycle.
        controller.pause().resume();
        ImageView flag = settings.findViewById(R.id.img_language_flag_icon);
        assertEquals(R.drawable.ic_united_states, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myWordsTabsAndLongPressRemoval() throws Exception {
        // Two known words and one unknown word; Agua is added after perro but is expected first in
        // the list.
        for (String word : new String[]{"perro", "Agua"}) GlobalFunctions.addWordToFile(path("usersKnownWords.txt"), word);
        GlobalFunctions.addWordToFile(path("usersUnknownWords.txt"), "casa");
        MyWordScreen words = start(MyWordScreen.class, new Intent());
        RecyclerView list = words.findViewById(R.id.rv_words_recycler);
        assertEquals("Agua", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.myLibraryTitles)).getText().toString());
        // Tab 0 lists known and unknown words together, 3 here; tab 1 shows only the two known
        // words, and tab 2 only the one unknown word.
        assertEquals(3, list.getAdapter().getItemCount());
        ((TabLayout) words.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Long-pressing row 1 and confirming removes perro, so the known-words file afterwards
        // holds only Agua.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Agua\n", new String(Files.readAllBytes(file("usersKnownWords.txt").toPath())));
        ((TabLayout) words.findViewById(R.id.tab_layout)).getTabAt(0).select();
        idle();
        // The removal also shows on tab 0, where 3 becomes 2.
        assertEquals(2, list.getAdapter().getItemCount());
        ((TabLayout) words.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
