package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbSettingScreen;

/**
 * The verb index: two tabs, the full verb list and the history, with the search and settings
 * entries of the index menu.
 */
public class IndexFragment extends Fragment {

    /**
     * Tab positions shared by getItem, getPageTitle and refreshTabs; getCount must stay 2 to match
     * them.
     */
    private static final int TAB_VERBS = 0;
    private static final int TAB_HISTORY = 1;

    private ViewPager viewPager;
    private IndexPagerAdapter indexPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity shows no menu of its own, so the index menu comes from here.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_verb_index, container, false);

        indexPagerAdapter = new IndexPagerAdapter(getChildFragmentManager());
        viewPager = rootView.findViewById(R.id.index_viewpager);
        viewPager.setAdapter(indexPagerAdapter);

        TabLayout tabLayout = rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    /**
     * Reloads the lists of both tabs, e.g. after the settings changed the language or the order.
     * A tab that has not been created yet loads fresh data when it is.
     */
    public void refreshTabs() {
        // Null before the pager has made that page; isAdded skips a page that exists but is not
        // attached.
        Fragment verbs = indexPagerAdapter.getFragment(TAB_VERBS);
        if (verbs instanceof VerbListFragment && verbs.isAdded()) {
            ((VerbListFragment) verbs).refreshList();
        }
        Fragment history = indexPagerAdapter.getFragment(TAB_HISTORY);
        if (history instanceof HistoryFragment && history.isAdded()) {
            ((HistoryFragment) history).refreshList();
        }
    }

    /**
     * The list fragment of the tab on screen, or null before it is created.
     */
    public Fragment getCurrentFragment() {
        // The current item is TAB_VERBS or TAB_HISTORY, and the result is that tab's list
        // fragment.
        return indexPagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.index_menu, menu);

        // Suggestions come from ContentProviderOfVerb as set in R.xml.searchable; a picked verb
        // comes back to the activity as a view intent.
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Without an action view or search service the item stays, but no searchable is wired to
        // it.
        if (searchView != null && searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settingsView) {
            // Started by the activity, so that its onActivityResult sees request code 100 and
            // reloads the lists when a setting changed.
            Intent intent = new Intent(getActivity(), VerbSettingScreen.class);
            getActivity().startActivityForResult(intent, VerbSettingScreen.SETTINGS_REQUEST_CODE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Position TAB_HISTORY gives the history list; every other position gives the verb list.
     */
    private class IndexPagerAdapter extends PageKeepingPagerAdapter<Fragment> {
        IndexPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == TAB_HISTORY) {
                return new HistoryFragment();
            }
            return new VerbListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are fixed English strings, not string resources.
            return position == TAB_HISTORY ? "History" : "Verbs";
        }
    }
}
