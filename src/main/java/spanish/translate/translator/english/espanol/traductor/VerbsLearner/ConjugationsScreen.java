/*
 * Shows one verb's conjugations inside a ConjugationsFragment held in the layout. The verb is
 * identified by five intent extras: id, position, language title, localised title and favourite
 * flag. On layouts that use two panes in landscape the screen does not stay open; it passes the
 * same five extras up to IndexScreen. Copy, email and SMS actions are forwarded to the fragment
 * found by its container id, and each does nothing when that fragment is absent. The up arrow and
 * the back key both try an interstitial ad before finishing.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ConjugationsFragment;

/**
 * An activity representing a single Verb detail screen. When the
 * layout has two panes in landscape, it hands the selected verb
 * back to {@link IndexScreen} instead.
 * <p/>
 * This activity is mostly just a 'shell' activity containing nothing
 * more than a {@link ConjugationsFragment}.
 */
public class ConjugationsScreen extends AppCompatActivity {
    private MenuItem shareItem;
    private ShareActionProvider mShareActionProvider;
    /**
     * A value of -1 means no verb is selected, and it is also the default when the id or position
     * extras are missing.
     */
    private Long longCurrentVerbId = (long) -1;
    private boolean isCurrentVerbFavourite = false;
    private Integer intCurrentVerbPosition = -1;
    private String strCurrentVerbTitleLanguage;
    private String strCurrentVerbTitleLocalised;
    Activity _activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conjugations_screen);
        MainApplication.getInstance().LogFirebaseEvent("36", "ConjugationsScreen");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // longCurrentVerbId starts at -1 and is never null, so this check depends on the title
        // field, which is still null on a new instance; as a result, the extras are read here.
        if (longCurrentVerbId == null || strCurrentVerbTitleLanguage == null) {
            longCurrentVerbId = getIntent().getLongExtra("selectedVerbId",
                    -1);
            intCurrentVerbPosition = getIntent().getIntExtra("selectedVerbPosition", -1);
            strCurrentVerbTitleLanguage =
                    getIntent().getStringExtra("selectedVerbLanguage");
            strCurrentVerbTitleLocalised = getIntent().getStringExtra("selectedVerbLocalised");
            isCurrentVerbFavourite = getIntent().getBooleanExtra("selectedVerbIsFavourite",
                    false);
        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The title comes from a formatted string resource that takes the language title and
            // then the localised title; a missing extra is passed in as null.
            actionBar.setTitle(getString(R.string.verb_conjugation_title, strCurrentVerbTitleLanguage,
                    strCurrentVerbTitleLocalised));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Because this flag is a boolean resource, its value can change with configuration
        // qualifiers such as screen size or orientation.
        if (getResources().getBoolean(R.bool.has_two_panes_landscape)) {
            // Two-pane layout: navigate up to IndexScreen with the selected verb
            Intent upIntent = new Intent(this, IndexScreen.class);
            upIntent.putExtra("selectedVerbId", longCurrentVerbId);
            upIntent.putExtra("selectedVerbPosition", intCurrentVerbPosition);
            upIntent.putExtra("selectedVerbLanguage", strCurrentVerbTitleLanguage);
            upIntent.putExtra("selectedVerbLocalised", strCurrentVerbTitleLocalised);
            upIntent.putExtra("selectedVerbIsFavourite", isCurrentVerbFavourite);
            // The extras copy the ones read above, so IndexScreen receives the verb in exactly the
            // form this screen received it.
            NavUtils.navigateUpTo(this, upIntent);
        } else {
            // Rebuild the options menu
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A fixed key and value are always written before the superclass saves its state, so the
        // saved bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    // Call to update the share intent
    public void setShareIntent(Intent shareIntent) {
        // The intent is applied and the share item shown only when a share provider is set;
        // otherwise the call has no effect.
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
            shareItem.setVisible(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.conjugation_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back: it tries the ad with errors ignored and then finishes,
        // and the event still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            try {
                FirstScreen.admob.Show_Inter(_activity);
            } catch (Exception e) {
            }
            finish();
        } else if (item.getItemId() == R.id.menu_copy) {
            copyVerbToClipboard();
        }

        return super.onOptionsItemSelected(item);
    }

    public void emailVerb() {
        // The fragment is looked up by its container id on every call, so these delegating methods
        // always reach the instance currently attached.
        ConjugationsFragment fragment =
                (ConjugationsFragment) getSupportFragmentManager().findFragmentById(
                        R.id.conjugations);
        if(fragment != null) {
            fragment.sendEmail();
        }
    }

    public void sendSMS() {
        ConjugationsFragment fragment =
                (ConjugationsFragment) getSupportFragmentManager().findFragmentById(
                        R.id.conjugations);
        if(fragment != null) {
            fragment.sendSms();
        }
    }

    public void copyVerbToClipboard() {
        ConjugationsFragment fragment =
                (ConjugationsFragment) getSupportFragmentManager().findFragmentById(
                        R.id.conjugations);
        if(fragment != null) {
            fragment.copyVerbToClipboard();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On devices whose brand is LGE, the menu key press is consumed here, and onKeyUp opens
        // the options menu itself.
        if (keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND)) {
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        try {
            // Exceptions from the ad call are ignored so that finish always runs.
            FirstScreen.admob.Show_Inter(_activity);
        } catch (Exception e) {
        }
        finish();
    }
}
