/*
 * Shows the verbs the user has looked up, newest first, in a list fed by a CursorLoader over the
 * provider's verbs/history URI. onCreateView builds the adapter with no cursor, registers a
 * content observer on the history URI and starts the loader; onLoadFinished then hands each new
 * cursor to the adapter, and onDestroyView unregisters the observer. A change notification on the
 * history URI makes the observer restart or re-init the loader, so the list follows the stored
 * data. A tap reads the shown verb pair and the favourite flag and starts the activity built by
 * IntentUtil.createVerbViewIntent, while row binding switches a star or a spacer from that same
 * flag.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.ContentProviderOfVerb;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.AppUtils;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.IntentUtil;

/**
 * The fragment itself is the callback object in every initLoader and restartLoader call, including
 * the calls made from the inner observer.
 */
public class HistoryFragment extends BaseVerbListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The only loader id used here; onCreateLoader returns null for any other id, and the other
     * callbacks ignore it.
     */
    private static final int URL_LOADER_HISTORY = 0;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each new view registers a
     * fresh instance.
     */
    private HistoryContentObserver historyContentObserver;

    /**
     * Starts with a null cursor, gets cursors only from onLoadFinished, and is emptied again in
     * onLoaderReset.
     */
    private SimpleCursorAdapter simpleCursorAdapter;

    private ListView listView;

    private boolean isAdLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_verb_list, null);
        final String columns[] = getViewFromColumns();
        final int[] to = getBindToColumns();
        // The from/to column mapping comes from the base class; onLoadFinished reads the same pair
        // again each time a cursor arrives.
        simpleCursorAdapter = new HistoryFragmentAdapter(getActivity(), R.layout.item_verblist, null, columns, to, 0);

        // Found by the framework list id; fast scrolling is off, and this adapter implements no
        // SectionIndexer.
        listView = view.findViewById(android.R.id.list);
        listView.setFastScrollEnabled(false);
        listView.setFastScrollAlwaysVisible(false);

        listView.setAdapter(simpleCursorAdapter);

        // The activity extras are passed as loader args, but onCreateLoader does not read its
        // bundle.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();

        historyContentObserver = new HistoryContentObserver(new Handler());
        ContentResolver contentResolver = getContext().getContentResolver();
        // Passing true means changes to URIs beneath HISTORY_URI also reach onChange, not only
        // changes to the exact URI.
        contentResolver.registerContentObserver(ContentProviderOfVerb.HISTORY_URI, true, historyContentObserver);


        final LoaderManager loaderManager = getLoaderManager();
        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, instead of starting a new query.
        loaderManager.initLoader(URL_LOADER_HISTORY, bundle, this);

        // Rows can be checked only in landscape; in portrait, setSelectable(false) clears any
        // checked row.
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
        // This pairs with the registration in onCreateView; without it, the resolver would keep
        // this observer after the view is gone.
        contentResolver.unregisterContentObserver(historyContentObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onListItemClick(ListView l, View v, final int position, final long id) {
        // sort_by_lang (default true) decides which row text counts as the verb: true takes the
        // main text, and false swaps main and translation.
        final SharedPreferences sharedPref = getActivity().getSharedPreferences("traductor.translate.sv", Context.MODE_PRIVATE);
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

        // getItem moves the adapter's cursor to this position and returns it, so the column read
        // next belongs to the tapped row.
        Cursor cursor = (Cursor) simpleCursorAdapter.getItem(position);
        // getColumnIndexOrThrow throws IllegalArgumentException if the loaded cursor lacks
        // favourite_available; any value of 1 or more counts as a favourite.
        int hasFavourite = cursor.getInt(cursor.getColumnIndexOrThrow("favourite_available"));

        Intent intent = IntentUtil.createVerbViewIntent(getActivity(),
                position,
                id,
                verb,
                translate,
                hasFavourite >= 1 ? true : false);

        startActivity(intent);
    }

    /**
     * restartLoader discards the current loader and queries again, whereas initLoader would keep
     * the existing one.
     */
    public void refreshList() {
        final Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();

        LoaderManager loaderManager = getLoaderManager();
        loaderManager.restartLoader(URL_LOADER_HISTORY, bundle, this);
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
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        String[] projection = new String[]{};
        if (loaderId == URL_LOADER_HISTORY) {

            // Formats to "distinct verb._id" and leads the projection; as SQL, DISTINCT applies to
            // the whole selected row.
            final String id = String.format("distinct %s.%s", "verb", "_id");
            if (AppUtils.isEnglish(getActivity())) {
                // Each language branch puts its own column right after the id, followed by the
                // other languages and voice_available.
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

            String uriString = "content://" +
                    String.format("%s.ContentProviderOfVerb", getActivity().getPackageName()) + "/verbs/history";

            Uri uri = Uri.parse(uriString);
            // There is no selection, and "timestamp DESC" puts the most recent lookup first.
            return new CursorLoader(getActivity(), uri, projection, null, null, "timestamp DESC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == URL_LOADER_HISTORY) {
            // Swaps in the new cursor and re-reads the from/to mapping from the base class; the
            // underlying changeCursor closes the previous cursor.
            simpleCursorAdapter.changeCursorAndColumns(cursor, getViewFromColumns(), getBindToColumns());
            simpleCursorAdapter.notifyDataSetChanged();
            simpleCursorAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == URL_LOADER_HISTORY) {
            // Drops the cursor the loader is about to release, so the list stops reading from it.
            simpleCursorAdapter.changeCursor(null);
        }
    }

    /**
     * Content observer.
     */
    public class HistoryContentObserver extends ContentObserver {

        public HistoryContentObserver(Handler handler) {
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

            // isAdded guards the getLoaderManager calls, which need an attached fragment;
            // notifications that arrive while detached are dropped.
            if (isAdded()) {
                Loader loader = getLoaderManager().getLoader(URL_LOADER_HISTORY);
                // A reset loader is restarted so it queries again; otherwise initLoader keeps the
                // existing loader, or creates one with null args if none exists.
                if (loader != null && loader.isReset()) {
                    getLoaderManager().restartLoader(URL_LOADER_HISTORY, null, HistoryFragment.this);
                } else {
                    getLoaderManager().initLoader(URL_LOADER_HISTORY, null, HistoryFragment.this);
                }
            }
        }
    }

    /**
     * Adds favourite marking on top of SimpleCursorAdapter's text binding for each row.
     */
    public class HistoryFragmentAdapter extends SimpleCursorAdapter {

        public HistoryFragmentAdapter(Context context, int layout, Cursor c, String[] from, int[] to,
                                      int flags) {
            super(context, layout, c, from, to, flags);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // super binds the from/to text columns first; this override then only switches the
            // favourite views.
            super.bindView(view, context, cursor);

            final ImageView favView = view.findViewById(R.id.verb_favourite);
            final TextView favViewSpacer = view.findViewById(R.id.verb_nofavourite_spacer);

            int hasFavourite = cursor.getInt(cursor.getColumnIndexOrThrow("favourite_available"));
            // For example, 0 hides the star and shows the spacer in its place, while 2 shows the
            // star and hides the spacer.
            if (hasFavourite < 1) {
                favView.setVisibility(View.GONE);
                favViewSpacer.setVisibility(View.VISIBLE);
            } else {
                favView.setVisibility(View.VISIBLE);
                favViewSpacer.setVisibility(View.GONE);
            }
        }
    }
}
