/*
 * Hosts the verb index screen. onCreate sets up the toolbar and calls resetView, which in
 * landscape fills the conjugations pane with a placeholder and restores a verb id held in the
 * activity's intent extras. Selections reach onVerbSelected from three places: the list fragment's
 * listener callback, onNewIntent (from either a view link's query or intent extras), and resetView
 * itself. In a single pane a selection starts a separate verb view activity; in two panes it swaps
 * a ConjugationsFragment into the conjugations container. The activity's intent doubles as shared
 * state for the current selection, so several methods read, replace and clear its extras in turn.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ConjugationsFragment;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.IndexFragment;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.NoVerbSelectedFragment;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.VerbListFragment;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.AppUtils;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.IntentUtil;

public class IndexScreen extends AppCompatActivity implements VerbListFragment.OnVerbSelectedListener {
    private MenuItem shareItem;

    private ShareActionProvider mShareActionProvider;
Context context=this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Spanish Verbs");
        setContentView(R.layout.index_screen);
        // Logs an analytics event through the application singleton on every creation, including
        // recreation after a rotation.
        MainApplication.getInstance().LogFirebaseEvent("21", "VerbFragmentIndexActivity");
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation button closes this activity rather than moving to another
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    

        // Runs after setContentView so the conjugations container exists when resetView replaces
        // its content; in portrait resetView does nothing.
        resetView();
      
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
    }
      @Override
    public void onResume() {
        super.onResume();
        
    }

    @Override
    public void onPause() {
        super.onPause();
        
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that resetView and onActivityResult, which read
        // getIntent(), see the extras of this newest intent.
        setIntent(intent);
        
        // The -1 values mark "no verb"; a view link never supplies a list position, so that one
        // stays -1.
        Long selectedVerbId = Long.valueOf(-1);
        String selectedVerbSpanish = null;
        String selectedVerbEnglish = null;
        int selectedVerbPosition = -1;
        boolean selectedVerbIsFavourite = false;

        // If we find a parameter from opening in an external app use that
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri externalData = getIntent().getData();
            // getData may be null for a view action without data. A link without a numeric id
            // selects no verb.
            String externalId = externalData == null ? null : externalData.getQueryParameter("id");
            try {
                selectedVerbId = Long.parseLong(externalId);
            } catch (NumberFormatException e) {
                return;
            }
            selectedVerbSpanish = externalData.getQueryParameter("language");
            selectedVerbEnglish = externalData.getQueryParameter("localised");
            // A link whose query is id=42&favourite=1 gives verb id 42 with favourite true; any
            // favourite value other than exactly "1", or none at all, gives false.
            selectedVerbIsFavourite = "1".equals(externalData.getQueryParameter("favourite"));
        } else {
            selectedVerbId = intent.getLongExtra(SpanishVerb.SELECTED_VERB_ID_KEY, -1);
            selectedVerbSpanish = intent.getStringExtra("selectedVerbLanguage");
            selectedVerbEnglish = intent.getStringExtra("selectedVerbLocalised");
            selectedVerbPosition = intent.getIntExtra(SpanishVerb.SELECTED_VERB_POSITION_KEY, -1);
            selectedVerbIsFavourite = intent.getBooleanExtra("selectedVerbIsFavourite", false);
        }

        // The Long is unboxed for this numeric test; both the missing-extra default and the link
        // defaults arrive here as -1 and select nothing.
        if (selectedVerbId != -1) {
            onVerbSelected(selectedVerbPosition, selectedVerbId, selectedVerbSpanish, selectedVerbEnglish, selectedVerbIsFavourite);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings screen's request code is handled; other results are ignored after the
        // super call.
        switch (requestCode) {
            case VerbSettingScreen.SETTINGS_REQUEST_CODE:
                // Data has changed, so reset the selection and reload the lists
                if (data != null && data.getBooleanExtra("changed", false)) {
                    // Clears the stored selection first, so the resetView call below shows the
                    // placeholder in landscape instead of restoring the old verb.
                    getIntent().removeExtra(SpanishVerb.SELECTED_VERB_ID_KEY);
                    getIntent().removeExtra(SpanishVerb.SELECTED_VERB_POSITION_KEY);
                    getIntent().removeExtra("selectedVerbLanguage");
                    getIntent().removeExtra("selectedVerbLocalised");
                    resetView();

                    // Notify data has changed
                    getContentResolver().notifyChange(ContentProviderOfVerb.VERBS_URI, null);
                    getContentResolver().notifyChange(ContentProviderOfVerb.FAVOURITES_URI, null);
                    getContentResolver().notifyChange(ContentProviderOfVerb.HISTORY_URI, null);

                    // Refresh tabs
                    IndexFragment indexFragment = (IndexFragment)getSupportFragmentManager().findFragmentById(R.id.list);
                    indexFragment.refreshTabs();
                }
                break;
        }
    }

    private void resetView() {
        // Show the conjugation view alongside if we have space on the layout
        if (AppUtils.isLandscape(this)) {
            // The placeholder replaces whatever was in the conjugations container, so every reset
            // starts with no verb shown before any restore.
            Fragment conjFragment = new NoVerbSelectedFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.conjugations, conjFragment);
            transaction.commit();

            // Restore previously selected verb if there was one
            long selectedVerbId = getIntent().getLongExtra(SpanishVerb.SELECTED_VERB_ID_KEY, -1);

            // The restore goes through onVerbSelected; in the two-pane case that method clears the
            // id extra, so a later resetView finds -1 and keeps the placeholder.
            if (selectedVerbId >= 0){
                onVerbSelected(getIntent().getIntExtra(SpanishVerb.SELECTED_VERB_POSITION_KEY, -1),
                        selectedVerbId,
                        getIntent().getStringExtra("selectedVerbLanguage"),
                        getIntent().getStringExtra("selectedVerbLocalised"),
                        getIntent().getBooleanExtra("selectedVerbIsFavourite", false)
                );
            }
        }
    }

    public void setShareIntent(Intent shareIntent) {
        // Acts only once both the provider and its menu item are set; until then the share intent
        // is dropped.
        if (mShareActionProvider != null && shareItem != null) {
            mShareActionProvider.setShareIntent(shareIntent);
            shareItem.setVisible(true);
        }
    }

    public void emailVerb() {
        // This method and the two after it act only when the conjugations container holds a
        // ConjugationsFragment; with the placeholder, with no fragment, or in a single-pane layout
        // they do nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.conjugations);
        if (fragment != null && !(fragment instanceof NoVerbSelectedFragment)) {
            if (fragment instanceof ConjugationsFragment) {
                ConjugationsFragment conjugationsFragment = (ConjugationsFragment)fragment;
                conjugationsFragment.sendEmail();
            }
        }
    }

    public void sendSMS() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.conjugations);
        if (fragment != null && !(fragment instanceof NoVerbSelectedFragment)) {
            if (fragment instanceof ConjugationsFragment) {
                ConjugationsFragment conjugationsFragment = (ConjugationsFragment)fragment;
                conjugationsFragment.sendSms();
            }
        }
    }

    public void copyVerbToClipboard () {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.conjugations);
        if (fragment != null && !(fragment instanceof NoVerbSelectedFragment)) {
            if (fragment instanceof ConjugationsFragment) {
                ConjugationsFragment conjugationsFragment = (ConjugationsFragment)fragment;
                conjugationsFragment.copyVerbToClipboard();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this activity.
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On devices whose brand matches this string, the menu key's down event is swallowed and
        // onKeyUp opens the menu instead; other keys and other brands get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && ("LGE".equalsIgnoreCase(Build.BRAND))) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) && ("LGE".equalsIgnoreCase(Build.BRAND))) {
            openOptionsMenu();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    // User has selected a verb from the list
    @Override
    public void onVerbSelected(int position, long selectedVerbId, String verbSpanish, String verbEnglish, boolean verbFavouriteAvailable) {
        // The layout choice here comes from a resource flag, not from the AppUtils.isLandscape
        // check that resetView uses.
        if (!getResources().getBoolean(R.bool.has_two_panes_landscape)) {
            setTitle(R.string.app_name);
            // Single pane: the whole selection is handed to a separate activity, and a negative id
            // is passed along unchanged.
            startActivity(IntentUtil.createVerbViewIntent(this, position, selectedVerbId, verbSpanish, verbEnglish, verbFavouriteAvailable));
        } else if (selectedVerbId >= 0) {
            invalidateOptionsMenu();

            // Pass the selected verb to the conjugations fragment
            Bundle arguments = new Bundle();
            arguments.putLong(SpanishVerb.SELECTED_VERB_ID_KEY, selectedVerbId);
            arguments.putInt(SpanishVerb.SELECTED_VERB_POSITION_KEY, position);
            arguments.putString("selectedVerbLanguage", verbSpanish);
            arguments.putString("selectedVerbLocalised", verbEnglish);
            arguments.putBoolean("selectedVerbIsFavourite", verbFavouriteAvailable);

            // Clear out the saved values in the intent
            getIntent().removeExtra(SpanishVerb.SELECTED_VERB_ID_KEY);
            getIntent().removeExtra("selectedVerbLanguage");
            getIntent().removeExtra("selectedVerbLocalised");
            getIntent().removeExtra("selectedVerbIsFavourite");

            ConjugationsFragment conjugationsFragment = new ConjugationsFragment();
            conjugationsFragment.setArguments(arguments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.conjugations, conjugationsFragment);
            transaction.commit();

            // Only a VerbListFragment on the current tab gets its row highlighted; other tab
            // contents are left alone.
            IndexFragment indexFragment = (IndexFragment)getSupportFragmentManager().findFragmentById(R.id.list);
            Fragment listFragment = indexFragment.getCurrentFragment();

            // Mark the selected verb in the list view
            if(listFragment instanceof VerbListFragment) {
                VerbListFragment verbListFragment = ((VerbListFragment)listFragment);
                verbListFragment.setSelectedItemIndex(position);
            }

            // The title string is formatted with the Spanish word and its translation, in that
            // order.
            setTitle(getString(R.string.verb_conjugation_title, verbSpanish, verbEnglish));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        return false;
    }
}
