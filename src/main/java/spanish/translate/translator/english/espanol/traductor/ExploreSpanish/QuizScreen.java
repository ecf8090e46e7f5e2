/*
 * Runs a multiple-choice quiz on the learner's unknown words: each question shows a word and four
 * translations, one of them correct. onCreate loads the unknown-word list and the
 * word-to-translation map from files chosen by target language, drops words with no usable
 * translation, shuffles the rest and shows the first question. setQuestion builds the answers and
 * attaches a click listener to each card through questionListener. That listener scores the pick
 * and plays a sound; outside practice mode it also locks the cards and ends the quiz on the last
 * question. The static isPractice and intQuestionTotal decide navigation and quiz length.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class QuizScreen extends AppCompatActivity {
    /**
     * Static, so shared by every instance; this class reads both fields but never assigns them. In
     * practice mode Previous and Next stay usable, answer cards are never locked and no result
     * dialog appears.
     */
    public static boolean isPractice = false;
    public static int intQuestionTotal;
    boolean isSoundOn;
    /**
     * Each player releases itself on completion and is replaced with a fresh one from the
     * application context, so the same field can be started again.
     */
    MediaPlayer mpCorrectSound, mpIncorrectSound, mpFinishedSound;
    SharedPreferences prefSoundSetting;

    private final ArrayList<String> arrListUnKnownWords=new ArrayList<>();
    /**
     * Maps each study word to its stored translation; a question uses the word as the key and the
     * value as the right answer.
     */
    private HashMap<String, String> studyWordsHasMap = new HashMap<>();

    /**
     * Zero-based index of the current question in the shuffled unknown-word list.
     */
    private int intQuestionNumber=0;
    private CardView cdAnswerBox1, cdAnswerBox2, cdAnswerBox3, cdAnswerBox4;
    private TextView txtAnswer1, txtAnswer2, txtAnswer3, txtAnswer4, txtQuestionTracker, txtPrevious, txtNextQuestion;

    ColorStateList answerCardColors, answerTextColors;

    /**
     * Counts right picks for the final score.
     */
    private int intQuestionsCorrect=0;

    Activity _activity=this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_screen);
        MainApplication.getInstance().LogFirebaseEvent("32", "QuizScreen");
        arrListUnKnownWords.clear();


        txtAnswer1 = findViewById(R.id.txt_answer1);
        txtAnswer2 = findViewById(R.id.txt_answer2);
        txtAnswer3 = findViewById(R.id.txt_answer3);
        txtAnswer4 = findViewById(R.id.txt_answer4);
        mpCorrectSound =MediaPlayer.create(this, R.raw.correct);
        mpIncorrectSound =MediaPlayer.create(this, R.raw.incorrect);
        mpFinishedSound =MediaPlayer.create(this, R.raw.finished);
        // A released player can't be restarted, so the field is swapped for a new player that is
        // ready to play.
        mpCorrectSound.setOnCompletionListener(mp -> {
            mp.release();
            mpCorrectSound = MediaPlayer.create(getApplicationContext(), R.raw.correct);
        });
        mpIncorrectSound.setOnCompletionListener(mp -> {
            mp.release();
            mpIncorrectSound = MediaPlayer.create(getApplicationContext(), R.raw.incorrect);
        });
        mpFinishedSound.setOnCompletionListener(mp -> {
           mp.release();
            mpFinishedSound=MediaPlayer.create(getApplicationContext(),R.raw.finished);
        });

        prefSoundSetting = getSharedPreferences("soundSetting", Context.MODE_PRIVATE);
        // Sound defaults to on when no setting is stored.
        isSoundOn = prefSoundSetting.getBoolean("sound", true);
        txtQuestionTracker = findViewById(R.id.questionTracker);
        File fileStudyWords = new File(getFilesDir() + "/studyWords.txt");
        File fileUnKnownWord = new File(getFilesDir() + "/usersUnknownWords.txt");
        String strStudyWords=(getFilesDir() + "/studyWords.txt");
