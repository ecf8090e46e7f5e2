/*
 * Tests the verb settings screen against the verb content provider: whether leaving it keeps or
 * clears the stored history, what result it hands back, and whether history recording stops when
 * turned off. The two helpers read and write the history table straight through
 * ContentProviderOfVerb.HISTORY_URI, so each check sees the same rows the screens use. Each test
 * builds real activity instances with Robolectric and drives them only by clicks and back presses.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.IntentUtil;

@RunWith(RobolectricTestRunner.class)
public class VerbSettingScreenTest {

    /**
     * Returns the row count the provider reports for a one-column query on the history, closing
     * the cursor once the count is read.
     */
    private static int historyRows() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ContentProviderOfVerb.HISTORY_URI, new String[]{"verb._id"}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Inserts one history row for verb id 1 with a fixed timestamp of 1000.
     */
    private static void addHistory() {
        ContentValues values = new ContentValues();
        values.put("verbid", 1);
        values.put("timestamp", 1000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContentProviderOfVerb.HISTORY_URI, values);
    }

    @Test
    public void leavingWithHistoryOnKeepsItAndClearEmptiesIt() {
        addHistory();
        VerbSettingScreen settings = Robolectric.buildActivity(VerbSettingScreen.class).setup().get();
        assertTrue(settings.<android.widget.RadioButton>findViewById(R.id.settings_history_yes).isChecked());
        // Backing out with history left on must leave the row just added in place.
        settings.onBackPressed();
        assertEquals(1, historyRows());

        settings = Robolectric.buildActivity(VerbSettingScreen.class).setup().get();
        settings.findViewById(R.id.settings_history_clear).performClick();
        // Runs work posted to the main looper, so the clear has taken effect and the snackbar is
        // shown before either is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, historyRows());
        TextView message = settings.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("History cleared", message.getText().toString());
    }

    @Test
    public void historyOffReportsAChangeAndStopsRecording() {
        VerbSettingScreen settings = Robolectric.buildActivity(VerbSettingScreen.class).setup().get();
        // A first visit stores every setting, so the second reports only the history change
        settings.onBackPressed();
        settings = Robolectric.buildActivity(VerbSettingScreen.class).setup().get();
        settings.findViewById(R.id.settings_history_no).performClick();
        settings.onBackPressed();
        // Switching history to off is a change, so the result is RESULT_OK with the changed extra
        // set to true.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("changed", false));

        // Opening a verb's conjugations would normally record a visit, so a count still at zero
        // shows recording stopped.
        Robolectric.buildActivity(ConjugationsScreen.class, IntentUtil.createVerbViewIntent(settings, 0, 1, "comer", "to eat", false)).setup();
        assertEquals(0, historyRows());
    }
}
