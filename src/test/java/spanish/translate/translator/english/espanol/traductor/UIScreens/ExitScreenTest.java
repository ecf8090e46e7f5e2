/*
 * Checks that back on FirstScreen opens ExitScreen instead of finishing, and that both of
 * ExitScreen's buttons close it, the no button without starting anything.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import spanish.translate.translator.english.espanol.traductor.R;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Test
    public void backOnFirstScreenAsksBeforeLeaving() {
        FirstScreen first = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // Back does not finish FirstScreen; it starts ExitScreen and FirstScreen stays open.
        first.onBackPressed();
        Intent exit = shadowOf(first).getNextStartedActivity();
        assertEquals(ExitScreen.class.getName(), exit.getComponent().getClassName());
        assertFalse(first.isFinishing());

        // Each answer gets its own ExitScreen, built from the same intent.
        ExitScreen no = Robolectric.buildActivity(ExitScreen.class, exit).setup().get();
        no.findViewById(R.id.btn_exit_no).performClick();
        assertTrue(no.isFinishing());
        assertNull(shadowOf(no).getNextStartedActivity());

        ExitScreen yes = Robolectric.buildActivity(ExitScreen.class, exit).setup().get();
        yes.findViewById(R.id.btn_exit_yes).performClick();
        assertTrue(yes.isFinishing());
    }
}
