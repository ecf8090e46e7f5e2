package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.os.Bundle;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.TextScanner.TextTranslateScreen;

/**
 * The text translator opened Spanish to English: the screen's own swap button turns its English to
 * Spanish default around.
 */
public class SpnToEngScreen extends TextTranslateScreen {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the views set up by super.onCreate; the click turns the default English to Spanish
        // direction into Spanish to English.
        findViewById(R.id.btnswitch).performClick();
    }
}
