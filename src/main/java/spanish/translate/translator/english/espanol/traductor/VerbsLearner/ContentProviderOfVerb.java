/*
 * Serves a bundled SQLite verb database to the rest of the app through content URIs. A static
 * block registers URI patterns and builds the public URIs; onCreate opens the database through
 * SpanishVerbDBHelper before any query runs. For search URIs, query picks LIKE columns from stored
 * preferences and the device locale, then copies the matching verbs into a suggestion-shaped
 * MatrixCursor. Other URIs return SQLite cursors over conjugations, section indexes, favourites,
 * history or the verb list, registered for change notification. Only favourites and history accept
 * insert and delete, and both notify observers after writing.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.R;

/**
 * Each request is routed by the code sURIMatcher returns for its URI, so adding a route means
 * registering a pattern in the static block and handling its code in query, getType and, if
 * writable, insert and delete.
 */
public class ContentProviderOfVerb extends ContentProvider
{
    /**
     * First path segment shared by every registered pattern and every public URI built below.
     */
    private static final String VERBS_BASE_PATH = "verbs";

    /**
     * Codes returned by sURIMatcher; each must stay distinct, since query, insert, delete and
     * getType branch on them with plain equality.
     */
    public static final int VERBS = 100;
    public static final int VERB_ID = 110;
    public static final int VERB_SEARCH = 120;
    public static final int VERB_SEARCH_VERBS = 130;
    public static final int VERB_SECTION_INDEXES = 140;
    public static final int VERB_FAVOURITES = 150;
    public static final int VERB_HISTORY = 160;

    /**
     * These three URIs are assigned once in the static block, before any instance exists, so other
     * classes can read them without a provider object.
     */
    public static Uri VERBS_URI = null;
    public static Uri FAVOURITES_URI = null;
    public static Uri HISTORY_URI = null;
    /**
     * Built with NO_MATCH at the root, so any URI that fits no registered pattern matches as -1.
     */
    private static UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Opened in onCreate and reopened lazily in the non-search query path if it is missing.
     */
    private SpanishVerbDBHelper spanishVerbDBHelper;
    private SharedPreferences prefs;

