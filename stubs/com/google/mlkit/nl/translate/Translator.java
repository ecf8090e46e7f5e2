// Stand-in for ML Kit translation: translates English<->Spanish for real by running Debian's Apertium
// (`apertium eng-spa` / `apertium spa-eng`); any other pair fails.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Translator {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final String sourceLanguage;
    private final String targetLanguage;

    Translator(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    /**
     * Apertium's language pair for the two ML Kit codes, or null when it has none.
     */
    static String apertiumPair(String source, String target) {
        if (TranslateLanguage.ENGLISH.equals(source) && TranslateLanguage.SPANISH.equals(target)) {
            return "eng-spa";
        }
        if (TranslateLanguage.SPANISH.equals(source) && TranslateLanguage.ENGLISH.equals(target)) {
            return "spa-eng";
        }
        return null;
    }

    /**
     * Apertium is installed with its pairs, so there is nothing to download for English and Spanish.
     */
    public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
        if (apertiumPair(sourceLanguage, targetLanguage) == null) {
            return Tasks.forException(unsupported());
        }
        return Tasks.forResult(null);
    }

    public Task<String> translate(String text) {
        String pair = apertiumPair(sourceLanguage, targetLanguage);
        if (pair == null) {
            return Tasks.forException(unsupported());
        }
        return Tasks.call(EXECUTOR, () -> runApertium(pair, text));
    }

    public void close() {
    }

    private IllegalArgumentException unsupported() {
        return new IllegalArgumentException("Unsupported language pair " + sourceLanguage + " -> " + targetLanguage);
    }

    /**
     * Feeds the text to Apertium and returns its output without the marks of unknown words
     * (`*`, `#`, `@` before a word).
     */
    static String runApertium(String pair, String text) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("apertium", pair).start();
        // Written from another thread, so a long text cannot block on a full output pipe.
        Thread writer = new Thread(() -> {
            try (OutputStream in = process.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // Apertium ended early; its exit code tells.
            }
        });
        writer.start();
        String out = readAll(process.getInputStream());
        String err = readAll(process.getErrorStream());
        if (process.waitFor() != 0) {
            throw new IOException("apertium " + pair + " failed: " + err.trim());
        }
        return out.replaceAll("(?U)[*#@](?=\\w)", "").trim();
    }

    private static String readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = stream.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
