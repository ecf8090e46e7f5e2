/*
 * Runs a spaced-repetition flashcard review over the user's unknown words for the current target
 * language. onCreate loads the per-language word, translation and due-date files, then builds a
 * session queue from capped new words and words whose due day has arrived, in the saved review
 * order. Each card starts face down; flipping shows the translation and the Good and Again
 * buttons. Good and Again reschedule the word in the due-date map, Again also requeues it, and
 * Remove moves it to the known-words file. Every schedule change is written to disk at once and
 * reloaded into the same map.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Scanner;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class FlipCardScreen extends AppCompatActivity {


    /**
     * Session queue of words to show, read by position through intIndex; Again appends to it, so
     * the same word can appear more than once.
     */
    private final ArrayList<String> arrListFlipCard = new ArrayList<>();
    /**
     * Words read from the unknown-words file; new cards are drawn from these in file order.
     */
    public ArrayList<String> arrListUnKnownWords = new ArrayList<>();
    RadioButton radioButton;
    ImageView imgInfo, imgFlipButton, imgBack, imgMore;
    TextView txtFrontWord, txtWordTranslation, txtCardCount, txtEmptyView, txtNewCard;
    CardView cardView;
    SharedPreferences preferences;
    File fileUnKnownWords, fileStudyWords, fileDueDate, fileKnownWords;
    /**
     * intIndex is the position of the card on screen; intNewWords counts new words answered,
     * persisted under the key in strNewWords, and intNewWordsMax caps how many new cards a session
     * takes.
     */
    int intIndex = 0, intNewWordsMax = 10, intNewWords = 0;
    boolean isSoundOn;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    FrameLayout adContainerView;

    String strStudyWordsPath, strTranslation, strWord, strUnKnownPath, strDueDateFilePath, strKnownWordsFilePath;
    SharedPreferences prefDailyReview = null;

    MediaPlayer mdFlipSound;
    Button btnGood, btnAgain, btnRemove;

    RadioGroup rgReviewOrder;
    /**
     * Preference key for the new-word counter, switched to a separate English key in onCreate so
     * each target language keeps its own count.
     */
    String strNewWords="newWords";
    Activity activity= FlipCardScreen.this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flip_card_screen);


        // Analytics event is logged before any view is bound.
        MainApplication.getInstance().LogFirebaseEvent("29","FlipCardScreen");
        adContainerView=findViewById(R.id.adView_container);
        try {
            // Banner loading is best effort; any failure, including an unset ad helper, is
            // swallowed so the screen still opens.
            FirstScreen.admob.loadBanner(activity,adContainerView);
        } catch (Exception ignored) {

        }

        imgInfo = findViewById(R.id.img_info);
        imgBack = findViewById(R.id.img_back);
        imgMore = findViewById(R.id.img_more);
        cardView = findViewById(R.id.cardView);
        txtEmptyView = findViewById(R.id.txt_empty_view);
        btnGood = findViewById(R.id.btn_good);
        btnAgain = findViewById(R.id.btn_again);
        btnRemove = findViewById(R.id.btn_remove);
        imgFlipButton = findViewById(R.id.img_flip_button);
        txtFrontWord = findViewById(R.id.txt_word_front);
        txtWordTranslation = findViewById(R.id.txt_word_translation);
        txtCardCount = findViewById(R.id.txt_card_count);
        txtNewCard = findViewById(R.id.txt_new_card);


        imgInfo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               showInfoPopup();
           }
       });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFlashcardSettingsPopup();
            }
        });

        // The completion listener releases the finished player and creates a fresh one, so a
        // player is always ready for the next flip.
        mdFlipSound = MediaPlayer.create(this, R.raw.card);
        mdFlipSound.setOnCompletionListener(mp -> {
            mp.release();
            mdFlipSound = MediaPlayer.create(getApplicationContext(), R.raw.card);
        });
        preferences = getSharedPreferences("language setting", MODE_PRIVATE);

        prefDailyReview = getSharedPreferences("dailyReview", MODE_PRIVATE);
        intNewWordsMax = prefDailyReview.getInt("newWordsMax", 10);


        // Approximate day number used for due-date comparisons
        Calendar calendar = Calendar.getInstance();
        // Due days in the schedule are compared against this number, for example day 40 of a year
        // gives year*365+40.
        float today = calendar.get(Calendar.YEAR) * 365 + calendar.get(Calendar.DAY_OF_YEAR);


        sharedPreferences = getSharedPreferences("soundSetting", MODE_PRIVATE);
        isSoundOn = sharedPreferences.getBoolean("sound", true);


            if (preferences.getString("targetLanguage", "spanish").equals("english")) {
                strNewWords= "newWordsEnglish";
            }
        // Number of new words already answered, read before the queue is built so addNewCards can
        // subtract it from the cap.
        intNewWords = prefDailyReview.getInt(strNewWords, 0);

        arrListUnKnownWords.clear();
        // Must run before the map load below, since it sets strDueDateFilePath and fills the
        // unknown-word list that addNewCards walks.
        loadFiles();
        wordDueDatesHasMap = deserializeHashMap(strDueDateFilePath);
        String reviewOrder = prefDailyReview.getString("reviewOrder", "newFirst");
        // Any value other than newFirst adds due cards first; shuffle takes that branch and is
        // then reordered randomly below.
        if (reviewOrder.equals("newFirst")) {
            addNewCards();
            addOldCards(today);
        } else {
            addOldCards(today);
            addNewCards();
        }
        if (reviewOrder.equals("shuffle")) {
            Collections.shuffle(arrListFlipCard, new Random());
        }

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.colorForeground, typedValue, true);
        int color = ContextCompat.getColor(this, typedValue.resourceId);
        txtNewCard.setTextColor(color);
        // With no unknown words there is nothing to study at all; with words but an empty queue,
        // every card is either scheduled later or over the new-word cap.
        if (arrListUnKnownWords.isEmpty()) {
            reviewDone(getString(R.string.noFlashcards));

        } else if (arrListFlipCard.isEmpty()) {
            reviewDone(getString(R.string.reviewsFinished));
            } else {
            txtEmptyView.setVisibility(View.GONE);
            loadFlashcard(intIndex);
        }


        // One animator instance is shared by the flip and the flip-back listeners.
        final StateListAnimator flipAnimator = AnimatorInflater.loadStateListAnimator(FlipCardScreen.this, R.animator.flip);
        imgFlipButton.setOnClickListener(v -> onFlip(flipAnimator, v));
        txtWordTranslation.setOnClickListener(v -> onTranslate(flipAnimator, v));

        btnRemove.setOnClickListener(this::onRemove);

        // The day number is captured once at creation, so every answer in this session schedules
        // from the same day.
        btnGood.setOnClickListener(v -> onGood(today, v));

        btnAgain.setOnClickListener(v -> onAgain(today, v));
    }

    /**
     * Shows the card back after a short delay while the flip animation plays on the card.
     */
    public void onFlip(StateListAnimator flipAnimator, View v) {
        // The animator is detached and reattached on every tap, before the sound starts.
        cardView.setStateListAnimator(null);
        cardView.setStateListAnimator(flipAnimator);

        if (isSoundOn) {
            // A player still sounding is released and replaced, so a quick second tap plays the
            // sound again rather than being ignored.
            if (mdFlipSound.isPlaying()) {
                mdFlipSound.release();
                mdFlipSound = MediaPlayer.create(getApplicationContext(), R.raw.card);
            }
            mdFlipSound.start();
        }
        // Captures the word on screen at tap time for the check in the delayed runnable.
        String flippedWord = strWord;
        // The back is only shown if the same card is still up, so an answer or removal within the
        // delay, e.g. on the last card, is not undone.
        Runnable runnable = () -> {
            if (flippedWord.equals(strWord) && intIndex < arrListFlipCard.size()) showCardBack();
        };
        // The wait runs on a plain thread so the UI thread is not blocked; the view change itself
        // is posted back by delayThenRun.
        new Thread(() -> delayThenRun(runnable)).start();
    }

    /**
     * Back face: shows the translation and the answer buttons, and hides Flip and Remove so a card
     * can only be answered once it is turned.
     */
    public void showCardBack() {
        txtWordTranslation.setText(strTranslation);
        btnGood.setVisibility(View.VISIBLE);
        btnAgain.setVisibility(View.VISIBLE);
        txtWordTranslation.setVisibility(View.VISIBLE);
        imgFlipButton.setVisibility(View.INVISIBLE);
        btnRemove.setVisibility(View.INVISIBLE);
    }

    public void delayThenRun(Runnable runnable) {
        try {
            // Waits 300 ms before posting; an interrupt skips the post, so the card then stays
            // face down.
            Thread.sleep(300);
            runOnUiThread(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping the translation turns the card back to its front by reloading the same card, which
     * hides the translation and answer buttons again.
     */
    public void onTranslate(StateListAnimator flipAnimator, View v) {
        cardView.setStateListAnimator(null);
        cardView.setStateListAnimator(flipAnimator);
        if (isSoundOn) {
            if (mdFlipSound.isPlaying()) {
                mdFlipSound.release();
                mdFlipSound = MediaPlayer.create(getApplicationContext(), R.raw.card);
            }
            mdFlipSound.start();
        }
        loadFlashcard(intIndex);
    }

    /**
     * Marks the current word as known: it is appended to the known-words file and dropped from the
     * unknown list, the queue, the unknown-words file, the translation map and the schedule.
     */
    public void onRemove(View view) {
        GlobalFunctions.addWordToFile(strKnownWordsFilePath, strWord);
        arrListUnKnownWords.remove(strWord);
        arrListFlipCard.remove(strWord);
        // Deletes every line equal to the word from the unknown-words file, so it is not offered
        // as a new card later.
        updateWordFile(strWord, strUnKnownPath);
        studyWords.remove(strWord);
        wordDueDatesHasMap.remove(strWord);
        serializeHashMap(wordDueDatesHasMap, strDueDateFilePath);
        wordDueDatesHasMap = deserializeHashMap(strDueDateFilePath);
        GlobalFunctions.serializeHashMap(studyWords, strStudyWordsPath);
        studyWords = GlobalFunctions.deserializeHashMap(strStudyWordsPath);

        // intIndex is not advanced, because removing the word shifts the next card into the
        // current position; removing the last card makes the index equal the size and ends the
        // review.
        if (intIndex < arrListFlipCard.size()) {
            loadFlashcard(intIndex);
        } else if (intIndex == arrListFlipCard.size()) {
            reviewDone(getString(R.string.reviewsFinished));
        }
    }

    /**
     * Schedules the current word further out and moves to the next card.
     */
    public void onGood(float today, View v) {
        intIndex++;
        float interval = 1;
        // Element 1 of a stored entry is its interval; a word with no entry is new, starts from
        // interval 1 and adds one to the persisted new-word count.
        if (wordDueDatesHasMap.containsKey(strWord)) {
            interval = Objects.requireNonNull(wordDueDatesHasMap.get(strWord))[1];
        } else {
            editor = prefDailyReview.edit();
            intNewWords++;
            editor.putInt(strNewWords, intNewWords).apply();
        }
        // A new word gives 1*1.45 = 1.45, rounded to 1, so it is due tomorrow; a stored interval
        // of 1.45 gives 2.1025 and is due in 2 days.
        wordDueDatesHasMap.put(strWord, calculateDueDate(today, interval));
        serializeHashMap(wordDueDatesHasMap, strDueDateFilePath);
        // The in-memory map is replaced by what the file now holds after each save.
        wordDueDatesHasMap = deserializeHashMap(strDueDateFilePath);
        if (intIndex < arrListFlipCard.size()) {
            loadFlashcard(intIndex);
        } else if (intIndex == arrListFlipCard.size()) {
            reviewDone(getString(R.string.reviewsFinished));
        }
    }

    /**
     * Marks the current word as failed: it is due tomorrow with its interval reset to 1, and it is
     * appended to the queue so it is shown again this session.
     */
    public void onAgain(float today, View v) {
        intIndex++;
        if (!wordDueDatesHasMap.containsKey(strWord)) {
            editor = prefDailyReview.edit();
            intNewWords++;
            editor.putInt(strNewWords, intNewWords).apply();
        }
        wordDueDatesHasMap.put(strWord, new float[]{today + 1, 1});
        serializeHashMap(wordDueDatesHasMap, strDueDateFilePath);
        wordDueDatesHasMap = deserializeHashMap(strDueDateFilePath);
        arrListFlipCard.add(strWord);
        // Both the index and the queue grew by one, so a card was on screen before means another
        // is always available here and the review never ends on Again.
        if (intIndex < arrListFlipCard.size()) {
            loadFlashcard(intIndex);
        }
    }

    /**
     * Order choices are saved as soon as a radio button is tapped, independent of the Save button,
     * and take effect on the next queue build.
     */
    public void onFirst(View view) {
        editor = prefDailyReview.edit();
        editor.putString("reviewOrder", "newFirst").apply();
    }

    public void onLast(View view) {
        editor = prefDailyReview.edit();
        editor.putString("reviewOrder", "newLast").apply();
    }

    public void onShuffle(View view) {
        editor = prefDailyReview.edit();
        editor.putString("reviewOrder", "shuffle").apply();
    }

    /**
     * Saves the typed new-word cap and restarts this screen with its own intent, so the queue is
     * rebuilt under the new cap and the saved order.
     */
    public void onDisplayText(CustomEditText editTextNumber, int newWordsMax, Dialog dialog, View view) {
        String valueTxt = String.valueOf(editTextNumber.getText());
        // An empty field, or one too large for an int, keeps the previously saved maximum.
        if (!TextUtils.isEmpty(editTextNumber.getText())) {
            try {
                // Parsing "25" stores 25; text like "99999999999" overflows int and leaves
                // newWordsMax at the value passed in.
                newWordsMax = Integer.parseInt(valueTxt);
            } catch (NumberFormatException nf) {
                nf.printStackTrace();
            }
        }
        editor = prefDailyReview.edit();
        editor.putInt("newWordsMax", newWordsMax).apply();
        dialog.dismiss();
        finish();
        startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    /**
     * Adds every scheduled word whose due day is today or earlier; a word due tomorrow is left out
     * of this session.
     */
    private void addOldCards(float today) {
        for (Map.Entry<String, float[]> entry : wordDueDatesHasMap.entrySet()) {
            String word = entry.getKey();
            float dueDate = entry.getValue()[0];
            float interval = entry.getValue()[1];
            if (today >= dueDate) {
                arrListFlipCard.add(word);
            }
        }
    }

    /**
     * Takes unknown words with no schedule entry until the cap is met, counting those already
     * answered; with a cap of 10 and 7 answered, at most 3 new cards are added.
     */
    private void addNewCards() {
        int newCount = prefDailyReview.getInt(strNewWords, 0);
        for (String word : arrListUnKnownWords) {
            if (newCount < intNewWordsMax && !wordDueDatesHasMap.containsKey(word)) {
                newCount += 1;
                arrListFlipCard.add(word);
            }
        }
    }

    /**
     * Info dialog with a dimmed, transparent-backed window; only its close button dismisses it,
     * since outside taps are disabled.
     */
    private void showInfoPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(.4f);
        dialog.setContentView(R.layout.dlg_flipcard_info);
        dialog.setCanceledOnTouchOutside(false);

        Button closeButton = dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Settings dialog showing the saved review order and new-word cap.
     */
    private void showFlashcardSettingsPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(.4f);
        dialog.setContentView(R.layout.dlg_flipcard_settings);
        dialog.setCanceledOnTouchOutside(false);

        Button saveButton = dialog.findViewById(R.id.saveButton);
        CustomEditText editTextNumber = dialog.findViewById(R.id.editTextNumber);

        rgReviewOrder = dialog.findViewById(R.id.reviewOrderRadioGroup);
        RadioButton newFirstButton = dialog.findViewById(R.id.newFirstRadio);
        RadioButton newLastButton = dialog.findViewById(R.id.newLastRadio);
        RadioButton shuffleButton = dialog.findViewById(R.id.shuffleRadio);

        String reviewOrder = prefDailyReview.getString("reviewOrder", "newFirst");
        if (reviewOrder.equals("newFirst")) {
            radioButton = newFirstButton;
        } else if (reviewOrder.equals("newLast")) {
            radioButton = newLastButton;
        } else {
            radioButton = shuffleButton;
        }
        radioButton.setChecked(true);

        newFirstButton.setOnClickListener(this::onFirst);
        newLastButton.setOnClickListener(this::onLast);
        shuffleButton.setOnClickListener(this::onShuffle);

        editTextNumber.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        int newWordsMax = prefDailyReview.getInt("newWordsMax", 10);
        editTextNumber.setText(String.valueOf(newWordsMax));
        // The cap read here is the fallback that onDisplayText keeps when the field is empty or
        // not a valid int.
        saveButton.setOnClickListener(v -> onDisplayText(editTextNumber, newWordsMax, dialog, v));


        dialog.show();
    }

    /**
     * Word to translation map loaded from the study-words file; loadFlashcard reads the back of
     * each card from it.
     */
    private HashMap<String, String> studyWords = new HashMap<>();
    /**
     * Schedule per word: element 0 is the due day number, element 1 the current interval in days.
     */
    private HashMap<String, float[]> wordDueDatesHasMap = new HashMap<>();

    /**
     * Writes the whole schedule as one Java-serialized object, replacing the file; a write failure
     * is only logged.
     */
    private void serializeHashMap(HashMap<String, float[]> hashMap, String filePath) {
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(hashMap);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, float[]> deserializeHashMap(String filePath) {
        HashMap<String, float[]> hashMap = new HashMap<>();
        FileInputStream fis;
        try {
            fis = new FileInputStream(filePath);
        } catch (IOException ignored) {
            return hashMap;
        }
        HashMap<String, float[]> tempHashMap;
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            tempHashMap = (HashMap<String, float[]>) ois.readObject();
            ois.close();
        } catch (Throwable ignored) {
            try {
                fis.close();
            } catch (IOException e) {
            }
            return hashMap;
        }
        try {
            fis.close();
        } catch (Throwable ignored) {
        }
        return tempHashMap;
    }


    // Grows the review interval by a factor of 1.45 and schedules the next due day
    private float[] calculateDueDate(float today, float interval) {
        // An interval of 2.1025 grows to about 3.05, so the word is due 3 days after today and
        // 3.05 is stored for the next step.
        interval = (float) (interval * 1.45);
        return new float[]{today + Math.round(interval), interval};
    }


    /**
     * Chooses the Spanish or English set of file paths from the target-language setting.
     */
    private void loadFiles() {

        fileUnKnownWords = new File(getFilesDir() + "/usersUnknownWords.txt");
        fileStudyWords = new File(getFilesDir() + "/studyWords.txt");
        fileDueDate = new File(getFilesDir() + "flashcardDueDates.txt");
        strStudyWordsPath = getFilesDir() + "/studyWords.txt";
        strUnKnownPath = getFilesDir() + "/usersUnknownWords.txt";
        strDueDateFilePath = getFilesDir() + "flashcardDueDates.txt";
        strKnownWordsFilePath = getFilesDir() + "/usersKnownWords.txt";
        fileKnownWords = new File(getFilesDir() + "/usersKnownWords.txt");
        if (preferences.getString("targetLanguage", "spanish").equals("english")) {
            fileUnKnownWords = new File(getFilesDir() + "/usersUnknownWordsEnglish.txt");
            fileStudyWords = new File(getFilesDir() + "/studyWordsEnglish.txt");
            fileDueDate = new File(getFilesDir() + "flashcardDueDatesEnglish.txt");
            strStudyWordsPath = getFilesDir() + "/studyWordsEnglish.txt";
            strUnKnownPath = getFilesDir() + "/usersUnknownWordsEnglish.txt";
            strDueDateFilePath = getFilesDir() + "flashcardDueDatesEnglish.txt";
            fileKnownWords = new File(getFilesDir() + "/usersKnownWordsEnglish.txt");
            strKnownWordsFilePath = getFilesDir() + "/usersKnownWordsEnglish.txt";
        }
        try {
            // Creates the files only if absent, so the reads that follow work on a first run.
            fileDueDate.createNewFile();
            fileUnKnownWords.createNewFile();
            fileStudyWords.createNewFile();
            // Runs only if every createNewFile call succeeded; an I/O failure leaves the
            // translation map and unknown-word list empty.
            studyWords = GlobalFunctions.deserializeHashMap(strStudyWordsPath);
            GlobalFunctions.addWordsToArray(fileUnKnownWords, arrListUnKnownWords);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the file without any line equal to targetWord by copying the other lines into a
     * temp file and putting that file in the original's place.
     */
    public void updateWordFile(String targetWord, String filePath) {
        File file = new File(filePath);
        File tempFile = new File(getFilesDir() + "/temp.txt");
        // The temp file is overwritten, so any leftover contents are dropped; both files are
        // closed even when the rewrite fails.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));
             Scanner scanner = new Scanner(file)) {
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                if (!line.equals(targetWord)) {
                    writer.write(line);
                    writer.newLine();
                }
            }
            scanner.close();
            writer.flush();
            writer.close();
            // The original is deleted only after every kept line has been written and flushed.
            file.delete();
            tempFile.renameTo(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the front of the card at index; the caller must keep index below the queue size.
     */
    private void loadFlashcard(int index) {
        strWord = arrListFlipCard.get(index);
        // A word with no schedule entry has never been answered, so it is marked as a new card.
        if (!wordDueDatesHasMap.containsKey(strWord)) {
            txtNewCard.setVisibility(View.VISIBLE);
        } else {
            txtNewCard.setVisibility(View.INVISIBLE);
        }
        strTranslation = studyWords.get(strWord);
        txtFrontWord.setText(strWord);
        btnGood.setVisibility(View.INVISIBLE);
        btnAgain.setVisibility(View.INVISIBLE);
        txtWordTranslation.setVisibility(View.INVISIBLE);
        imgFlipButton.setVisibility(View.VISIBLE);
        btnRemove.setVisibility(View.VISIBLE);
        // The counter shows position over current queue length, for example 3/12, and the length
        // grows when Again requeues a word.
        txtCardCount.setText((index + 1) + "/" + arrListFlipCard.size());
    }

    /**
     * Hides the whole card and its controls and shows only the given message in the empty view.
     */
    private void reviewDone(String reviewMessage) {
        cardView.setVisibility(View.INVISIBLE);
        txtFrontWord.setVisibility(View.INVISIBLE);
        btnGood.setVisibility(View.INVISIBLE);
        btnAgain.setVisibility(View.INVISIBLE);
        txtWordTranslation.setVisibility(View.INVISIBLE);
        imgFlipButton.setVisibility(View.INVISIBLE);
        txtEmptyView.setVisibility(View.VISIBLE);
        txtCardCount.setVisibility(View.INVISIBLE);
        btnRemove.setVisibility(View.INVISIBLE);
        txtEmptyView.setText(reviewMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flip player is recreated after every completion, so this releases the current one.
        mdFlipSound.release();
    }

    @Override
    public void onBackPressed() {
        try {
            // Interstitial display is best effort; any exception is ignored so back navigation
            // always proceeds.
            FirstScreen.admob.Show_Inter(activity);
        } catch (Exception ignored) {
        }
        super.onBackPressed();
    }
}