    static
    {
        // Yields "spanish.translate.translator.english.espanol.traductor.ContentProviderOfVerb";
        // the resolver routes a URI here only when this string matches the provider's registered
        // authority.
        String authority = String.format("%s.ContentProviderOfVerb", "spanish.translate.translator.english.espanol.traductor");

        sURIMatcher.addURI(authority, VERBS_BASE_PATH, VERBS);
        sURIMatcher.addURI(authority, VERBS_BASE_PATH + "/#", VERB_ID);
        // Both the bare suggestion path and the path with a trailing query word map to
        // VERB_SEARCH, so the search framework reaches the same branch either way.
        sURIMatcher.addURI(authority, VERBS_BASE_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY, VERB_SEARCH);
        sURIMatcher.addURI(authority, VERBS_BASE_PATH + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*", VERB_SEARCH);
        // Same branch as suggestions, but reached through the app's own path; the searched word is
        // again the last segment.
        sURIMatcher.addURI(authority, VERBS_BASE_PATH + "/search_verbs", VERB_SEARCH_VERBS);
        sURIMatcher.addURI(authority, VERBS_BASE_PATH + "/search_verbs/*", VERB_SEARCH_VERBS);
        sURIMatcher.addURI(authority, VERBS_BASE_PATH + "/sections", VERB_SECTION_INDEXES);
        sURIMatcher.addURI(authority, VERBS_BASE_PATH + "/favourites", VERB_FAVOURITES);
        // Insert builds returned row URIs by appending an id to this URI.
        FAVOURITES_URI = Uri.parse("content://" + authority + "/" + VERBS_BASE_PATH + "/favourites");
        VERBS_URI = Uri.parse("content://" + authority + "/" + VERBS_BASE_PATH);

        HISTORY_URI = Uri.parse("content://" + authority + "/" + VERBS_BASE_PATH + "/history");
        sURIMatcher.addURI(authority, VERBS_BASE_PATH + "/history", VERB_HISTORY);
    }

    public ContentProviderOfVerb()
    {
    }

    /**
     * Returning false when the database cannot be prepared tells the platform that the provider
     * failed to load.
     */
    @Override
    public boolean onCreate()
    {
        try
        {
            // Must run before any query, insert or delete, since all of them read from
            // spanishVerbDBHelper.
            initDatabase();
            prefs = getContext().getSharedPreferences("traductor.translate.sv", Context.MODE_PRIVATE);
            return true;
        }
        catch (IOException e)
        {
            // Only IOException is caught; other failures from the helper propagate out of
            // onCreate.
            Log.e("verbsdev", "Unable to copy database");
            return false;
        }
    }

    /**
     * Replaces any existing helper; createDataBase runs before openDataBase because opening needs
     * the database file to be in place.
     */
    private void initDatabase() throws IOException {
        spanishVerbDBHelper = new SpanishVerbDBHelper(getContext());

        spanishVerbDBHelper.createDataBase();
        spanishVerbDBHelper.openDataBase();
    }

    /**
     * The caller's array is left untouched because copyOf returns a new array one slot longer.
     * Example: {"spanish","english"} becomes {"spanish","english", favourite column}; a null
     * projection becomes a one-element array holding only the favourite column.
     */
    private String[] addFavouriteToProjections(String[] projectionIn) {
        String[] projection = projectionIn == null ? new String[1] : Arrays.copyOf(projectionIn, projectionIn.length + 1);
        // Add a field for the favourite so that we can use it
        projection[projection.length - 1] = "favourite._id as 'favourite_available'";
        return projection;
    }

    /**
     * Splits into a search branch that returns a MatrixCursor of suggestions and a table branch
     * that returns a live SQLite cursor; the search branch ignores the caller's projection,
     * selection and arguments and builds its own from preferences and the URI.
     */
    @Override
    public Cursor query(Uri uri, String[] projectionIn, String selectionIn, String[] selectionArgsIn, String sortOrder)
    {
        Cursor cursor = null;
        String[] projection = projectionIn;
        String selection = selectionIn;
        String[] selectionArgs = selectionArgsIn;

        // Unmatched URIs give -1 and fall through to the table branch, where they are queried like
        // the plain verb list.
        int uriType = sURIMatcher.match(uri);

        if (uriType == VERB_SEARCH || uriType == VERB_SEARCH_VERBS) {
            // The term is the last path segment, trimmed. Example: a last segment of " hablar "
            // becomes "hablar", and every LIKE argument built below is "%hablar%".
            String searchTerm = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment().trim();

            // Read afresh on each search, so a change to the stored language or search options
            // takes effect on the next query.
            SharedPreferences prefs = getContext().getSharedPreferences("traductor.translate.sv", Context.MODE_PRIVATE);
            SQLiteQueryBuilder searchQueryBuilder = new SQLiteQueryBuilder();
            // Distinct rows together with grouping by verb._id below keep one suggestion per verb
            // even when joins repeat a verb.
            searchQueryBuilder.setDistinct(true);

            // An unset language is the empty string. That fails every explicit language check
            // below, so it takes the locale-based selection and the English column for display.
            String language = prefs.getString("translation_language", "");

            // Defaults apply when a key was never stored: conjugation matching off, translation
            // matching on.
            boolean includeConjugations = prefs.getBoolean("include_conjugations", false);
            boolean includeTranslations = prefs.getBoolean("include_translation", true);
            // An explicitly chosen language is searched in its own column. With translations
            // excluded only the Spanish forms are searched, so the Spanish column stands in.
            String chosenColumn = !includeTranslations ? "simplified_spanish" : "en".equals(language) ? "english"
                    : "fr".equals(language) ? "french" : "de".equals(language) ? "german"
                    : "pt".equals(language) ? "portuguese" : "it".equals(language) ? "italian" : "simplified_spanish";
            // Joining the conjugation table lets a match on any conjugated form find its verb;
            // each verb can then yield many joined rows, which the grouping in the final query
            // collapses.
            if (includeConjugations) {
                // Nine base columns plus the appended favourite column, ten in all; every one of
                // them is read back by name in the row loop.
                projection = addFavouriteToProjections(new String[]{String.format("%s.%s", "verb", "_id"), "spanish", "english", "german", "french", "portuguese", "italian", "dutch", "voice_available"});
                searchQueryBuilder.setTables("verb LEFT OUTER JOIN favourite ON verb._id = favourite.verbid LEFT OUTER JOIN conjugation ON (verb._id = conjugation.verbid)");
                // The six explicitly chosen languages, and searches without translations, take the
                // chosen column below.
                if (includeTranslations
                        && !"en".equals(language)
                        && !"fr".equals(language)
                        && !"de".equals(language)
                        && !"es".equals(language)
                        && !"pt".equals(language)
                        && !"it".equals(language)) {
                    // A stored "nl" is matched here; otherwise the device locale picks the third
                    // column. Example: no stored language on a French-language device searches the
                    // french column alongside the first two.
                    if("nl".equals(language))
                        selection = "traductor like ? OR simplified_spanish like ? OR dutch like ? OR verb like ?";
                    else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("pt"))
                        selection = "traductor like ? OR simplified_spanish like ? OR portuguese like ? OR verb like ?";
                    else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("fr"))
                        selection = "traductor like ? OR simplified_spanish like ? OR french like ? OR verb like ?";
                    else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("de"))
                        selection = "traductor like ? OR simplified_spanish like ? OR german like ? OR verb like ?";
                    else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("nl"))
                        selection = "traductor like ? OR simplified_spanish like ? OR dutch like ? OR verb like ?";
                    else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("it"))
                        selection = "traductor like ? OR simplified_spanish like ? OR italian like ? OR verb like ?";
                    else if(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("es"))
                        selection = "traductor like ? OR simplified_spanish like ? OR simplified_spanish like ? OR verb like ?";
                    else
                        selection = "traductor like ? OR simplified_spanish like ? OR espanol like ? OR verb like ?";

