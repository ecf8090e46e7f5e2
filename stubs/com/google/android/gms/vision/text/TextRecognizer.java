// Stand-in for the text recognizer of Google Play services Vision (play-services-vision), whose
// OCR engine is a Play services module that this machine lacks. It reads the text of the frame's
// bitmap for real with Debian's Tesseract (`tesseract IMAGE stdout -l eng+spa`, packages
// tesseract-ocr and tesseract-ocr-spa); each paragraph of its output is one TextBlock. Frame comes
// from the real play-services-vision-common.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TextRecognizer {

    public static class Builder {
        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            return new TextRecognizer(context);
        }
    }

    Context context;

    TextRecognizer(Context context) {
        this.context = context;
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File image = null;
        try {
            image = File.createTempFile("ocr", ".png", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(image)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", "eng+spa")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                text.write(buf, 0, n);
            }
            process.waitFor();
            for (String paragraph : text.toString("UTF-8").split("\\n\\s*\\n")) {
                String value = paragraph.replace("\f", "").trim();
                if (value.length() > 0) {
                    blocks.append(blocks.size(), new TextBlock(value));
                }
            }
        } catch (Exception e) {
            Log.e("TextRecognizer", "OCR failed", e);
        } finally {
            if (image != null) {
                image.delete();
            }
        }
        return blocks;
    }

    /** Frees the detector; Tesseract runs as a separate process per frame, so nothing is held. */
    public void release() {
    }
}
