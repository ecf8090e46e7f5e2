/*
 * Shows the conjugations of one verb and keeps its history and favourite records in the verb
 * content provider. onCreate reads the verb's id, names and favourite flag once, and on a first
 * creation adds a history row. onCreateView builds a pager whose four pages each get those values
 * as arguments. The favourite menu item writes to the favourites table, flips the flag and redraws
 * the menu icon. Email, SMS and copy requests are handed to whichever page is on screen.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.ContentProviderOfVerb;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.IndexScreen;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.SpanishVerb;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.AppUtils;

/**
 * Shows one verb as four tabs of conjugation tables. The verb comes from the fragment arguments
 * (two-pane index) or, for the static fragment of ConjugationsScreen, from the activity's extras.
 */
public class ConjugationsFragment extends Fragment {

    /**
     * The tab groups, in tab order; a page's "conj_type" argument is the ordinal.
     */
    public enum ConjugationType { CONJUGATIONS_IND, CONJUGATIONS_SUB, CONJUGATIONS_IMPERATIVE, CONJUGATIONS_OTHER }

    /**
     * -1 means no verb was passed; addToHistory and toggleFavourite then return at once.
     */
    private long selectedVerbId = -1;
    private String selectedVerbLanguage;
    private String selectedVerbLocalised;
    /**
     * Starts from the bundle, is replaced by the saved state on recreation and is flipped by
     * toggleFavourite; onPrepareOptionsMenu picks the icon from it.
     */
    private boolean selectedVerbIsFavourite = false;