                    if(includeTranslations)
                    {
                        // One argument per placeholder in the selection, all holding the same
                        // pattern.
                        selectionArgs = new String [4];
                        selectionArgs[0] = "%" + searchTerm + "%";
                        selectionArgs[1] = "%" + searchTerm + "%";
                        selectionArgs[2] = "%" + searchTerm + "%";
                        selectionArgs[3] = "%" + searchTerm + "%";
                    }
                    else
                    {
                        selectionArgs = new String [3];
                        selectionArgs[0] = "%" + searchTerm + "%";
                        selectionArgs[1] = "%" + searchTerm + "%";
                        selectionArgs[2] = "%" + searchTerm + "%";
                    }
                } else {
                    // Example: language "fr" with translations on and term "ir" gives "... OR
                    // french like ? OR verb like ?" and four "%ir%" arguments.
                    selection = "traductor like ? OR simplified_spanish like ? OR " + chosenColumn + " like ? OR verb like ?";
                    selectionArgs = new String [] { "%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%"};
                }
            } else {
                // Without conjugations only the verb and favourite tables are joined, so
                // selections here carry three placeholders instead of four.
                projection = addFavouriteToProjections(new String[]{String.format("%s.%s", "verb", "_id"), "spanish", "english", "german", "french", "portuguese", "italian", "dutch", "voice_available"});
                searchQueryBuilder.setTables("verb LEFT OUTER JOIN favourite ON verb._id = favourite.verbid");
                if (includeTranslations
                        && !"en".equals(language)
                        && !"fr".equals(language)
                        && !"de".equals(language)
                        && !"es".equals(language)
                        && !"pt".equals(language)
                        && !"it".equals(language)) {
                    // Same choice as the conjugation branch, minus the fourth term.
                    if("nl".equals(language))
                        selection = "traductor like ? OR simplified_spanish like ? OR dutch like ?";
                    else if(Locale.getDefault()
                            .getLanguage()
                            .toLowerCase(Locale.getDefault())
                            .startsWith("pt"))
                        selection = "traductor like ? OR simplified_spanish like ? OR portuguese like ?";
                    else if(Locale.getDefault()
                            .getLanguage()
                            .toLowerCase(Locale.getDefault())
                            .startsWith("fr"))
                        selection = "traductor like ? OR simplified_spanish like ? OR french like ?";
                    else if(Locale.getDefault()
                            .getLanguage()
                            .toLowerCase(Locale.getDefault())
                            .startsWith("de"))
                        selection = "traductor like ? OR simplified_spanish like ? OR german like ?";
                    else if(Locale.getDefault()
                            .getLanguage()
                            .toLowerCase(Locale.getDefault())
                            .startsWith("nl"))
                        selection = "traductor like ? OR simplified_spanish like ? OR dutch like ?";
                    else if(Locale.getDefault()
                            .getLanguage()
                            .toLowerCase(Locale.getDefault())
                            .startsWith("it"))
                        selection = "traductor like ? OR simplified_spanish like ? OR italian like ?";
                    else if(Locale.getDefault()
                            .getLanguage()
                            .toLowerCase(Locale.getDefault())
                            .startsWith("es"))
                        selection = "traductor like ? OR simplified_spanish like ? OR simplified_spanish like ?";
                    else
                        selection = "traductor like ? OR simplified_spanish like ? OR espanol like ?";

                    // Three patterns, matching the three placeholders of the selection just
                    // chosen.
                    if(includeTranslations)
                        selectionArgs = new String [] { "%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%"};
                    else
                        selectionArgs = new String [] { "%" + searchTerm + "%", "%" + searchTerm + "%"};
                } else {
                    // Example: language "de" with translations on gives "traductor like ? OR
                    // simplified_spanish like ? OR german like ?" with three copies of the
                    // pattern.
                    selection = "traductor like ? OR simplified_spanish like ? OR " + chosenColumn + " like ?";
                    selectionArgs = new String [] { "%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%"};
                }
            }

            Cursor internalCursor = null;
            try {
                // Groups by verb._id, orders by simplified_spanish and returns at most 100 verbs,
                // so long result lists are cut after the first 100 in that order.
                internalCursor = searchQueryBuilder.query(spanishVerbDBHelper.getReadableDatabase(), projection, selection, selectionArgs, "verb._id", null, "simplified_spanish", "100");
                // These column names are the ones the search framework reads to draw a suggestion:
                // two icons, two text lines and the data passed when one is picked.
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_ICON_2, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA});
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // is skipped and an empty suggestion cursor is returned.
                internalCursor.moveToFirst();

                while (!internalCursor.isAfterLast()) {

                    int idColumnIndex = internalCursor.getColumnIndex("_id");
                    int spanishColumnIndex = internalCursor.getColumnIndex("spanish");
                    int englishColumnIndex = internalCursor.getColumnIndex("english");
                    int frenchColumnIndex = internalCursor.getColumnIndex("french");
                    int germanColumnIndex = internalCursor.getColumnIndex("german");
                    int portugueseColumnIndex = internalCursor.getColumnIndex("portuguese");
                    int dutchColumnIndex = internalCursor.getColumnIndex("dutch");
                    int italianColumnIndex = internalCursor.getColumnIndex("italian");
                    // Unlike the lookups above, these two throw if the column is absent; the catch
                    // below then logs and returns null.
                    int voiceAvailableColumnIndex = internalCursor.getColumnIndexOrThrow("voice_available");
                    int favouriteColumnIndex = internalCursor.getColumnIndexOrThrow("favourite_available");

                    // A row is copied only when the checked columns were all found; otherwise it
                    // is passed over without error.
                    if (frenchColumnIndex != -1 && idColumnIndex != -1 && englishColumnIndex != -1 && germanColumnIndex != -1 && frenchColumnIndex != -1 && spanishColumnIndex != -1 && germanColumnIndex != -1 && dutchColumnIndex != -1 && italianColumnIndex != -1) {

                        Integer _id = internalCursor.getInt(idColumnIndex);
                        String french = internalCursor.getString(frenchColumnIndex);
                        String english = internalCursor.getString(englishColumnIndex);
                        String german = internalCursor.getString(germanColumnIndex);
                        String italian = internalCursor.getString(italianColumnIndex);
                        String dutch = internalCursor.getString(dutchColumnIndex);
                        String spanish = internalCursor.getString(spanishColumnIndex);
                        String portuguese = internalCursor.getString(portugueseColumnIndex);
                        int voice = internalCursor.getInt(voiceAvailableColumnIndex);
                        // favourite_available is favourite._id from the outer join; any id of 1 or
                        // more becomes the flag 1, and anything else becomes 0.
                        int favourite = internalCursor.getInt(favouriteColumnIndex) >= 1 ? 1 : 0;

                        if ("en".equals(language)) {
                            String data = String.format("data://lookup?language=%s&localised=%s&id=%s&favourite=%d", spanish, english, _id.toString(), favourite);
                            matrixCursor.addRow(new Object[]{_id, R.mipmap.blank, favourite != 0 ? R.drawable.ic_fav_con_hover : R.mipmap.blank, spanish, english, data});

                        } else if ("fr".equals(language)) {
                            String data = String.format("data://lookup?language=%s&localised=%s&id=%s&favourite=%d", spanish, french, _id.toString(), favourite);
                            matrixCursor.addRow(new Object[]{_id, R.mipmap.blank, favourite != 0 ? R.drawable.ic_fav_con_hover : R.mipmap.blank, spanish, french, data});

                        } else if ("de".equals(language)) {
                            String data = String.format("data://lookup?language=%s&localised=%s&id=%s&favourite=%d", spanish, german, _id.toString(), favourite);
                            matrixCursor.addRow(new Object[]{_id, R.mipmap.blank, favourite != 0 ? R.drawable.ic_fav_con_hover : R.mipmap.blank, spanish, german, data});

                        } else if ("es".equals(language)) {
                            // For Spanish both text lines and both data values carry the Spanish
                            // form.
                            String data = String.format("data://lookup?language=%s&localised=%s&id=%s&favourite=%d", spanish, spanish, _id.toString(), favourite);
                            matrixCursor.addRow(new Object[]{_id, R.mipmap.blank, favourite != 0 ? R.drawable.ic_fav_con_hover : R.mipmap.blank, spanish, spanish, data});

                        } else if ("pt".equals(language)) {
                            String data = String.format("data://lookup?language=%s&localised=%s&id=%s&favourite=%d", spanish, portuguese, _id.toString(), favourite);
                            matrixCursor.addRow(new Object[]{_id, R.mipmap.blank, favourite != 0 ? R.drawable.ic_fav_con_hover : R.mipmap.blank, spanish, portuguese, data});

                        } else if ("it".equals(language)) {
                            String data = String.format("data://lookup?language=%s&localised=%s&id=%s&favourite=%d", spanish, italian, _id.toString(), favourite);
                            matrixCursor.addRow(new Object[]{_id, R.mipmap.blank, favourite != 0 ? R.drawable.ic_fav_con_hover : R.mipmap.blank, spanish, italian, data});
                        } else if ("nl".equals(language)) {
                            String data = String.format("data://lookup?language=%s&localised=%s&id=%s&favourite=%d", spanish, dutch, _id.toString(), favourite);
                            matrixCursor.addRow(new Object[]{_id, R.mipmap.blank, favourite != 0 ? R.drawable.ic_fav_con_hover : R.mipmap.blank, spanish, dutch, data});
                        } else {
                            if (!Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("pt") && !Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("it") && !Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("nl") && !Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("fr")) {
                                Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()).startsWith("de");
                            }

                            // Any other language is shown in English, as in the verb list
                            String data = String.format("data://lookup?language=%s&localised=%s&id=%s&favourite=%d", spanish, english, _id.toString(), favourite);
                            matrixCursor.addRow(new Object[]{_id, R.mipmap.blank, favourite != 0 ? R.drawable.ic_fav_con_hover : R.mipmap.blank, spanish, english, data});
                        }
                    }

                    // Advancing past the last row ends the loop.
                    internalCursor.moveToNext();
                }

                // The caller receives the built suggestion cursor, and the query cursor is closed
                // below.
                return matrixCursor;
            } catch (Exception e) {
                // These strings are built from the caller's original arguments and logged, and then
                // null is returned for any failure during the search.
                String fieldListString = "none";
                String selectionListString = "none";
                // Null arguments are logged as "none"; otherwise each entry is listed followed by
                // a comma.
                if (projectionIn != null) {
                    StringBuilder fieldListBuilder = new StringBuilder();
                    for(String field : projectionIn) {
                        fieldListBuilder.append(field);
                        fieldListBuilder.append(",");
                    }

                    fieldListString = fieldListBuilder.toString();
                }

                if (selectionArgsIn != null) {
                    StringBuilder selectionListBuilder = new StringBuilder();
                    for(String selectionEntry : selectionArgsIn) {
                        selectionListBuilder.append(selectionEntry);
                        selectionListBuilder.append(",");
                    }

                    selectionListString = selectionListBuilder.toString();
                }

                // The URI itself is also guarded against null before it is logged.
                String uriString = "none";
                if (uri != null) {
                    uriString = uri.toString();
                }

                Log.e("verbsdev", "Search failed for " + uriString + ", fields " + fieldListString + " arguments " + selectionListString, e);
                // A null return from a search means a query or cursor error, not an empty result;
                // an empty result is an empty MatrixCursor.
                return null;
            } finally {
                // Runs after the return value is chosen, on success and failure alike, so the
                // database cursor never outlives this call; the returned MatrixCursor holds its
                // own copied rows.
                if (internalCursor != null) {
                    internalCursor.close();
                }
            }
        }
        else
        {
            // Handles every code except the two search codes, including unmatched URIs.
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

            // The caller's projection is required here, since its length is read; bare "pronoun"
            // and "_id" are rewritten in place to qualified names so they resolve unambiguously
            // across the joined tables. Because projection is the caller's array, the caller sees
            // the rewritten names too.
            if(uriType == VERB_ID)
            {
                for(int x = 0; x < projection.length; x++)
                {
                    String fieldName = projection[x];
                    if("pronoun".equals(fieldName))
                    {
                        projection[x] = "pronoun.pronoun";
                    }
                    else if("_id".equals(fieldName))
                    {
                        projection[x] = "conjugation._id";
                    }
                }

                queryBuilder.setTables("conjugation LEFT OUTER JOIN pronoun ON conjugation.pronounid=pronoun._id");
                // The # pattern guarantees a numeric last segment. Example: ".../verbs/42"
                // restricts rows to "verbid = 42", and the caller's selection is added to this.
                queryBuilder.appendWhere(String.format("%s = %s", "verbid", uri.getLastPathSegment()));
            }
            else if( uriType == VERB_SECTION_INDEXES)
            {
                // No joins or extra conditions; the caller's selection and sort order apply as
                // given.
                queryBuilder.setTables("verb_section_indexes");
            }
            else
            {
                if(uriType == VERB_FAVOURITES)
                {
                    String[] extendedProjection = projection == null ? new String[1] : Arrays.copyOf(projection, projection.length+1);
                    // Every row in this join is a favourite, so the flag is the constant 1 under
                    // the same column name the other routes use, letting readers treat all verb
                    // lists alike.
                    extendedProjection[extendedProjection.length-1] = "1 as 'favourite_available'";
                    projection = extendedProjection;
                    // The join condition is appended to the where clause, so that the caller's
                    // selection is added to it with AND.
                    queryBuilder.setTables("favourite, verb");
                    queryBuilder.appendWhere("favourite.verbid = verb._id");
                }
                else if(uriType == VERB_HISTORY)
                {
                    projection = addFavouriteToProjections(projection);
                    // The inner join keeps only history entries whose verb exists, with one row
                    // per history entry; the outer join to favourites supplies the flag without
                    // dropping unfavoured verbs.
                    queryBuilder.setTables("history INNER JOIN verb ON history.verbid = verb._id " +
                            "LEFT OUTER JOIN favourite ON history.verbid = favourite.verbid");
                }
                else
                {
                    projection = addFavouriteToProjections(projection);

                    // Also serves unmatched URIs, so they return the verb list with its favourite
                    // flag.
                    queryBuilder.setTables("verb LEFT OUTER JOIN favourite ON verb._id = favourite.verbid");
                }

                // Make sure the database has been initialised
                if(spanishVerbDBHelper == null)
                {
                    // An IOException is only printed; the query below then runs anyway, and any
                    // failure there is caught.
                    try {
                        initDatabase();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if(spanishVerbDBHelper.getReadableDatabase() == null)
                {
                    try {
                        initDatabase();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Unlike the search branch, no grouping or limit is applied; the caller's
                    // selection, arguments and sort order pass through unchanged.
                    cursor = queryBuilder.query(spanishVerbDBHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                    // Make sure that potential listeners are getting notified
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    return cursor;
                }
                catch(Exception e)
                {
                    // On failure control leaves this block and reaches the second query below with
                    // the caller's original projection.
                    android.util.Log.e("TAG", "query: " + e.getMessage());
                }
            }

            // Query with the projection as it was passed in
            try {
                // Reached directly for VERB_ID and section indexes, and for the other routes after
                // their first query failed. The builder keeps its tables and appended where
                // clause; for VERB_ID, projectionIn is the same array rewritten above.
                cursor = queryBuilder.query(spanishVerbDBHelper.getReadableDatabase(), projectionIn, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            catch(Exception e)
            {
                // Any failure here returns null and is not logged.
                return null;
            }
        }
    }


    /**
     * Only favourites and history can be deleted from; every other URI, including the verb list,
     * throws IllegalArgumentException.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int rowsDeleted = 0;
        int uriType = sURIMatcher.match(uri);
        if (uriType == VERB_FAVOURITES) {
            SQLiteDatabase sqlDB = spanishVerbDBHelper.getWritableDatabase();
            // The caller's selection is passed through; with a null selection
            // SQLiteDatabase.delete removes every row of the table.
            rowsDeleted = sqlDB.delete("favourite", selection, selectionArgs);
        } else if(uriType == VERB_HISTORY) {
            SQLiteDatabase sqlDB = spanishVerbDBHelper.getWritableDatabase();
            rowsDeleted = sqlDB.delete("history", selection, selectionArgs);
        }else
            throw new IllegalArgumentException("Unknown URI " + uri);


        // Sent for the request URI even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsDeleted;
    }

    /**
     * Each list-shaped route gets a directory MIME type and VERB_ID an item type; unmatched URIs
     * return null. Example: ".../verbs/42" gives
     * "vnd.android.cursor.item/spanish.translate.translator.english.espanol.traductor.verbs".
     */
    @Override
    public String getType(Uri uri) {
        int uriType = sURIMatcher.match(uri);
        if(uriType == VERBS) {
            return String.format("vnd.android.cursor.dir/%s.verbs", "spanish.translate.translator.english.espanol.traductor");
        } else if(uriType == VERB_ID) {
            return String.format("vnd.android.cursor.item/%s.verbs", "spanish.translate.translator.english.espanol.traductor");
        } else if(uriType == VERB_SEARCH) {
            return String.format("vnd.android.cursor.dir/%s.search", "spanish.translate.translator.english.espanol.traductor");
        } else if(uriType == VERB_SEARCH_VERBS) {
            return String.format("vnd.android.cursor.dir/%s.verbsearch", "spanish.translate.translator.english.espanol.traductor");
        } else if(uriType == VERB_SECTION_INDEXES) {
            return String.format("vnd.android.cursor.dir/%s.sectionindexes", "spanish.translate.translator.english.espanol.traductor");
        } else if(uriType == VERB_FAVOURITES) {
            return String.format("vnd.android.cursor.dir/%s.favourites", "spanish.translate.translator.english.espanol.traductor");
        } else if(uriType == VERB_HISTORY) {
            return String.format("vnd.android.cursor.dir/%s.history", "spanish.translate.translator.english.espanol.traductor");
        } else {
            return null;
        }
    }

    /**
     * Accepts only favourites and history; other URIs throw IllegalArgumentException, and a failed
     * row insert returns null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        Uri returnUri = null;
        long id = 0;
        int uriType = sURIMatcher.match(uri);
        if (uriType == VERB_FAVOURITES) {
            SQLiteDatabase sqlDB = spanishVerbDBHelper.getWritableDatabase();
            id = sqlDB.insert("favourite", "", values);
            // SQLiteDatabase.insert returns -1 on failure, so only a positive row id builds a URI
            // and triggers notification. Example: id 5 gives FAVOURITES_URI with "/5" appended.
            if (id > 0) {
                returnUri = ContentUris.withAppendedId(FAVOURITES_URI, id);
                getContext().getContentResolver().notifyChange(returnUri, null);
            } else {
                return null;
            }
        } else if(uriType == VERB_HISTORY) {
            SQLiteDatabase sqlDB = spanishVerbDBHelper.getWritableDatabase();
            id = sqlDB.insert("history", "", values);
            if (id > 0) {
                // Observers are notified with the new row's URI rather than the request URI.
                returnUri = ContentUris.withAppendedId(HISTORY_URI, id);
                getContext().getContentResolver().notifyChange(returnUri, null);
            } else {
                return null;
            }
        }else
            throw new IllegalArgumentException("Unknown URI " + uri);

        return returnUri;
    }

    // Updates are not supported
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Callers always get zero rows changed, the database is not written, and no change
        // notification is sent.
        return 0;
    }
}
