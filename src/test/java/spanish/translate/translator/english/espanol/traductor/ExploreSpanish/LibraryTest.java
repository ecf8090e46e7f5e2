/*
 * Robolectric tests of the user's own texts in the library. Titles are kept one per line, each
 * with a .txt suffix, in textTitles.txt, and each text's body is kept in a file of that name in
 * the files directory. The tests seed both kinds of file, then check them after the add and delete
 * flows. Adding goes from the library to AddTextScreen and back to a fresh library, and follow
 * checks each step.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spanish.translate.translator.english.espanol.traductor.ExploreSpanish.ExploreTestSupport.*;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import spanish.translate.translator.english.espanol.traductor.R;

/** The user's own texts: adding one under the title rules, the limit of five, deleting. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private Context app;

    @Before
    public void setUp() {
        app = ExploreTestSupport.setUp();
    }

    /**
     * Fills in the title and the text and presses save; it returns the same screen so a call can
     * be passed straight to titleError.
     */
    private AddTextScreen save(AddTextScreen screen, String title, String text) {
        ((EditText) screen.findViewById(R.id.edt_add_title_text)).setText(title);
        ((EditText) screen.findViewById(R.id.edt_add_text)).setText(text);
        screen.findViewById(R.id.saveButton).performClick();
        return screen;
    }

    private static String titleError(AddTextScreen screen) {
        CharSequence error = ((EditText) screen.findViewById(R.id.edt_add_title_text)).getError();
        // null means the title field shows no error.
        return error == null ? null : error.toString();
    }

    @Test
    public void addedTextIsListedAndOpensForReading() throws Exception {
        // An existing title, so the title check below has a name to clash with.
        GlobalFunctions.addWordToFile(path("textTitles.txt"), "Mi dia.txt");
        Files.write(file("Mi dia.txt").toPath(), "Hola.".getBytes());
        LibraryScreen library = start(LibraryScreen.class, new Intent());
        library.findViewById(R.id.floatingActionButtonAddtext).performClick();
        // With fewer than five titles, the add button finishes the library as it starts
        // AddTextScreen.
        assertTrue(library.isFinishing());
        AddTextScreen add = follow(library, AddTextScreen.class);

        // A blank title and a title with a slash get the same emptyTitleError. Mi dia clashes with
        // Mi dia.txt, so the check compares with the .txt suffix added.
        assertEquals(app.getString(R.string.emptyTitleError), titleError(save(add, "  ", "Texto")));
        assertEquals(app.getString(R.string.emptyTitleError), titleError(save(add, "a/b", "Texto")));
        assertEquals(app.getString(R.string.titleExistsError), titleError(save(add, "Mi dia", "Texto")));
        save(add, "La playa", " ");
        assertEquals(app.getString(R.string.emptyTextError), ((EditText) add.findViewById(R.id.edt_add_text)).getError().toString());
        // None of the four refused saves started an activity.
        assertNull(shadowOf(add).getNextStartedActivity());

        // The surrounding spaces are trimmed, and the title is appended as La playa.txt after the
        // existing line.
        save(add, " La playa ", "Vamos a la playa.\n\nEl mar es azul.");
        assertEquals("Mi dia.txt\nLa playa.txt\n", new String(Files.readAllBytes(file("textTitles.txt").toPath()), "UTF-8"));
        LibraryScreen back = follow(add, LibraryScreen.class);
        RecyclerView list = back.findViewById(R.id.rv_texts_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row order is not assumed; the loop finds the row titled La playa.
        int row = -1;
        for (int i = 0; i < 2; i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.myLibraryTitles);
            if (title.getText().toString().equals("La playa")) row = i;
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ReadingScreen reading = follow(back, ReadingScreen.class);
        RecyclerView paragraphs = reading.findViewById(R.id.readingScreenRecycler);
        // The blank line splits the saved text into two paragraphs.
        assertEquals(2, paragraphs.getAdapter().getItemCount());
    }

    @Test
    public void sixthTextIsRefused() {
        // Five titles fill the library to its limit, so the add button must start nothing and keep
        // the screen open.
        for (int i = 1; i <= 5; i++) {
            GlobalFunctions.addWordToFile(path("textTitles.txt"), "t" + i + ".txt");
        }
        LibraryScreen library = start(LibraryScreen.class, new Intent());
        library.findViewById(R.id.floatingActionButtonAddtext).performClick();
        assertNull(shadowOf(library).getNextStartedActivity());
        assertFalse(library.isFinishing());
    }

    @Test
    public void longPressDeletesOwnText() throws Exception {
        for (String name : new String[]{"uno.txt", "dos.txt"}) {
            GlobalFunctions.addWordToFile(path("textTitles.txt"), name);
            Files.write(file(name).toPath(), "Hola.".getBytes());
        }
        LibraryScreen library = start(LibraryScreen.class, new Intent());
        RecyclerView list = library.findViewById(R.id.rv_texts_recycler);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.myLibraryTitles);
        // Rows show the title without .txt, so the suffix is added back to name the body file.
        String deleted = title.getText() + ".txt";
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(new File(app.getFilesDir(), deleted).exists());
        // Either file may be row 0, so the kept name is chosen from the deleted one; the titles
        // file must then hold only that line.
        String kept = deleted.equals("uno.txt") ? "dos.txt" : "uno.txt";
        assertEquals(kept + "\n", new String(Files.readAllBytes(file("textTitles.txt").toPath())));
    }
}
