/*
 * Robolectric tests, run with native graphics, follow the word scanner from a TextScannerActivity
 * button through PhotoCropScreen to TextTranslateScreen. photo() draws lines of black text on a
 * white PNG. scan() presses a scanner button, starts the crop screen, answers its photo request
 * with that PNG and presses crop, idling the main looper after each step so loading and text
 * recognition finish. The tests check that recognized gallery text reaches the translator as which
 * 3 with the speech button hidden. A blank camera photo must raise a toast and close the crop
 * screen, and the text button must open the translator as which 1.
 */
package spanish.translate.translator.english.espanol.traductor.TextScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.HomeScreen;

/** Native graphics, so that photos hold real pixels for the text recognizer to read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordScannerTest {

    /** A white photo with each line of text drawn far below the one before. */
    static void photo(File file, String... lines) throws Exception {
        // The height grows by 250 pixels per line; for two lines the photo is 900x700, with
        // baselines at 150 and 400.
        Bitmap bitmap = Bitmap.createBitmap(900, 200 + 250 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            // Text starts 60 pixels in from the left at size 64, so each line fits well inside the
            // 900-pixel width.
            canvas.drawText(lines[i], 60, 150 + 250 * i, paint);
        }
        // The parent folder is created first, since the camera's output path or cache folder may
        // not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts PhotoCropScreen from the scanner button, hands it the photo and crops. */
    static PhotoCropScreen scan(TextScannerActivity scanner, int button, File photo, String... lines) throws Exception {
        scanner.findViewById(button).performClick();
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        PhotoCropScreen crop = Robolectric.buildActivity(PhotoCropScreen.class, intent).setup().get();
        // The crop screen asks for a photo as soon as it starts, so the request is already queued
        // here.
        ShadowActivity.IntentForResult request = shadowOf(crop).getNextStartedActivityForResult();
        if (photo == null) {
            // When no file is given, the test writes to the path the crop screen asked the camera
            // to fill through EXTRA_OUTPUT.
            photo = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        }
        // With no lines, the photo is a blank white 900x200 image.
        photo(photo, lines);
        // The photo comes back as a file Uri in the result data, as a gallery pick would deliver
        // it.
        shadowOf(crop).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.btncrop).performClick();
        // This idle lets the recognizer's result arrive before the test reads what the crop screen
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    @Test
    public void galleryPhotoTextGoesToTheTranslator() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.btn_wordscanner).performClick();
        TextScannerActivity scanner = Robolectric.buildActivity(TextScannerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        // The two lines drawn on separate rows come back joined by a newline.
        PhotoCropScreen crop = scan(scanner, R.id.latGalleryTrans, photo, "Good morning", "Thank you");

        Intent intent = shadowOf(crop).getNextStartedActivity();
        assertEquals(TextTranslateScreen.class.getName(), intent.getComponent().getClassName());
        // The extra which is 3 for text from a scanned photo.
        assertEquals(3, intent.getIntExtra("which", 0));
        assertEquals("Good morning\nThank you", intent.getStringExtra("text"));
        // The crop screen finishes itself once it hands the text on.
        assertTrue(crop.isFinishing());

        TextTranslateScreen screen = Robolectric.buildActivity(TextTranslateScreen.class, intent).setup().get();
        assertEquals("Good morning\nThank you", ((TextView) screen.findViewById(R.id.edtip)).getText().toString());
        assertEquals("Text Translator", ((TextView) screen.findViewById(R.id.settitle)).getText().toString());
        // For scanned text the translator hides the speech button and titles itself Text
        // Translator.
        assertEquals(View.GONE, screen.findViewById(R.id.btnspeech).getVisibility());
    }

    @Test
    public void cameraPhotoWithoutTextIsTold() throws Exception {
        TextScannerActivity scanner = Robolectric.buildActivity(TextScannerActivity.class).setup().get();
        // Without lines the camera photo is blank, so no text is found.
        PhotoCropScreen crop = scan(scanner, R.id.imgCameraTrans, null);

        assertEquals("No Text Detect...", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void textButtonOpensTheTranslatorForTyping() {
        TextScannerActivity scanner = Robolectric.buildActivity(TextScannerActivity.class).setup().get();
        scanner.findViewById(R.id.img_translator).performClick();
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        // The text button opens the translator with which set to 1, for typed input.
        assertEquals(1, intent.getIntExtra("which", 0));
        TextTranslateScreen screen = Robolectric.buildActivity(TextTranslateScreen.class, intent).setup().get();
        assertEquals("Text Translator", ((TextView) screen.findViewById(R.id.settitle)).getText().toString());
        // isShown is false when the view or any of its parents is not visible.
        assertFalse(screen.findViewById(R.id.btnspeech).isShown());
    }
}
