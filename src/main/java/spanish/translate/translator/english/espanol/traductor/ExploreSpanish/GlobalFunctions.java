/*
 * Static helpers shared by the reading screens: they keep word lists as text files with one entry
 * per line, store string maps with Java serialization, switch the app locale, and show snackbar
 * and badge feedback. They also run an ML Kit translation into a TextView. addWordToFile appends
 * an entry, addWordsToArray reads the entries back in order, and updateWordFile removes matching
 * ones. updateWordFile and dpToPx read static fields that LearnReadSpanishScreen sets in its
 * onCreate, so that screen must have been created before they are called.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.nl.translate.Translator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;

import spanish.translate.translator.english.espanol.traductor.R;

public class GlobalFunctions extends AppCompatActivity {

    /**
     * Overwrites the file at path with the map in the Java serialization form that
     * deserializeHashMap reads back. An I/O error is only printed, so the caller gets no signal
     * that the write failed.
     */
    public static void serializeHashMap(HashMap<String, String> map, String path) {
        FileOutputStream fileOutputStream;
        ObjectOutputStream objectOutputStream;
        try {
            fileOutputStream = new FileOutputStream(path);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(map);
            objectOutputStream.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or unreadable file, or one holding an unknown class, yields a new empty map rather
     * than null, so callers can use the result directly.
     */
    public static HashMap<String, String> deserializeHashMap(String path) {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> readMap = null;

        // try-with-resources closes fileIn even when opening the object stream or reading from it
        // throws.
        try (FileInputStream fileIn = new FileInputStream(path)) {

            ObjectInputStream objectIn = new ObjectInputStream(fileIn);
            readMap = (HashMap<String, String>) objectIn.readObject();
            objectIn.close();
            // map is swapped for the read result only after readObject returns, so a failed read
            // keeps the empty default.
            map = readMap;
        } catch (IOException | ClassNotFoundException e) {
        }
        // Logs null when the read failed, since readMap is only set on success.
        Log.e("====", "deserializeHashMap: " + readMap);
        return map;
    }

    /**
     * Opens the file in append mode, so earlier entries stay, and ends each entry with a line
     * separator so addWordsToArray reads it back as one line. FileWriter creates the file if it
     * does not yet exist.
     */
    public static void addWordToFile(String path, String text) {
        BufferedWriter bufferedWriter = null;
        File file = null;
        try {
            file = new File(path);
            bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.write(text);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every line that is not exactly equal to lineToRemove into the temp file at
     * LearnReadSpanishScreen.strTemp, then puts that file in the original's place. Matching is
     * exact and case-sensitive, and all duplicates are dropped: the lines "a", "b", "a" with
     * lineToRemove "a" leave only "b".
     */
    public static void updateWordFile(String lineToRemove, String pathFile) {
        File inputFile = new File(pathFile);
        File tempFile = new File(LearnReadSpanishScreen.strTemp);

        // The temp file is overwritten, so any leftover content from an earlier interrupted run is
        // dropped; both files are closed even when the rewrite fails.
        try (BufferedWriter bufWriter = new BufferedWriter(new FileWriter(tempFile));
             Scanner scanner = new Scanner(inputFile)) {
            // hasNext looks for a token, not a line, so copying stops once the remaining lines are
            // all blank.
            while (scanner.hasNext()) {
                String currentLine = scanner.nextLine();
                if (!currentLine.equals(lineToRemove)) {
                    bufWriter.write(currentLine);
                    bufWriter.newLine();
                }
            }
            scanner.close();
            bufWriter.flush();
            bufWriter.close();
            // The original is deleted first so that the temp file can take its name.
            inputFile.delete();
            tempFile.renameTo(new File(pathFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the JVM default locale and the resource configuration of ctx to locale_code, for
     * example "es". Only the resources of ctx are updated.
     */
    public static void changeLang(Context ctx, Context ctx2, String locale_code) {
        Locale locale = new Locale(locale_code);
        Locale.setDefault(locale);
        Resources resources = ctx.getResources();
        Configuration configuration = resources.getConfiguration();
        // The condition is strictly greater than N, so API level N itself takes the older branch
        // that sets the locale field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, null);
    }

    /**
     * Appends each line of file to array in file order and keeps the entries already there. A
     * missing file leaves the array unchanged.
     */
    public static void addWordsToArray(File file, ArrayList<String> array) {
        try {
            Scanner scanner = new Scanner(file);
            while (scanner.hasNext()) {
                String word = scanner.nextLine();
                array.add(word);
            }
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar on screen until OK is tapped or the caller dismisses
     * the returned instance.
     */
    public static Snackbar createSnackBar(Context context, RelativeLayout relativeLayout, String text) {
        Snackbar snackbar = Snackbar.make(relativeLayout, text, BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.setTextColor(Color.WHITE);
        snackbar.setBackgroundTint(Color.BLACK);
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorGreen));
        snackbar.show();
        return snackbar;
    }

    /**
     * Uses the screen's logical density, so a density of 2 turns 10 dp into 20 px. Falls back to
     * returning dp unchanged when displayMetrics is not yet set.
     */
    public static int dpToPx(int dp){
        try {
            float density = LearnReadSpanishScreen.displayMetrics.density;
            return Math.round(dp * density);
        } catch (Exception e) {
        }
        return dp;
    }

    /**
     * Runs two asynchronous steps. It first makes sure the translator's model is on the device,
     * downloading it only over Wi-Fi, and then translates text. On success the result is written
     * into textView, and a translation failure shows the translationError01 string instead. If the
     * model step fails, the error is only printed and textView keeps its old text.
     */
    public static void translateText(String text, TextView textView, Translator translator) {
        translator.downloadModelIfNeeded(new DownloadConditions.Builder().requireWifi().build()).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                translator.translate(text).addOnSuccessListener(textView::setText).addOnFailureListener(e -> textView.setText(R.string.translationError01));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the badge dialog with desc as its description. Because touching outside is disabled,
     * it closes through the close button or the system back action.
     */
    public static void badgeUnlocked(Context context, String desc, boolean playSound){
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4F);
        dialog.setContentView(R.layout.dlg_done_load);
        dialog.setCanceledOnTouchOutside(false);
        TextView badgeText = dialog.findViewById(R.id.badgeTitle);
        badgeText.setText(R.string.badgeUnlocked);
        TextView badgeDesc = dialog.findViewById(R.id.badgeDescription);
        badgeDesc.setText(desc);
        Button button = dialog.findViewById(R.id.closeButton);
        button.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        if(playSound){
            MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.badge);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released when the sound ends, since no reference to it is kept
                    // anywhere else.
                    mp.release();
                }
            });
        }
    }
}