    /**
     * viewPager and the adapter stay null until onCreateView runs; getCurrentPage checks the
     * adapter for that.
     */
    private ViewPager viewPager;
    private ConjugationsPagerAdapter conjugationsPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);

        // Arguments take precedence. If both arguments and extras are null, every field keeps its
        // default, so the id stays -1.
        Bundle verbBundle = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
        if (verbBundle != null) {
            // A missing key yields -1, the same "no verb" value as the field default.
            selectedVerbId = verbBundle.getLong(SpanishVerb.SELECTED_VERB_ID_KEY, -1);
            selectedVerbLanguage = verbBundle.getString("selectedVerbLanguage");
            selectedVerbLocalised = verbBundle.getString("selectedVerbLocalised");
            selectedVerbIsFavourite = verbBundle.getBoolean("selectedVerbIsFavourite", false);
        }
        if (savedInstanceState != null) {
            // The saved flag wins because the bundle still holds the value from when the screen
            // opened, and a toggle may have changed it since.
            selectedVerbIsFavourite = savedInstanceState.getBoolean("selectedVerbIsFavourite", selectedVerbIsFavourite);
        } else {
            // Recorded once per viewing, not again when the screen is recreated
            addToHistory();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conjugations_verb, container, false);

        // The pages are nested fragments, so they belong to this fragment's child manager rather
        // than the activity's.
        conjugationsPagerAdapter = new ConjugationsPagerAdapter(getChildFragmentManager());
        viewPager = rootView.findViewById(R.id.conjugations_viewpager);
        viewPager.setAdapter(conjugationsPagerAdapter);

        TabLayout tabLayout = rootView.findViewById(R.id.sliding_tabs);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps a toggled flag across recreation; onCreate reads it back.
        outState.putBoolean("selectedVerbIsFavourite", selectedVerbIsFavourite);
    }

    /**
     * Adds the verb to the history table when the "use_history" setting is on (its default).
     */
    private void addToHistory() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(AppUtils.getPreferencesKey(getActivity()), Context.MODE_PRIVATE);
        // History is skipped for a missing verb, or when the setting is off; the setting counts as
        // on when it was never stored.
        if (selectedVerbId < 0 || !sharedPreferences.getBoolean("use_history", true)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(SpanishVerb.HISTORY_VERB_ID, selectedVerbId);
        // Milliseconds since the epoch; the trimming query below orders rows by this column.
        values.put(SpanishVerb.HISTORY_VERB_TIMESTAMP, System.currentTimeMillis());
        // The insert comes before the trim so the new row is counted among the newest. With
        // HISTORY_ITEMS rows already stored, the insert makes one more and the delete drops the
        // oldest.
        getActivity().getContentResolver().insert(ContentProviderOfVerb.HISTORY_URI, values);

        // Keep only the newest HISTORY_ITEMS entries
        getActivity().getContentResolver().delete(ContentProviderOfVerb.HISTORY_URI,
                "_id NOT IN (SELECT _id FROM history ORDER BY timestamp DESC LIMIT " + SpanishVerb.HISTORY_ITEMS + ")", null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // ConjugationsScreen inflates this menu itself; in the two-pane index it comes from here.
        if (menu.findItem(R.id.action_favourite) == null) {
            // Inflating only when the item is absent avoids a second favourite item when the host
            // has already added the menu.
            inflater.inflate(R.menu.conjugation_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem favouriteItem = menu.findItem(R.id.action_favourite);
        if (favouriteItem != null) {
            // Called again after invalidateOptionsMenu in toggleFavourite, so the icon follows
            // each toggle.
            favouriteItem.setIcon(selectedVerbIsFavourite ? R.drawable.ic_fav_con_hover : R.drawable.ic_fav_con);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favourite) {
            toggleFavourite();
            return true;
        } else if (item.getItemId() == R.id.menu_copy && getActivity() instanceof IndexScreen) {
            // ConjugationsScreen handles its copy item itself
            ((IndexScreen) getActivity()).copyVerbToClipboard();
            return true;
        }
        // Any other item, including copy when the host is not IndexScreen, gets the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks or unmarks the verb as a favourite; the lists follow through the provider's change
     * notifications.
     */
    private void toggleFavourite() {
        // No verb id, so there is no row to add or remove.
        if (selectedVerbId < 0) {
            return;
        }
        if (selectedVerbIsFavourite) {
            // Removes every favourites row holding this verb id.
            getActivity().getContentResolver().delete(ContentProviderOfVerb.FAVOURITES_URI,
                    SpanishVerb.FAVOURITES_VERB_ID + " = ?", new String[]{Long.toString(selectedVerbId)});
        } else {
            ContentValues values = new ContentValues();
            values.put(SpanishVerb.FAVOURITES_VERB_ID, selectedVerbId);
            getActivity().getContentResolver().insert(ContentProviderOfVerb.FAVOURITES_URI, values);
        }
        // The flag flips only after the provider call returns, so it matches what was just
        // written.
        selectedVerbIsFavourite = !selectedVerbIsFavourite;
        // The notification goes to the verbs URI, not the favourites URI, so observers of the verb
        // list are the ones told to reload.
        getActivity().getContentResolver().notifyChange(ContentProviderOfVerb.VERBS_URI, null);
        // Triggers onPrepareOptionsMenu, which swaps the icon to match the new flag.
        getActivity().invalidateOptionsMenu();

        // The message is chosen from the flag after the flip: added when it is now true, removed
        // when false.
        Snackbar.make(getActivity().findViewById(android.R.id.content),
                selectedVerbIsFavourite ? R.string.favourite_verb_selected : R.string.favourite_verb_removed,
                Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Does nothing before the view exists or while the current page has not been created; the same
     * holds for sendSms and copyVerbToClipboard.
     */
    public void sendEmail() {
        ConjugationsGroupFragment page = getCurrentPage();
        if (page != null) {
            page.sendEmail();
        }
    }

    public void sendSms() {
        ConjugationsGroupFragment page = getCurrentPage();
        if (page != null) {
            page.sendSms();
        }
    }

    public void copyVerbToClipboard() {
        ConjugationsGroupFragment page = getCurrentPage();
        if (page != null) {
            page.copyTextClipboard();
        }
    }

    /**
     * Every page loads the whole verb, so the one on screen can export all groups.
     */
    private ConjugationsGroupFragment getCurrentPage() {
        if (conjugationsPagerAdapter == null) {
            return null;
        }
        // viewPager is set in the same onCreateView call as the adapter, so it is not null here;
        // the adapter returns null for a position it has not created yet.
        return conjugationsPagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    private class ConjugationsPagerAdapter extends PageKeepingPagerAdapter<ConjugationsGroupFragment> {
        ConjugationsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle arguments = new Bundle();
            // The position doubles as the enum ordinal because getCount is the number of enum
            // values. For example, position 2 is CONJUGATIONS_IMPERATIVE.
            arguments.putInt("conj_type", position);
            arguments.putLong("verb_id", selectedVerbId);
            arguments.putString("verb_language", selectedVerbLanguage);
            arguments.putString("verb_localised", selectedVerbLocalised);

            ConjugationsGroupFragment fragment = new ConjugationsGroupFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            // Four pages, one per ConjugationType value.
            return ConjugationType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0, CONJUGATIONS_IND, reaches the default branch and gets the indicative
            // title.
            switch (ConjugationType.values()[position]) {
                case CONJUGATIONS_SUB:
                    return getString(R.string.subjunctive);
                case CONJUGATIONS_IMPERATIVE:
                    return getString(R.string.imperative);
                case CONJUGATIONS_OTHER:
                    return getString(R.string.other);
                default:
                    return getString(R.string.indicative);
            }
        }
    }
}