//---------language change
        SharedPreferences sharedPreferences = getSharedPreferences("language setting", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("targetLanguage","spanish");
        if (language.equals("english")){

            fileStudyWords = new File(getFilesDir() + "/studyWordsEnglish.txt");
            strStudyWords=(getFilesDir() + "/studyWordsEnglish.txt");
            fileUnKnownWord = new File(getFilesDir() + "/usersUnknownWordsEnglish.txt");
        }
        // createNewFile makes an empty file if none exists, so the reads after it always have a
        // file to read. An IOException is only printed, which leaves whatever was loaded up to
        // that point.
        try {
            fileStudyWords.createNewFile();
            fileUnKnownWord.createNewFile();
            GlobalFunctions.addWordsToArray(fileUnKnownWord,arrListUnKnownWords);
            studyWordsHasMap =GlobalFunctions.deserializeHashMap(strStudyWords);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Words whose stored translation is the no-translation or loading text are left out.
        for (String item: new ArrayList<>(arrListUnKnownWords)){
            Log.e("======", "onCreate: ");
            // The loop walks a copy, so removing from the original list doesn't disturb the
            // iteration. A word missing from the map gives null, which the equals calls treat as
            // no match, so that word stays.
            if (getString(R.string.noTranslationError).equals(studyWordsHasMap.get(item))){
                arrListUnKnownWords.remove(item);
            }else if (getString(R.string.translation_loading).equals(studyWordsHasMap.get(item))){
                arrListUnKnownWords.remove(item);
            }
        }
        // Shuffling once here fixes the question order for the whole quiz, including when moving
        // back and forth in practice mode.
        Collections.shuffle(arrListUnKnownWords, new Random());

        TextView exitQuizButton = findViewById(R.id.exitQuizButton);
        exitQuizButton.setOnClickListener(view -> exitQuiz());

        txtPrevious = findViewById(R.id.previousButton);
        txtNextQuestion = findViewById(R.id.nextQuestionButton);
        txtPrevious.setVisibility(View.INVISIBLE);
        // Outside practice mode, Next appears only after an answer is picked.
        if (!isPractice) {
            txtNextQuestion.setVisibility(View.INVISIBLE);
        }
        txtNextQuestion.setOnClickListener(view -> {
            // With intQuestionTotal 10, for example, moving to index 9 hides Next because no
            // question follows.
            intQuestionNumber++;
            if (intQuestionNumber ==intQuestionTotal-1){
                txtNextQuestion.setVisibility(View.INVISIBLE);
            }
            if (intQuestionNumber >0 && isPractice){
                txtPrevious.setVisibility(View.VISIBLE);
            }

            setQuestion();
        });
        txtPrevious.setOnClickListener(view -> {
            // Going back to index 0 hides Previous; in practice mode Next comes back whenever a
            // later question exists.
            intQuestionNumber--;
            if (intQuestionNumber ==0){
                txtPrevious.setVisibility(View.INVISIBLE);
            }
            if (intQuestionNumber <intQuestionTotal-1 && isPractice){
                txtNextQuestion.setVisibility(View.VISIBLE);
            }
            setQuestion();
        });
        cdAnswerBox1 = findViewById(R.id.cd_answer1);
        cdAnswerBox2 = findViewById(R.id.cd_answer2);
        cdAnswerBox3 = findViewById(R.id.cd_answer3);
        cdAnswerBox4 = findViewById(R.id.cd_answer4);

        // The default colors must be saved before the first setQuestion, which restores them on
        // every question after a card was tinted green or red.
        answerCardColors = cdAnswerBox1.getCardBackgroundColor();
        answerTextColors = txtAnswer1.getTextColors();

        setQuestion();
    }

    /**
     * Shows the question at intQuestionNumber with three distractors and the right translation in
     * random order. It also rebinds each card's listener with this question's answer, replacing
     * the previous listener.
     */
    public void setQuestion() {
        TextView txtQuestion = findViewById(R.id.question);
        TextView txtSubText = findViewById(R.id.questionSubText);
        // The label shows a 1-based count, for example index 0 of 10 shows "1 / 10".
        String word = arrListUnKnownWords.get(intQuestionNumber);
        String correctAnswer=studyWordsHasMap.get(word);
        String questionNum = (intQuestionNumber +1) + " / " +intQuestionTotal;
        if (!isPractice) {
            txtNextQuestion.setVisibility(View.INVISIBLE);
        }
        txtQuestionTracker.setText(questionNum);

        txtSubText.setText(R.string.quizSubText);
        txtAnswer1.setTextColor(answerTextColors);
        txtAnswer2.setTextColor(answerTextColors);
        txtAnswer3.setTextColor(answerTextColors);
        txtAnswer4.setTextColor(answerTextColors);

        cdAnswerBox1.setCardBackgroundColor(answerCardColors);
        cdAnswerBox2.setCardBackgroundColor(answerCardColors);
        cdAnswerBox3.setCardBackgroundColor(answerCardColors);
        cdAnswerBox4.setCardBackgroundColor(answerCardColors);

        txtQuestion.setText(word);
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i=0;i<3;i++){
            // Each distractor is the translation of a random unknown word. The index
            // (int)(Math.random()*size) falls in 0..size-1; for example, size 5 and 0.99 give 4.
            // If the pick equals the right answer or one already chosen, one more draw is made and
            // kept whatever it is.
            String distractor = studyWordsHasMap.get(
                    arrListUnKnownWords.get(
                            (int) (Math.random()*arrListUnKnownWords.size())));
            if (Objects.equals(distractor, correctAnswer)||arrayList.contains(distractor)){
                distractor = studyWordsHasMap.get(arrListUnKnownWords.get(
                        (int) (Math.random()*arrListUnKnownWords.size())));
            }
            arrayList.add(distractor);

        }

        // The right answer is added last and the four answers are then shuffled, so the correct
        // card changes from question to question.
        arrayList.add(correctAnswer);

        Log.e("======", "arrayList: "+arrayList );
        Log.e("======", "correctAnswer: "+correctAnswer );
        Collections.shuffle(arrayList, new Random());

        txtAnswer1.setText(arrayList.get(0));
        txtAnswer2.setText(arrayList.get(1));
        txtAnswer3.setText(arrayList.get(2));
        txtAnswer4.setText(arrayList.get(3));

        txtAnswer1.setSelected(true);
        txtAnswer2.setSelected(true);
        txtAnswer3.setSelected(true);
        txtAnswer4.setSelected(true);

        questionListener(cdAnswerBox1, txtAnswer1, txtSubText, correctAnswer);
        questionListener(cdAnswerBox2, txtAnswer2, txtSubText, correctAnswer);
        questionListener(cdAnswerBox3, txtAnswer3, txtSubText, correctAnswer);
        questionListener(cdAnswerBox4, txtAnswer4, txtSubText, correctAnswer);

    }

    /**
     * Click handler for one answer card: compares the card's text with correctAnswer, counts and
     * colors the result, and plays the matching sound if sound is on.
     */
    public void questionListener(CardView cardView, TextView textView, TextView txtSubText, String correctAnswer) {
        cardView.setOnClickListener(view -> {
            if (textView.getText().toString().equals(correctAnswer)) {
                intQuestionsCorrect++;
                txtSubText.setText(R.string.correct);
                if (isSoundOn) {
                    // Stops any sound still playing, so quick successive clicks don't overlap.
                    checkSoundsPlaying();
                    mpCorrectSound.start();
                }
                cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorGreenCorrect));
            } else {
                txtSubText.setText(R.string.incorrect);
                if (isSoundOn) {
                    checkSoundsPlaying();
                    mpIncorrectSound.start();
                }
                cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
            }
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));

            // Quiz mode allows one pick per question: all four listeners are cleared until
            // setQuestion sets them again.
            if (!isPractice) {
                cdAnswerBox1.setOnClickListener(null);
                cdAnswerBox2.setOnClickListener(null);
                cdAnswerBox3.setOnClickListener(null);
                cdAnswerBox4.setOnClickListener(null);
                if (intQuestionNumber<intQuestionTotal-1){
                    txtNextQuestion.setVisibility(View.VISIBLE);
                }

                // On the last question, the result dialog shows the score out of intQuestionNumber
                // + 1 questions answered; closing the dialog finishes the activity.
                if (intQuestionNumber== intQuestionTotal-1) {
                    Dialog dialog = new Dialog(QuizScreen.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setDimAmount(0.4f);
                    dialog.setContentView(R.layout.dlg_quiz_complete);
                    TextView correctText = dialog.findViewById(R.id.correctText);
                    correctText.setText("Correct Answers: " + intQuestionsCorrect+"/"+(intQuestionNumber+1));
                    int questionsAnswered= (intQuestionNumber+1);
                    // The percent is an integer and is truncated: 7 of 10 gives 70, and 2 of 3
                    // gives 66.
                    int percentCorrect=(intQuestionsCorrect*100)/questionsAnswered;
                    Log.e("", "percentCorrect: "+percentCorrect );
                    TextView correctPercent = dialog.findViewById(R.id.correctPercent);
                    correctPercent.setText(percentCorrect + "%");
                    Button closeButton = dialog.findViewById(R.id.closeButton);
                    closeButton.setOnClickListener(v -> {
                        dialog.dismiss();
                        finish();
                    });
                    dialog.show();
                    if (isSoundOn) {
                        checkSoundsPlaying();
                        mpFinishedSound.start();
                    }
                    // The ace badge needs every answer right over at least 20 questions (last
                    // index 19 or more). It is granted once, tracked by badge6Status.
                    if (intQuestionsCorrect == intQuestionNumber + 1) {
                        SharedPreferences sharedPreferences = getSharedPreferences("badgeStatus", Context.MODE_PRIVATE);
                        if (intQuestionNumber >= 19) {
                            if (!sharedPreferences.getBoolean("badge6Status", false)) {
                                sharedPreferences.edit().putBoolean("badge6Status", true).apply();
                                GlobalFunctions.badgeUnlocked(QuizScreen.this, getString(R.string.aceBadgeTitle), isSoundOn);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Only the first player found playing, checked in the order incorrect, correct, finished, is
     * stopped by release and replaced so it can be started again.
     */
    public void checkSoundsPlaying() {
        if (mpIncorrectSound.isPlaying()) {
            mpIncorrectSound.release();
            mpIncorrectSound = MediaPlayer.create(getApplicationContext(), R.raw.incorrect);
        } else if (mpCorrectSound.isPlaying()) {
            mpCorrectSound.release();
            mpCorrectSound = MediaPlayer.create(getApplicationContext(), R.raw.correct);
        } else if (mpFinishedSound.isPlaying()) {
            mpFinishedSound.release();
            mpFinishedSound = MediaPlayer.create(getApplicationContext(), R.raw.finished);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each player is recreated after its completion, so this releases the current ones.
        mpCorrectSound.release();
        mpIncorrectSound.release();
        mpFinishedSound.release();
    }

    private void exitQuiz() {
        // Starts LearnScreen; this method doesn't finish the quiz itself.
        startActivity(new Intent(this, LearnScreen.class));
    }
    @Override
    public void onBackPressed() {
        try {
            FirstScreen.admob.Show_Inter(_activity);
        } catch (Exception e) {
        }
        super.onBackPressed();
    }
}
