/*
 * Shows the full verb list with a fast-scroll section index, using two CursorLoaders on one
 * LoaderManager: one over the provider's verbs URI for rows, one over verbs/sections for labels
 * and their start rows. onCreateView builds the adapter, registers a content observer on VERBS_URI
 * and starts both loaders. onLoadFinished routes each cursor by loader id, either into the adapter
 * or into two parallel lists that the adapter's SectionIndexer methods read. Taps go to the host
 * activity through OnVerbSelectedListener, which is set in onAttach, and a pending index from
 * setSelectedItemIndex is applied once after the next verb load.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.ContentProviderOfVerb;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.AppUtils;

public class VerbListFragment extends BaseVerbListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Callback.
     */
    public interface OnVerbSelectedListener {

        /**
         * Implemented by the host activity; hasFavourite comes from whether the tapped row's star
         * is visible, not from the cursor.
         */
        void onVerbSelected(final int pos, final long id, final String verb, final String translate, final boolean
                hasFavourite);
    }

    /**
     * Both loaders share this fragment as their callbacks, so every callback branches on getId().
     */
    private static final int URL_LOADER_VERBS = 0;
    private static final int URL_LOADER_SECTIONS = 1;

    /**
     * Registered in onCreateView and unregistered in onDestroyView.
     */
    private VerbListContentObserver verbListContentObserver;

    private SimpleCursorAdapter simpleCursorAdapter;

    /**
     * Stays null unless the attaching context implements the interface; in that case, taps are
     * only logged.
     */
    private OnVerbSelectedListener onVerbSelectedListener;

    private ListView listView;

    /**
     * The row to scroll to and check after the next verb load; null means nothing is pending.
     */
    private Integer selectedIndex;

    private boolean isAdLoaded = false;

    /**
     * Parallel lists in which entry i holds a section label and the adapter row where that section
     * starts, for example labels [A, B] with positions [0, 14]; both are always cleared and filled
     * together.
     */
    private ArrayList<String> sectionLabels = new ArrayList<>();
    private ArrayList<Integer> sectionPositions = new ArrayList<>(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verb_list_fragment, null);
        final String columns[] = getViewFromColumns();
        final int[] to = getBindToColumns();

        simpleCursorAdapter = new VerbListFragmentAdapter(getActivity(), R.layout.item_verblist, null, columns, to, 0);

        listView = view.findViewById(android.R.id.list);
        // Fast scroll stays off until the sections loader delivers a cursor in onLoadFinished.
        listView.setFastScrollEnabled(false);
        listView.setFastScrollAlwaysVisible(false);

        listView.setAdapter(simpleCursorAdapter);

        verbListContentObserver = new VerbListContentObserver(new Handler());
        ContentResolver contentResolver = getContext().getContentResolver();
        // Passing false means only a change on VERBS_URI itself wakes the observer, not a change
        // on paths beneath it.
        contentResolver.registerContentObserver(ContentProviderOfVerb.VERBS_URI, false, verbListContentObserver);

        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();

        final LoaderManager loaderManager = getLoaderManager();
        // The two loaders finish independently; until sections arrive, the SectionIndexer methods
        // return their empty-list defaults.
        loaderManager.initLoader(URL_LOADER_VERBS, bundle, this);
        loaderManager.initLoader(URL_LOADER_SECTIONS, bundle, this);

        if (AppUtils.isLandscape(getActivity())) {
            setSelectable(true);
        } else {
            setSelectable(false);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Context context = getContext();
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.unregisterContentObserver(verbListContentObserver);
    }

    /**
     * Restarting both loaders re-runs onCreateLoader, which reads the sort and language
     * preferences afresh, so preference changes take effect here.
     */
    public void refreshList() {
        final Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();

        LoaderManager loaderManager = getLoaderManager();
        loaderManager.restartLoader(URL_LOADER_VERBS, bundle, this);
        loaderManager.restartLoader(URL_LOADER_SECTIONS, bundle, this);

    }

    /**
     * Turning selection off clears checked rows first, so no highlighted row is left under
     * CHOICE_MODE_NONE.
     */
    public void setSelectable(boolean selectable) {
        if (selectable) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            listView.clearChoices();
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements OnVerbSelectedListener receives selections; any other host
        // leaves the field untouched.
        if (context instanceof OnVerbSelectedListener) {
            onVerbSelectedListener = (OnVerbSelectedListener) context;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, final int position, final long id) {
        if (onVerbSelectedListener == null) {
            Log.i("TLC", "Cannot select verb. No verb selection listener set.");
            return;
        }
        // sort_by_lang (default true) decides which row text counts as the verb: true takes the
        // main text, and false swaps main and translation.
        final SharedPreferences sharedPref = getActivity().getSharedPreferences("traductor.translate.sv",
                Context.MODE_PRIVATE);
        final boolean sortByLanguage = sharedPref.getBoolean("sort_by_lang", true);
        final TextView main = v.findViewById(R.id.main);
        final TextView translation = v.findViewById(R.id.translation);

        String verb = "";
        String translate = "";
        if (sortByLanguage) {
            verb = main.getText().toString();
            translate = translation.getText().toString();
        } else {
            verb = translation.getText().toString();
            translate = main.getText().toString();
        }

        // The flag mirrors what bindView left on screen, including the case where the star was
        // shown as a fallback.
        final ImageView favourite = v.findViewById(R.id.verb_favourite);
        onVerbSelectedListener.onVerbSelected(position,
                id,
                verb,
                translate,
                favourite.getVisibility() == View.VISIBLE);


    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        String[] projection = new String[]{};
        if (loaderId == URL_LOADER_SECTIONS) {
            String uriString = "content://" +
                    String.format("%s.ContentProviderOfVerb", getActivity().getPackageName()) + "/verbs/sections";
            Uri uri = Uri.parse(uriString);

            final SharedPreferences sharedPref = getActivity().getSharedPreferences("traductor.translate.sv",
                    Context.MODE_PRIVATE);
            boolean sortByLanguage = sharedPref.getBoolean("sort_by_lang", true);
            // translation_language defaults to an empty string, which falls through to the es
            // branch below.
            String transCode = sharedPref.getString("translation_language", "");
            // Starts as the app language code, or null when none matches, and is kept as is when
            // sort_by_lang is true.
            String sectionTable = getSectionIndexField();
            // When not sorting by the app language, sections follow the translation language: en,
            // fr and de map to themselves, and anything else, such as it, becomes es.
            if (!sortByLanguage) {
                if ("en".equals(transCode)) {
                    sectionTable = "en";
                } else if ("fr".equals(transCode)) {
                    sectionTable = "fr";
                } else if ("de".equals(transCode)) {
                    sectionTable = "de";
                } else {
                    sectionTable = "es";
                }
                // The lists are emptied as soon as a new sections query is built, so old labels
                // are not served against rows that are reloading.
                sectionPositions.clear();
                sectionLabels.clear();
                // Rows come back ordered by position, which keeps sectionPositions ascending, as
                // the scan in getSectionForPosition needs.
                return new CursorLoader(getActivity(), uri, new String[]{"section", "position"}, "lang_code = ?", new
                        String[]{sectionTable}, "position");
            } else {
                projection = new String[]{
                        "section",
                        "position",
                };
            }

            sectionPositions.clear();
            sectionLabels.clear();
            // The same query shape as above, but filtered by the app language code.
            return new CursorLoader(getActivity(), uri, projection, "lang_code" + " = ?", new String[]{sectionTable},
                    "position");
        } else if (loaderId == URL_LOADER_VERBS) {
            // Formats to "distinct verb._id" and leads the projection; as SQL, DISTINCT applies to
            // the whole selected row.
            final String id = String.format("distinct %s.%s", "verb", "_id");
            String sort = null;
            // English and Spanish lists are loaded without a sort order
            boolean applySort = true;
            // Each language branch puts its own column right after the id, followed by the other
            // languages and voice_available.
            if (AppUtils.isEnglish(getActivity())) {
                applySort = false;
                projection = new String[]{
                        id,
                        "english",
                        "italian",
                        "portuguese",
                        "german",
                        "spanish",
                        "french",
                        "dutch",
                        "voice_available",
                };
            } else {
                if (AppUtils.isSpanish(getActivity())) {
                    applySort = false;
                    projection = new String[]{
                            id,
                            "spanish",
                            "english",
                            "portuguese",
                            "german",
                            "french",
                            "italian",
                            "dutch",
                            "voice_available",
                    };

                } else if (AppUtils.isGerman(getActivity())) {
                    // Only the German projection adds the turkish column.
                    projection = new String[]{
                            id,
                            "german",
                            "english",
                            "portuguese",
                            "spanish",
                            "french",
                            "italian",
                            "dutch",
                            "turkish",
                            "voice_available",
                    };

                } else if (AppUtils.isItalian(getActivity())) {
                    // Built but not passed on; the empty default projection is used.
                    String[] italianProjection = new String[]{
                            id,
                            "italian",
                            "english",
                            "portuguese",
                            "german",
                            "spanish",
                            "french",
                            "dutch",
                            "voice_available",

                    };
                } else if (AppUtils.isPortuguese(getActivity())) {
                    // Built but not passed on; the empty default projection is used.
                    String[] portugueseProjection = new String[]{
                            id,
                            "portuguese",
                            "english",
                            "spanish",
                            "german",
                            "french",
                            "italian",
                            "dutch",
                            "voice_available",
                    };

                } else if (AppUtils.isFrench(getActivity())) {
                    // Built but not passed on; the empty default projection is used.
                    String[] frenchProjection = new String[]{
                            id,
                            "french",
                            "english",
                            "portuguese",
                            "german",
                            "spanish",
                            "italian",
                            "dutch",
                            "voice_available",
                    };
                } else {
                    // For an unmatched app language the projection is null, which by
                    // ContentResolver convention asks the provider for all columns.
                    projection = null;
                }
            }
            getLanguageField();
            String key = getSimplifiedLanguageField();
            String uriString = "content://" +
                    String.format("%s.ContentProviderOfVerb", getActivity().getPackageName()) + "/verbs";

            Uri uri = Uri.parse(uriString);

            final SharedPreferences sharedPref = getActivity().getSharedPreferences("traductor.translate.sv",
                    Context.MODE_PRIVATE);
            boolean sortByLanguage = sharedPref.getBoolean("sort_by_lang", true);
            // The sort key is the base class's simplified language field, replaced by english when
            // sort_by_lang is true; for example, a German app sorts by english with the preference
            // on and by that field with it off.
            if (applySort) {
                if (sortByLanguage) {
                    key = "english";
                }
                sort = key;
            }

            // There is no selection; when sorting applies, sort is a bare column name used as the
            // ORDER BY.
            return new CursorLoader(getActivity(), uri, projection, null, null, sort);
        }
        return null;
    }

    /**
     * Maps the app language to the lang_code stored with section rows; returns null when no
     * language check matches.
     */
    private String getSectionIndexField() {
        if (AppUtils.isEnglish(getActivity())) {
            return "en";
        } else if (AppUtils.isSpanish(getActivity())) {
            return "es";
        } else if (AppUtils.isGerman(getActivity())) {
            return "de";
        } else if (AppUtils.isItalian(getActivity())) {
            return "it";
        } else if (AppUtils.isPortuguese(getActivity())) {
            return "pt";
        } else if (AppUtils.isFrench(getActivity())) {
            return "fr";
        }
        return null;
    }

    /**
     * The index is not applied here; it takes effect only when the verbs loader next delivers a
     * cursor.
     */
    public void setSelectedItemIndex(final int index) {
        selectedIndex = index;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == URL_LOADER_VERBS) {
            // Swaps in the new cursor and re-reads the from/to mapping from the base class; the
            // underlying changeCursor closes the previous cursor.
            simpleCursorAdapter.changeCursorAndColumns(cursor, getViewFromColumns(), getBindToColumns());
            simpleCursorAdapter.notifyDataSetChanged();
            simpleCursorAdapter.notifyDataSetInvalidated();

            // Applied once: setSelection scrolls to the row, a negative index unchecks rather than
            // checks, and the field is then cleared so later reloads leave the selection alone.
            if (selectedIndex != null) {
                listView.setSelection(selectedIndex);
                if (selectedIndex < 0) {
                    listView.setItemChecked(selectedIndex, false);
                } else {
                    listView.setItemChecked(selectedIndex, true);
                }
                selectedIndex = null;
            }
        } else if (loader.getId() == URL_LOADER_SECTIONS) {
            // The lists are rebuilt from scratch for each sections cursor, one entry per row in
            // position order.
            sectionPositions.clear();
            sectionLabels.clear();

            // A null cursor leaves both lists empty and does not change the fast-scroll settings.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String section = cursor.getString(cursor.getColumnIndexOrThrow(
                            "section"));
                    final int position = cursor.getInt(cursor.getColumnIndexOrThrow(
                            "position"));
                    sectionLabels.add(section);
                    sectionPositions.add(position);
                }

                // Fast scroll is switched on only after sections have loaded, and then it is
                // always visible.
                if (listView != null) {
                    listView.setFastScrollEnabled(true);
                    listView.setFastScrollAlwaysVisible(true);
                }

            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Any id other than the verbs loader's is treated here as the sections loader.
        if (loader.getId() == URL_LOADER_VERBS) {
            simpleCursorAdapter.changeCursor(null);
        } else {
            sectionPositions.clear();
            sectionLabels.clear();
        }
    }

    /**
     * Content observer.
     */
    public class VerbListContentObserver extends ContentObserver {

        public VerbListContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true lets onChange run even when a notification names this observer as its
            // own source.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // This observer refreshes only the verbs loader; it does not touch the sections
            // loader.
            if (isAdded()) {
                Loader loader = getLoaderManager().getLoader(URL_LOADER_VERBS);
                // A reset loader is restarted so it queries again; otherwise initLoader keeps the
                // existing loader, or creates one with null args if none exists.
                if (loader != null && loader.isReset()) {
                    getLoaderManager().restartLoader(URL_LOADER_VERBS, null, VerbListFragment.this);
                } else {
                    getLoaderManager().initLoader(URL_LOADER_VERBS, null, VerbListFragment.this);
                }
            }
        }


    }

    /**
     * Besides favourite marking, this adapter serves the fast-scroll index from the outer
     * fragment's sectionLabels and sectionPositions.
     */
    public class VerbListFragmentAdapter extends SimpleCursorAdapter implements SectionIndexer {

        public VerbListFragmentAdapter(Context context, int layout, Cursor c, String[] from, int[] to,
                                       int flags) {
            super(context, layout, c, from, to, flags);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);

            final ImageView favView = view.findViewById(R.id.verb_favourite);
            final TextView favViewSpacer = view.findViewById(R.id.verb_nofavourite_spacer);

            // Any failure while reading favourite_available, such as the column being absent from
            // the projection, falls back to showing the star.
            try {
                int hasFavourite = cursor.getInt(cursor.getColumnIndexOrThrow("favourite_available"));
                if (hasFavourite < 1) {
                    favView.setVisibility(View.GONE);
                    favViewSpacer.setVisibility(View.VISIBLE);
                } else {
                    favView.setVisibility(View.VISIBLE);
                    favViewSpacer.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                favView.setVisibility(View.VISIBLE);
                favViewSpacer.setVisibility(View.GONE);
            }
        }

        @Override
        public Object[] getSections() {

            // Copies the labels into a new array on every call; the array is empty when no
            // sections are loaded.
            if (sectionLabels.isEmpty()) {

                return new String[0];
            }

            String sectionsArr[] = new String[sectionLabels.size()];
            sectionsArr = sectionLabels.toArray(sectionsArr);

            return sectionsArr;
        }

        @Override
        public int getPositionForSection(int section) {

            // With no sections, every index maps to row 0; otherwise section must lie in 0 to
            // size-1, since ArrayList.get throws outside that range.
            if (sectionPositions.isEmpty()) {
                return 0;
            }

            return sectionPositions.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {

            // Labels and positions are filled and cleared together, so checking the labels also
            // covers the positions.
            if (sectionLabels.isEmpty()) {
                return 0;
            }

            // Finds the first section that starts after position; the section before it holds the
            // row. For starts [0, 5, 12] and position 7: 7 < 0 no, 7 < 5 no, 7 < 12 yes, so it
            // returns 1. If the first start exceeds position, the result is -1.
            for (int i = 0; i < sectionPositions.size(); ++i) {
                if (position < getPositionForSection(i)) {
                    return i - 1;
                }
            }

            // Position lies in the last section
            return Math.max(0, sectionPositions.size() - 1);
        }

    }
}
