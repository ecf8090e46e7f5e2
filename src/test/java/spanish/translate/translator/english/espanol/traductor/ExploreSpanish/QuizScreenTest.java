/*
 * Robolectric tests of the quiz and of the learn screen that launches it. setUp seeds eleven
 * unknown words with translations. The tests set QuizScreen's static isPractice and
 * intQuestionTotal before starting it, the same two fields the learn screen's count dialog fills
 * in. The right answer to a question is looked up by the question word in the study map the seed
 * wrote. Answers are chosen by clicking the parent view of each answer TextView.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static spanish.translate.translator.english.espanol.traductor.ExploreSpanish.ExploreTestSupport.*;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import spanish.translate.translator.english.espanol.traductor.R;

/** The quiz's choices, its answer check, its two modes and the question count the learn screen asks for. */
@RunWith(RobolectricTestRunner.class)
public class QuizScreenTest {
    /**
     * The four answer slots, in screen order.
     */
    private static final int[] ANSWERS = {R.id.txt_answer1, R.id.txt_answer2, R.id.txt_answer3, R.id.txt_answer4};
    private Context app;

    @Before
    public void setUp() {
        app = ExploreTestSupport.setUp();
        seedUnknownWords("uno", "one", "dos", "two", "tres", "three", "cuatro", "four", "cinco", "five",
                "seis", "six", "siete", "seven", "ocho", "eight", "nueve", "nine", "diez", "ten", "once", "eleven");
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static TextView wrongAnswer(QuizScreen quiz, String right) {
        for (int id : ANSWERS) {
            // Returns the first slot whose text differs from the right translation; if all four
            // show it, the test fails.
            if (!text(quiz.getWindow().getDecorView(), id).equals(right)) return quiz.findViewById(id);
        }
        throw new AssertionError("every choice is the right one");
    }

    @Test
    public void learnScreenAsksForQuestionCountWithinTheWords() {
        LearnScreen learn = start(LearnScreen.class, new Intent());
        // The quiz card opens an alert; its negative button leads to the question-count dialog
        // and, as asserted below, to practice mode.
        learn.findViewById(R.id.ll_quiz_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Dialog count = ShadowDialog.getLatestDialog();
        CustomEditText number = count.findViewById(R.id.editTextNumber);
        number.setText("12");
        count.findViewById(R.id.saveButton).performClick();
        // 12 is more than the 11 seeded words, so save shows the range message ending in 11 and
        // starts nothing; 11 is then accepted.
        assertEquals(app.getString(R.string.pleaseEnterNumberBetween) + "11.", text(count.getWindow().getDecorView(), R.id.questionRange));
        number.setText("11");
        count.findViewById(R.id.saveButton).performClick();
        assertEquals(11, QuizScreen.intQuestionTotal);
        assertTrue(QuizScreen.isPractice);
        follow(learn, QuizScreen.class);
    }

    @Test
    public void gradedQuizTakesOneAnswerPerQuestionAndScores() {
        QuizScreen.isPractice = false;
        QuizScreen.intQuestionTotal = 10;
        QuizScreen quiz = start(QuizScreen.class, new Intent());
        View screen = quiz.getWindow().getDecorView();
        // Next is hidden before any answer is given.
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.nextQuestionButton).getVisibility());
        String right = GlobalFunctions.deserializeHashMap(path("studyWords.txt")).get(text(screen, R.id.question));
        boolean rightShown = false;
        for (int id : ANSWERS) rightShown |= text(screen, id).equals(right);
        assertTrue(rightShown);

        TextView wrong = wrongAnswer(quiz, right);
        ((View) wrong.getParent()).performClick();
        assertEquals(app.getString(R.string.incorrect), text(screen, R.id.questionSubText));
        for (int id : ANSWERS) {
            ((View) quiz.findViewById(id).getParent()).performClick();
        }
        // a graded question takes the first answer only
        assertEquals(app.getString(R.string.incorrect), text(screen, R.id.questionSubText));
        // Questions 2 to 10 each get one wrong answer, so with the first question also wrong the
        // result is 0 of 10 and 0%.
        for (int question = 2; question <= 10; question++) {
            quiz.findViewById(R.id.nextQuestionButton).performClick();
            ((View) wrongAnswer(quiz, GlobalFunctions.deserializeHashMap(path("studyWords.txt"))
                    .get(text(screen, R.id.question))).getParent()).performClick();
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Correct Answers: 0/10", text(result.getWindow().getDecorView(), R.id.correctText));
        assertEquals("0%", text(result.getWindow().getDecorView(), R.id.correctPercent));
        result.findViewById(R.id.closeButton).performClick();
        // Close on the result dialog finishes the quiz.
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void practiceSkipsWordsWithoutTranslation() {
        // Four extra words whose translations are the no-translation or loading texts; practice
        // must never ask them and must never offer the no-translation text as a choice.
        seedUnknownWords("a", app.getString(R.string.noTranslationError), "b", app.getString(R.string.noTranslationError),
                "c", app.getString(R.string.translation_loading), "d", app.getString(R.string.translation_loading));
        QuizScreen.isPractice = true;
        QuizScreen.intQuestionTotal = 10;
        QuizScreen quiz = start(QuizScreen.class, new Intent());
        View screen = quiz.getWindow().getDecorView();
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.previousButton).getVisibility());
        for (int question = 1; question <= 10; question++) {
            // contains also matches an empty string, so a blank question fails here as well; none
            // of the seeded question words is a substring of a b c d.
            assertFalse("a b c d".contains(text(screen, R.id.question)));
            for (int id : ANSWERS) {
                assertNotEquals(app.getString(R.string.noTranslationError), text(screen, id));
            }
            // Next is not pressed on question 10, where it is hidden.
            if (question < 10) quiz.findViewById(R.id.nextQuestionButton).performClick();
        }
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.nextQuestionButton).getVisibility());
        quiz.findViewById(R.id.previousButton).performClick();
        // Previous from the last question shows the 1-based tracker 9 / 10.
        assertEquals("9 / 10", text(screen, R.id.questionTracker));
    }
}
