/*
 * Exit confirmation screen. Yes calls finishAffinity, which finishes this activity and every
 * activity below it in the same task, closing the app's screens. No finishes only this one, so the
 * screen that opened it shows again.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import spanish.translate.translator.english.espanol.traductor.R;

/**
 * Asks before leaving: yes closes every screen of the app, no returns to the screen below.
 */
public class ExitScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_screen);

        findViewById(R.id.btn_exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        findViewById(R.id.btn_exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
