/*
 * Builds the learning hub screen: it loads a serialized map of flashcard due dates and a file of
 * unknown words, picking Spanish or English file names from the stored target language, and shows
 * how many cards and new cards are due today. A daily counter of new words studied is reset to
 * zero whenever the stored day differs from today. Three cards open the flashcard, quiz and
 * word-list screens. The quiz path asks for graded or practice mode, then sets the static fields
 * QuizScreen.isPractice and QuizScreen.intQuestionTotal before starting QuizScreen, either at once
 * when exactly ten unknown words exist or after onSetting accepts a typed question count.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class LearnScreen extends AppCompatActivity {
    /**
     * Preference keys for the stored day and the count of new words studied; English gets its own
     * keys so each language keeps separate daily counters.
     */
    String strDate, strNewWord;
    /**
     * Set in onCreate and reread by quizSettings, so quizSettings depends on onCreate having
     * chosen the language-specific file.
     */
    File fileUnKnownWords;
    ImageView imgBack;
    FrameLayout adContainerView;
    Activity _activity = LearnScreen.this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_screen);
        MainApplication.getInstance().LogFirebaseEvent("25", "LearnScreen");
        adContainerView = findViewById(R.id.adView_container);
        // Any exception from the banner load is caught and dropped, so the screen still opens when
        // ads fail.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ArrayList<String> unknownWords = new ArrayList<>();
        TextView newCardsDueTextView, cardsDueTextView;
        int newWordsAlreadyStudied, newCardsDue = 0, cardsDueInt = 0, newWordsMax,today;
        SharedPreferences myPrefs = getSharedPreferences("dailyReview", MODE_PRIVATE);
        // Daily allowance of new words, 10 when the preference was never written.
        newWordsMax = myPrefs.getInt("newWordsMax", 10);
        newCardsDueTextView = findViewById(R.id.newCardsDue);
        cardsDueTextView = findViewById(R.id.cardsDueText);
        Calendar c = Calendar.getInstance();
        // A day number, year*365 plus day of year; for example day 40 of year Y gives Y*365+40,
        // and the next day gives one more, which is what the due-date comparison and the
        // day-change check rely on.
        today = (c.get(Calendar.YEAR) * 365) + c.get(Calendar.DAY_OF_YEAR);
        SharedPreferences languageSettings = getSharedPreferences("language setting", MODE_PRIVATE);
        String strTargetLanguage = languageSettings.getString("targetLanguage", "spanish");
        String dueDateStringFile = getFilesDir() + "flashcardDueDates.txt";
        fileUnKnownWords = new File(getFilesDir() + "/usersUnknownWords.txt");
        // Only "english" switches to the English files and keys; any other stored value, including
        // the "spanish" default, uses the plain ones.
        if (strTargetLanguage.equals("english")) {
            dueDateStringFile = getFilesDir() + "flashcardDueDatesEnglish.txt";
            fileUnKnownWords = new File(getFilesDir() + "/usersUnknownWordsEnglish.txt");
            strDate = "dateEnglish";
            strNewWord = "newWordsEnglish";
        } else {
            strDate = "date";
            strNewWord = "newWords";}
        // deserializeHashMap returns an empty map when the file is missing or unreadable, so a
        // first run counts zero due cards.
        HashMap<String, float[]> deserializedMap = deserializeHashMap(dueDateStringFile);
        try {
            // Creates an empty unknown-words file when none exists and does nothing if it already
            // does, so the reads here and in quizSettings find a file.
            fileUnKnownWords.createNewFile();
            GlobalFunctions.addWordsToArray(fileUnKnownWords, unknownWords);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stored day defaults to today, so a first run does no reset; day numbers of this size
        // fit exactly in a float, so the inequality is exact.
        if (today != (myPrefs.getFloat(strDate, today))) {
            myPrefs.edit().putInt(strNewWord, 0).apply();
            myPrefs.edit().putFloat(strDate, today).apply();
        }
        // Read after the day-change reset, so a new day starts from zero new words studied.
        newWordsAlreadyStudied = myPrefs.getInt(strNewWord, 0);
        for (Map.Entry<String, float[]> entry : deserializedMap.entrySet()) {     //get the number of fc's due as of today
            unknownWords.remove(entry.getKey());                                  //remove any unknown words that already have a due date
            float value = entry.getValue()[0];                                    //get first float of the array of floats
            // A card is due when its stored day is today or earlier, e.g. stored 100 with today
            // 101 counts, stored 102 does not.
            if (today >= value) {
                cardsDueInt = cardsDueInt + 1;
            }
        }
        // Zero, not negative, when more words were studied than the current maximum.
        int cardsLeftToStudy = Math.max(0, newWordsMax - newWordsAlreadyStudied);
        // newCardsDue is the smaller of the remaining unknown words and the allowance left; e.g.
        // max 10 and 4 studied leave 6, so 15 unknown words give 6 and 3 unknown words give 3.
        if (unknownWords.size() > cardsLeftToStudy)
            newCardsDue = cardsLeftToStudy;
        else if (unknownWords.size() <= cardsLeftToStudy)
            newCardsDue = unknownWords.size();
        // The total shown includes the new cards, so it is never less than the new-card figure.
        cardsDueInt = cardsDueInt + newCardsDue;
        cardsDueTextView.setText(getText(R.string.cards_due) + " " + cardsDueInt);
        newCardsDueTextView.setText(getText(R.string.new_cards_due) + " " + newCardsDue);
        LinearLayout ll_flip_cards = findViewById(R.id.ll_flip_cards);
        ll_flip_cards.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_1", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_FlashCardBtnClick");
            onFlipCard(view);
        });
        // The loop above removed words that already have due dates, so the list is refilled with
        // every unknown word before the quiz lambda captures it for its size check.
        unknownWords.clear();
        GlobalFunctions.addWordsToArray(fileUnKnownWords, unknownWords);
        LinearLayout ll_quiz_card = findViewById(R.id.ll_quiz_card);
        ll_quiz_card.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_2", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_QuizBtnClick");
            onQuizCard(unknownWords, view);
        });
        LinearLayout ll_mywords_card = findViewById(R.id.ll_mywords_card);
        ll_mywords_card.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_3", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_MyWordsBtnClick");
            onMyWord(view);
        });
    }

    public void onFlipCard(View view) {
        Intent intent = new Intent(view.getContext(), FlipCardScreen.class);
        startActivity(intent);
    }

    /**
     * Fewer than ten unknown words only shows an information dialog; ten or more asks for graded
     * or practice mode, records it in QuizScreen.isPractice and continues to quizSettings.
     */
    public void onQuizCard(ArrayList<String> arrUnknownWords, View view) {
        if (arrUnknownWords.size() < 10) {
            new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setTitle(R.string.highlightTenWords)
                    .setMessage(R.string.discoverWords)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setTitle(R.string.practiceOrGraded)
                    .setMessage(R.string.practiceSubText)
                    .setPositiveButton(R.string.graded, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            QuizScreen.isPractice = false;
                            quizSettings(view.getContext());
                        }
                    }).setNegativeButton(R.string.practice, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    QuizScreen.isPractice = true;
                    quizSettings(view.getContext());
                }
            }).show();
        }
    }

    /**
     * Rereads the unknown-words file into a fresh list, wires the question-count dialog to
     * onSetting, and then either starts the quiz directly or shows the dialog.
     */
    private void quizSettings(Context context) {
        final Dialog myDialog = new Dialog(context);
        final TextView questionRange;
        Button saveButton;
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.getWindow().setDimAmount(0.4f);
        myDialog.setContentView(R.layout.dlg_quiz_settings);
        questionRange = myDialog.findViewById(R.id.questionRange);
        saveButton = myDialog.findViewById(R.id.saveButton);
        CustomEditText customEditText = myDialog.findViewById(R.id.editTextNumber);
        Intent quizScreen = new Intent(context, QuizScreen.class);

        ArrayList<String> arrUnknownWords = new ArrayList<>();
        GlobalFunctions.addWordsToArray(fileUnKnownWords, arrUnknownWords);
        customEditText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        customEditText.setText("");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSetting(customEditText, arrUnknownWords, questionRange, myDialog, quizScreen, view);
            }
        });
        // With exactly ten words the only count onSetting would accept is ten, so the dialog is
        // skipped and the quiz starts with 10 questions.
        if (arrUnknownWords.size() == 10) {
            QuizScreen.intQuestionTotal = 10;
            startActivity(quizScreen);
        } else {
            myDialog.show();
        }

    }

    public void onMyWord(View view) {
        Intent intent = new Intent(view.getContext(), MyWordScreen.class);
        startActivity(intent);
    }

    /**
     * Reads one Java-serialized object and casts it to a word-to-float-array map; I/O and
     * class-lookup errors leave the empty map in place, and try-with-resources closes both
     * streams.
     */
    private HashMap<String, float[]> deserializeHashMap(String filename) {
        HashMap<String, float[]> deserializedMap = new HashMap<>();
        try (FileInputStream fis = new FileInputStream(filename);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            deserializedMap = (HashMap<String, float[]>) ois.readObject();
            ois.close();
        } catch (IOException ex) {
        } catch (ClassNotFoundException e) {
        }
        return deserializedMap;
    }

    /**
     * A non-numeric entry leaves the count at 0, which fails the range check; valid counts run
     * from 10 to the number of unknown words inclusive, e.g. with 25 words 30 shows the range
     * message with 25, while 12 sets 12 questions, closes the dialog and starts QuizScreen.
     */
    public void onSetting(CustomEditText customEditText, ArrayList<String> arrUnknownWords, TextView questionRange, Dialog myDialog, Intent quizScreen, View view) {
        int intQuestionNumber = 0;
        try {
            intQuestionNumber = Integer.parseInt(String.valueOf(customEditText.getText()));
        } catch (NumberFormatException nf) {
            nf.printStackTrace();
        }
        if (intQuestionNumber < 10 || intQuestionNumber > arrUnknownWords.size()) {
            questionRange.setText((getString(R.string.pleaseEnterNumberBetween) + arrUnknownWords.size() + "."));
            questionRange.setVisibility(View.VISIBLE);
        } else {
            QuizScreen.intQuestionTotal = intQuestionNumber;
            myDialog.dismiss();
            startActivity(quizScreen);
        }

    }
}
