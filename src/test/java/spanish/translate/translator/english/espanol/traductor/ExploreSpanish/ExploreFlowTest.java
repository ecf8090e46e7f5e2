/*
 * Walks one session through the reading and study screens using the static helpers of
 * ExploreTestSupport, which start activities, follow started intents, idle the looper, wait on
 * conditions and read the study files. The story's word popup writes the word to
 * usersUnknownWords.txt and its translation to studyWords.txt. Nine more seeded words bring the
 * study set to ten. The same file then feeds the flash cards, their due dates and the quiz
 * answers.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static spanish.translate.translator.english.espanol.traductor.ExploreSpanish.ExploreTestSupport.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import spanish.translate.translator.english.espanol.traductor.R;

/** A word tapped while reading is translated, marked unknown, then studied as a flash card and in a quiz. */
@RunWith(RobolectricTestRunner.class)
public class ExploreFlowTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the support class's prepared state.
        ExploreTestSupport.setUp();
    }

    @Test
    public void wordFromStoryBecomesFlashCardAndQuizQuestion() throws Exception {
        LearnReadSpanishScreen hub = start(LearnReadSpanishScreen.class, new Intent());
        hub.findViewById(R.id.ll_library_card).performClick();
        LibraryScreen library = follow(hub, LibraryScreen.class);
        TabLayout tabs = library.findViewById(R.id.tab_layout);
        // The stories are on the second tab; idling lets the list bind its rows before they are
        // read.
        tabs.getTabAt(1).select();
        idle();
        RecyclerView texts = library.findViewById(R.id.rv_texts_recycler);
        TextView firstStory = texts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.myLibraryTitles);
        assertEquals("Spanish Tales for Beginners", firstStory.getText().toString());
        texts.findViewHolderForAdapterPosition(0).itemView.performClick();
        ReadingScreen reading = follow(library, ReadingScreen.class);

        // the title paragraph "El zorro y las uvas": tap "zorro"
        RecyclerView paragraphs = reading.findViewById(R.id.readingScreenRecycler);
        // The paragraph text is filled in later. Spans are looked for only once the text is a
        // non-empty Spanned.
        waitFor(() -> paragraphText(paragraphs, 0).getText() instanceof Spanned
                && paragraphText(paragraphs, 0).getText().length() > 0);
        TextView title = paragraphText(paragraphs, 0);
        Spanned spanned = (Spanned) title.getText();
        // Clicks every span covering exactly "zorro"; the click opens the word popup.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals("zorro")) {
                span.onClick(title);
            }
        }
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView definition = popup.findViewById(R.id.definitionBox);
        assertEquals("zorro", ((TextView) popup.findViewById(R.id.wordBox)).getText().toString());
        // The definition box shows the loading string until the translation arrives.
        waitFor(() -> !definition.getText().toString().equals(reading.getString(R.string.translation_loading)));
        String translation = definition.getText().toString();
        // Lowercasing makes the check ignore the case of the returned translation.
        assertEquals("fox", translation.toLowerCase());
        popup.findViewById(R.id.unknownButton).performClick();
        // Marking the word unknown writes one line to the unknown-words file and stores the
        // translation under the word in studyWords.txt.
        assertEquals("zorro\n", new String(java.nio.file.Files.readAllBytes(file("usersUnknownWords.txt").toPath())));
        assertEquals(translation, GlobalFunctions.deserializeHashMap(path("studyWords.txt")).get("zorro"));

        // nine more unknown words, so that a quiz of ten can be taken
        seedUnknownWords("perro", "dog", "casa", "house", "agua", "water", "pan", "bread", "uvas", "grapes",
                "calle", "street", "carne", "meat", "sombra", "shadow", "mesa", "table");
        hub.findViewById(R.id.ll_learn_card).performClick();
        LearnScreen learn = follow(hub, LearnScreen.class);
        // Ten cards, "zorro" plus nine seeded words, and all of them are new.
        assertEquals("Cards due: 10", ((TextView) learn.findViewById(R.id.cardsDueText)).getText().toString());
        assertEquals("New cards: 10", ((TextView) learn.findViewById(R.id.newCardsDue)).getText().toString());

        learn.findViewById(R.id.ll_flip_cards).performClick();
        FlipCardScreen cards = follow(learn, FlipCardScreen.class);
        assertEquals("zorro", ((TextView) cards.findViewById(R.id.txt_word_front)).getText().toString());
        assertEquals("1/10", ((TextView) cards.findViewById(R.id.txt_card_count)).getText().toString());
        cards.findViewById(R.id.img_flip_button).performClick();
        TextView back = cards.findViewById(R.id.txt_word_translation);
        waitFor(() -> back.getVisibility() == View.VISIBLE);
        assertEquals(translation, back.getText().toString());
        // Rating the card good moves on to "perro", the first seeded word, and schedules "zorro"
        // for one day after today.
        cards.findViewById(R.id.btn_good).performClick();
        assertEquals("perro", ((TextView) cards.findViewById(R.id.txt_word_front)).getText().toString());
        float[] due = FlipCardScheduleTest.dueDates().get("zorro");
        assertEquals(FlipCardScheduleTest.today() + 1, due[0], 0f);

        learn.findViewById(R.id.ll_quiz_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmation's click, which starts the quiz, run before the started activity is
        // looked up.
        idle();
        QuizScreen quiz = follow(learn, QuizScreen.class);
        // Maps each Spanish word to its stored translation; these translations are the expected
        // answers.
        HashMap<String, String> answers = GlobalFunctions.deserializeHashMap(path("studyWords.txt"));
        int[] boxes = {R.id.txt_answer1, R.id.txt_answer2, R.id.txt_answer3, R.id.txt_answer4};
        for (int question = 1; question <= 10; question++) {
            assertEquals(question + " / 10", ((TextView) quiz.findViewById(R.id.questionTracker)).getText().toString());
            String expected = answers.get(((TextView) quiz.findViewById(R.id.question)).getText().toString());
            // The option whose text matches the expected translation is picked by clicking its
            // parent view, and the loop stops at the first match.
            for (int box : boxes) {
                TextView answer = quiz.findViewById(box);
                if (answer.getText().toString().equals(expected)) {
                    ((View) answer.getParent()).performClick();
                    break;
                }
            }
            assertEquals(quiz.getString(R.string.correct), ((TextView) quiz.findViewById(R.id.questionSubText)).getText().toString());
            // The tenth answer has no next step; the result dialog follows it instead.
            if (question < 10) {
                quiz.findViewById(R.id.nextQuestionButton).performClick();
            }
        }
        Dialog result = ShadowDialog.getLatestDialog();
        // Ten right out of ten, shown as 100 percent.
        assertEquals("Correct Answers: 10/10", ((TextView) result.findViewById(R.id.correctText)).getText().toString());
        assertEquals("100%", ((TextView) result.findViewById(R.id.correctPercent)).getText().toString());
        assertTrue(result.isShowing());
    }
}
