/*
 * Tests the verb conjugation screen under Robolectric, opened through
 * `IntentUtil.createVerbViewIntent` with a verb id, the Spanish infinitive and its English
 * meaning. Each tab of the conjugations pager is a `ListFragment` whose `conj_type` argument picks
 * a group: 0 shows indicative tenses, 1 subjunctive, 2 the affirmative and negative forms, and 3
 * the gerund and past participle. `group` finds a page by that argument, waits for its loader to
 * fill the adapter, and then lays out its rows. The remaining tests cover copying, email and SMS
 * export, history and favourite rows seen through the content provider, and release of the speech
 * engine.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ConjugationsArrayAdapter;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ConjugationsFragment;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.HeaderConjugation;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.ItemConjugation;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.NativeAdConjugation;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.IntentUtil;

@RunWith(RobolectricTestRunner.class)
public class ConjugationsScreenTest {

    private ConjugationsScreen open() {
        // The default verb is "hablar" with id 2, the same id the index tests expect for it.
        return open(2, "hablar", "to speak");
    }

    private ConjugationsScreen open(long id, String verb, String english) {
        // The third and sixth arguments (1 and false) are passed the same way in every test of
        // this class.
        Intent intent = IntentUtil.createVerbViewIntent(RuntimeEnvironment.getApplication(), 1, id, verb, english, false);
        ConjugationsScreen activity = Robolectric.buildActivity(ConjugationsScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list of one tab's group; the pager keeps the tab beside the current one ready. */
    private ListView group(ConjugationsScreen activity, int conjType) {
        Fragment conjugations = activity.getSupportFragmentManager().findFragmentById(R.id.conjugations);
        for (Fragment page : conjugations.getChildFragmentManager().getFragments()) {
            // Pages are matched by their `conj_type` argument rather than by pager position.
            if (page.getArguments().getInt("conj_type") == conjType) {
                ListView list = ((ListFragment) page).getListView();
                // Adapters are filled by a loader, so rows are awaited rather than read right
                // after setup.
                LoaderWait.until(() -> list.getAdapter().getCount() > 0);
                // `populateItems` makes the list lay out its children, without which `getChildAt`
                // would return nothing to read.
                shadowOf(list).populateItems();
                return list;
            }
        }
        // Reached when the page for that type has not been created yet, for example types 2 and 3
        // while the pager still rests at position 0.
        throw new AssertionError("no page " + conjType);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTablesAndSpeaksAForm() {
        ConjugationsScreen activity = open();
        ListView indicative = group(activity, 0);
        // Row 0 of a group is a tense header and row 1 is its first person-and-form row.
        assertEquals("Present", text(indicative, 0, R.id.conj_header));
        assertEquals("yo", text(indicative, 1, R.id.pronoun));
        assertEquals("hablo", text(indicative, 1, R.id.verb));

        // The newest speech engine belongs to the last page made, the subjunctive one
        ListView subjunctive = group(activity, 1);
        assertEquals("hable", text(subjunctive, 1, R.id.verb));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test calls the init listener with `SUCCESS` by hand before the play button is
        // clicked.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        subjunctive.getChildAt(1).findViewById(R.id.audio_play_button).performClick();
        // The spoken text is the pronoun followed by the form, in the Spanish locale.
        assertEquals("yo hable", tts.getLastSpokenText());
        assertEquals("es", tts.getCurrentLanguage().getLanguage());
    }

    /**
     * Reads header labels from the adapter items rather than from views, so rows that were never
     * laid out are still counted.
     */
    private static List<String> headers(ListView list) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HeaderConjugation) {
                result.add(((HeaderConjugation) item).strHeader);
            }
        }
        return result;
    }

    @Test
    public void eachTabHoldsItsGroupOfTenses() {
        ConjugationsScreen activity = open();
        // The indicative group has ten tense headers and the subjunctive group has six.
        assertEquals(Arrays.asList("Present", "Future", "Imperfect", "Preterite", "Conditional", "Present perfect",
                "Future perfect", "Past perfect", "Preterite perfect", "Conditional perfect"), headers(group(activity, 0)));
        assertEquals(Arrays.asList("Present", "Future", "Imperfect", "Present perfect", "Future perfect", "Past perfect"),
                headers(group(activity, 1)));
        ((ViewPager) activity.findViewById(R.id.conjugations_viewpager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Affirmative", "Negative"), headers(group(activity, 2)));
        assertEquals(Arrays.asList("Gerund", "Past participle"), headers(group(activity, 3)));
    }

    @Test
    public void irregularVerbFillsEveryTab() {
        ConjugationsScreen activity = open(4, "tener", "to have");
        // Row 8 is the first Future form: the Present header sits at 0, its six forms at 1–6, and
        // the Future header at 7.
        assertEquals("tendré", text(group(activity, 0), 8, R.id.verb));
        assertEquals("tenga", text(group(activity, 1), 1, R.id.verb));
        ((ViewPager) activity.findViewById(R.id.conjugations_viewpager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ten", text(group(activity, 2), 1, R.id.verb));
        assertEquals("teniendo", text(group(activity, 3), 1, R.id.verb));
    }

    @Test
    public void copyEmailAndSmsExportTheTables() {
        ConjugationsScreen activity = open();
        // Waiting for the indicative rows first means the tables are loaded before they are
        // exported.
        group(activity, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The export starts with a title line, then a "=== Group ===" banner per group, a line per
        // tense header, and one line per pronoun and form, with blank lines between them.
        assertTrue(copied, copied.startsWith("Conjugations of hablar (to speak)\n\n=== Indicative ===\n\nPresent\n\nyo hablo\ntú hablas\n"));
        assertTrue(copied, copied.contains("=== Other ===\n\nGerund\n\nhablando\n\n\nPast participle\n\nhablado\n"));

        // Email is sent through a chooser; the inner `ACTION_SEND` intent carries the same title
        // as its subject and the tables as its text.
        activity.emailVerb();
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Conjugations of hablar (to speak)", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("nosotros hablamos"));

        // The SMS body travels in the "sms_body" extra of the inner intent.
        activity.sendSMS();
        Intent sms = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sms.getStringExtra("sms_body").contains("ellos/ellas/ustedes hablaron"));
    }

    private static int count(Uri uri) {
        // Projects only "verb._id" and closes the cursor after counting, so repeated calls leave
        // no cursor open.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{"verb._id"}, null, null, null);
        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    @Test
    public void viewingRecordsHistoryAndTheStarTogglesTheFavourite() {
        ConjugationsScreen activity = open();
        // Opening the screen alone adds one history row for the verb.
        assertEquals(1, count(ContentProviderOfVerb.HISTORY_URI));

        // Each click on the favourite menu item flips the state: the first adds one favourite row
        // and the second removes it.
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        assertEquals(1, count(ContentProviderOfVerb.FAVOURITES_URI));
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        assertEquals(0, count(ContentProviderOfVerb.FAVOURITES_URI));
    }

    @Test
    public void adRowGetsAViewAndLeavingReleasesTheSpeechEngine() {
        Intent intent = IntentUtil.createVerbViewIntent(RuntimeEnvironment.getApplication(), 1, 2, "hablar", "to speak", false);
        // The controller is kept so the lifecycle can be driven to destroy after the list has
        // loaded.
        ActivityController<ConjugationsScreen> controller = Robolectric.buildActivity(ConjugationsScreen.class, intent).setup();
        ListView indicative = group(controller.get(), 0);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(speech).isShutdown());

        // The list holds a single ad item, so `getView` is asked to build the ad row type. It is
        // built against the destroyed activity, with `null` as the second constructor argument.
        List<ItemConjugation> items = new ArrayList<>(Arrays.asList(new NativeAdConjugation()));
        ConjugationsArrayAdapter adapter = new ConjugationsArrayAdapter(controller.get(), null, items,
                ConjugationsFragment.ConjugationType.CONJUGATIONS_IND, "hablar");
        assertNotNull(adapter.getView(0, null, indicative));
    }
}
