// Stand-in for ML Kit translation: the language codes (the stand-in translates English and Spanish).
package com.google.mlkit.nl.translate;

public final class TranslateLanguage {
    public static final String ENGLISH = "en";
    public static final String SPANISH = "es";

    private TranslateLanguage() {
    }
}
