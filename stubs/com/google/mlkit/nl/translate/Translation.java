// Stand-in for ML Kit translation: hands out translators that run Debian's Apertium.
package com.google.mlkit.nl.translate;

public class Translation {

    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options.getSourceLanguage(), options.getTargetLanguage());
    }
}
