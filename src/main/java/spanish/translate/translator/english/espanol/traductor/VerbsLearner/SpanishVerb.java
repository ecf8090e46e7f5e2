/*
 * Collects constants shared across the verbs feature: ad switches, a preferences key, and table
 * and column names for verbs, favourites, history and conjugations. It also holds the numeric
 * conjugation type ids, keys for passing a selected verb between screens, and locale names.
 * Extending BaseColumns adds its _ID and _COUNT names to the set. Every field is a compile-time
 * constant except HISTORY_ITEMS, which is a boxed Integer.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import android.provider.BaseColumns;

public interface SpanishVerb extends BaseColumns {
    // Enable ads in the app
    public static final boolean ENABLE_ADS = true;
    public static final boolean ENABLE_AD_TESTING = false;

    // Google Analytics keys
    public static final String GA_ANALYTICS_KEY = "YOUR_GA_ANALYTICS_KEY";
    public static final String GA_ANALYTICS_KEY_PRO = "YOUR_GA_ANALYTICS_KEY_PRO";

    public static final String PREFERENCES_KEY = "traductor.translate.sv";

    public static final Integer HISTORY_ITEMS = 50;

    public static final String VERB_TABLE_NAME = "verb";
    public static final String VERB_SPANISH = "spanish";
    public static final String VERB_SIMPLIFIED_SPANISH = "simplified_spanish";
    public static final String VERB_SECTION_INDEX_TABLE_NAME = "verb_section_indexes";

    // Availability columns
    public static final String VERB_VOICE_AVAILABLE = "voice_available";
    public static final String VERB_FAVOURITE_AVAILABLE = "favourite_available";

    // Table and column names
    public static final String FAVOURITES_TABLE_NAME = "favourite";
    /**
     * Favourites, history and conjugations all name their verb reference column verbid, so a query
     * touching more than one of these tables must qualify that column with its table name.
     */
    public static final String FAVOURITES_VERB_ID = "verbid";
    public static final String FAVOURITES_ID = "_id";

    public static final String HISTORY_TABLE_NAME = "history";
    public static final String HISTORY_VERB_ID = "verbid";
    public static final String HISTORY_VERB_TIMESTAMP = "timestamp";
    public static final String HISTORY_ID = "_id";

    public static final String CONJ_TABLE_NAME = "conjugation";
    public static final String CONJ_VERB = "verb";
    public static final String CONJ_VERB_ID = "verbid";
    public static final String CONJ_PRONOUN = "pronoun";
    public static final String CONJ_TYPE = "conjugation_type_id";
    public static final String CONJ_DISPLAY = "display";
    /**
     * These two are joined at compile time into the table-qualified forms conjugation._id and
     * pronoun.pronoun, for queries where an unqualified name would be ambiguous.
     */
    public static final String CONJ_ID_FULL = CONJ_TABLE_NAME + "._id";
    public static final String CONJ_PRONOUN_FULL = CONJ_PRONOUN + ".pronoun";
    public static final String CONJ_VOICE_FILE = "voice_file";


    // Conjugation type ids
    public static final int CONJ_TYPE_condicional = 1;
    public static final int CONJ_TYPE_condicionalPerfecto = 2;
    public static final int CONJ_TYPE_imperativo = 3;
    public static final int CONJ_TYPE_imperativoNon = 4;
    public static final int CONJ_TYPE_indicativoFuturo = 5;
    public static final int CONJ_TYPE_indicativoFuturoPerfecto = 6;
    public static final int CONJ_TYPE_indicativoPresente = 7;
    public static final int CONJ_TYPE_indicativoPretritoAnterior = 8;
    public static final int CONJ_TYPE_indicativoPretritoImperfecto = 9;
    public static final int CONJ_TYPE_indicativoPretritoPerfectoCompuesto = 10;
    public static final int CONJ_TYPE_indicativoPretritoPerfectoSimple = 11;
    public static final int CONJ_TYPE_indicativoPretritoPluscuamperfecto = 12;
    public static final int CONJ_TYPE_infinitivoGerundioParticipo = 13;
    public static final int CONJ_TYPE_subjuntivoFuturo = 14;
    public static final int CONJ_TYPE_subjuntivoFuturoPerfecto = 15;
    public static final int CONJ_TYPE_subjuntivoPresente = 16;
    public static final int CONJ_TYPE_subjuntivoPretritoImperfecto1 = 17;
    public static final int CONJ_TYPE_subjuntivoPretritoImperfecto2 = 18;
    public static final int CONJ_TYPE_subjuntivoPretritoPerfecto = 19;
    public static final int CONJ_TYPE_subjuntivoPretritoPluscuamperfecto1 = 20;
    public static final int CONJ_TYPE_subjuntivoPretritoPluscuamperfecto2 = 21;
    public static final int CONJ_TYPE_infinitivo = 22;
    public static final int CONJ_TYPE_gerundio = 23;
    public static final int CONJ_TYPE_participo = 24;

    /**
     * IndexScreen uses the id and position keys both as intent extras and as fragment argument
     * keys, so changing their values affects every intent and bundle built with them.
     */
    public static final String SELECTED_VERB_ID_KEY = "selectedVerbId";
    public static final String SELECTED_VERB_POSITION_KEY = "selectedVerbPosition";
    public static final String SELECTED_VERB_SPANISH_KEY = "selectedVerbSpanish";
    public static final String SELECTED_VERB_ENGLISH_KEY = "selectedVerbEnglish";

    public static final String VERB_LOCALE_ENGLISH = "english";
    public static final String VERB_LOCALE_DUTCH = "dutch";
    public static final String VERB_LOCALE_FRENCH = "french";
    public static final String VERB_LOCALE_GERMAN = "german";
    public static final String VERB_LOCALE_ITALIAN = "italian";
    public static final String VERB_LOCALE_PORTUGUESE = "portuguese";
}
