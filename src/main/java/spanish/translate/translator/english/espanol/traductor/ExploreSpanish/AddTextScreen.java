package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import spanish.translate.translator.english.espanol.traductor.R;

/**
 * Lets the user type a title and a text; the text is saved as "<title>.txt" in internal storage
 * and its file name added as a line to textTitles.txt, which LibraryScreen lists. LibraryScreen
 * finishes itself when it opens this screen, so leaving here opens it again.
 */
public class AddTextScreen extends AppCompatActivity {
    EditText edtTitle, edtText;
    Button btnSave;
    ImageView imgBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_screen);
        edtTitle = findViewById(R.id.edt_add_title_text);
        edtText = findViewById(R.id.edt_add_text);
        btnSave = findViewById(R.id.saveButton);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(v -> onBackPressed());
        btnSave.setOnClickListener(this::onSave);
    }

    /**
     * The title must not be empty or hold a path separator, and no stored text may already have
     * it; the text must not be empty. On success the library is opened again.
     */
    public void onSave(View view) {
        // The title is trimmed so surrounding spaces don't become part of the file name; the text
        // is kept as typed.
        String strTitle = edtTitle.getText().toString().trim();
        String strText = edtText.getText().toString();
        // A "/" would make the name a path, which openFileOutput rejects with
        // IllegalArgumentException.
        if (strTitle.isEmpty() || strTitle.contains("/")) {
            edtTitle.setError(getString(R.string.emptyTitleError));
            return;
        }
        if (strText.trim().isEmpty()) {
            edtText.setError(getString(R.string.emptyTextError));
            return;
        }
        String strFileName = strTitle + ".txt";
        // Checked before writing because openFileOutput in MODE_PRIVATE would overwrite an
        // existing file.
        if (new File(getFilesDir(), strFileName).exists()) {
            edtTitle.setError(getString(R.string.titleExistsError));
            return;
        }
        // try-with-resources closes the stream even when the write throws.
        try (FileOutputStream fos = openFileOutput(strFileName, MODE_PRIVATE)) {
            fos.write(strText.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed write the title is not listed and the screen stays open.
            return;
        }
        // The title is listed only after its file was written, so a failed save leaves no entry
        // behind.
        GlobalFunctions.addWordToFile(getFilesDir() + "/textTitles.txt", strFileName);
        openLibrary();
    }

    private void openLibrary() {
        startActivity(new Intent(this, LibraryScreen.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        openLibrary();
    }
}
