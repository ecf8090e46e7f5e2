/*
 * Turns one verb's conjugation tables into a shareable document and sends it by SMS, as an HTML
 * share intent, or to the clipboard. The activity it holds supplies strings, preferences and UI.
 * Every send path calls getVerb. getVerb arranges the stored lists into four sections (indicative,
 * subjunctive, imperative, other) and picks each group's title from either the translated or the
 * Spanish string resources, based on a saved preference. It then renders the result with the HTML
 * builder or the plain-text builder. Within each section the title array and the list array are
 * index-aligned, so any change to the order of one must be made in the other too.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.ValueConjugation;

@SuppressWarnings("ALL")
public class ExportData {
    /**
     * Used for string resources, shared preferences, the clipboard service, starting choosers and
     * finding the content view for the snackbar, so it has to be a live activity.
     */
    private Activity context;
    /**
     * The verb titles that fill the formatted subject, with the Spanish title passed first and the
     * English title second.
     */
    private String english;
    private String spanish;
    /**
     * One list per tense or form, where each entry carries a pronoun and a verb; the constructor
     * replaces these initial empty lists with the caller's lists.
     */
    private List<ValueConjugation> condicional = new ArrayList<>();
    private List<ValueConjugation> condicionalPerfecto = new ArrayList<>();
    private List<ValueConjugation> imperativo = new ArrayList<>();
    private List<ValueConjugation> imperativoNon = new ArrayList<>();
    private List<ValueConjugation> indicativoFuturo = new ArrayList<>();
    private List<ValueConjugation> indicativoFuturoPerfecto = new ArrayList<>();
    private List<ValueConjugation> indicativoPresente = new ArrayList<>();
    private List<ValueConjugation> indicativoPreteritoAnterior = new ArrayList<>();
    private List<ValueConjugation> indicativoPreteritoImperfecto = new ArrayList<>();
    private List<ValueConjugation> indicativoPreteritoPerfectoCompuesto = new ArrayList<>();
    private List<ValueConjugation> indicativoPreteritoPerfectoSimple = new ArrayList<>();
    private List<ValueConjugation> indicativoPreteritoPluscuamperfecto = new ArrayList<>();
    private List<ValueConjugation> participo = new ArrayList<>();
    private List<ValueConjugation> subjuntivoFuturo = new ArrayList<>();
    private List<ValueConjugation> subjuntivoFuturoPerfecto = new ArrayList<>();
    private List<ValueConjugation> subjuntivoPresente = new ArrayList<>();
    private List<ValueConjugation> subjuntivoPreteritoImperfecto1 = new ArrayList<>();
    private List<ValueConjugation> subjuntivoPreteritoPerfecto = new ArrayList<>();
    private List<ValueConjugation> subjuntivoPreteritoPluscuamperfecto1;
    private List<ValueConjugation> gerundio = new ArrayList<>();

    public ExportData(Activity context,
                      String english, String spanish,
                      List<ValueConjugation> condicional, List<ValueConjugation> condicionalPerfecto,
                      List<ValueConjugation> imperativo, List<ValueConjugation> imperativoNon,
                      List<ValueConjugation> indicativoFuturo, List<ValueConjugation> indicativoFuturoPerfecto,
                      List<ValueConjugation> indicativoPresente, List<ValueConjugation> indicativoPreteritoAnterior,
                      List<ValueConjugation> indicativoPreteritoImperfecto, List<ValueConjugation> indicativoPreteritoPerfectoCompuesto,
                      List<ValueConjugation> indicativoPreteritoPerfectoSimple, List<ValueConjugation> indicativoPreteritoPluscuamperfecto,
                      List<ValueConjugation> otherConjugations, List<ValueConjugation> subjuntivoFuturo,
                      List<ValueConjugation> subjuntivoFuturoPerfecto, List<ValueConjugation> subjuntivoPresente,
                      List<ValueConjugation> subjuntivoPreteritoImperfecto1, List<ValueConjugation> subjuntivoPreteritoImperfecto2,
                      List<ValueConjugation> subjuntivoPreteritoPerfecto, List<ValueConjugation> subjuntivoPreteritoPluscuamperfecto1,
                      List<ValueConjugation> subjuntivoPreteritoPluscuamperfecto2, List<ValueConjugation> objectsList,
                      List<ValueConjugation> gerundio, List<ValueConjugation> participo) {
        // The lists are stored by reference, so changes the caller makes to them later appear in
        // the next export.
        this.context = context;
        this.english = english;
        this.spanish = spanish;
        this.condicional = condicional;
        this.condicionalPerfecto = condicionalPerfecto;
        this.imperativo = imperativo;
        this.imperativoNon = imperativoNon;
        this.indicativoFuturo = indicativoFuturo;
        this.indicativoFuturoPerfecto = indicativoFuturoPerfecto;
        this.indicativoPresente = indicativoPresente;
        this.indicativoPreteritoAnterior = indicativoPreteritoAnterior;
        this.indicativoPreteritoImperfecto = indicativoPreteritoImperfecto;
        this.indicativoPreteritoPerfectoCompuesto = indicativoPreteritoPerfectoCompuesto;
        this.indicativoPreteritoPerfectoSimple = indicativoPreteritoPerfectoSimple;
        this.indicativoPreteritoPluscuamperfecto = indicativoPreteritoPluscuamperfecto;
        this.subjuntivoFuturo = subjuntivoFuturo;
        this.subjuntivoFuturoPerfecto = subjuntivoFuturoPerfecto;
        this.subjuntivoPresente = subjuntivoPresente;
        this.subjuntivoPreteritoImperfecto1 = subjuntivoPreteritoImperfecto1;
        this.subjuntivoPreteritoPerfecto = subjuntivoPreteritoPerfecto;
        this.subjuntivoPreteritoPluscuamperfecto1 = subjuntivoPreteritoPluscuamperfecto1;
        this.gerundio = gerundio;
        this.participo = participo;
    }

    /**
     * HTML feeds the email share intent, while TEXT feeds the SMS body and the clipboard.
     */
    public enum ExportType {
        HTML,
        TEXT
    }

    public void sendSMS() {
        // The SMS body is the plain-text rendering, placed in the sms_body extra with the
        // messaging MIME type and offered through a titled chooser.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("sms_body", getVerb(ExportType.TEXT));
        smsIntent.setType("vnd.android-dir/mms-sms");
        context.startActivity(Intent.createChooser(smsIntent,
                context.getString(R.string.menu_sms_intent_title)));
    }

    public void sendEmail() {
        Intent emailIntent = getHtmlShareIntent();
        context.startActivity(
                Intent.createChooser(emailIntent,
                        context.getString(R.string.menu_email_intent_title)));
    }

    public Intent getHtmlShareIntent() {
        // formatted_subject takes the Spanish title and then the English title; getVerb builds the
        // same subject to head the generated body.
        String subject = String.format(context.getString(R.string.formatted_subject), spanish, english);

        // A send intent typed text/html that carries the subject and two forms of the body;
        // sendEmail wraps it in a titled chooser.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/html");
        email.putExtra(Intent.EXTRA_EMAIL, "");
        email.putExtra(Intent.EXTRA_SUBJECT, subject);

        // The same HTML is built twice: the text extra carries it converted with Html.fromHtml
        // to styled text, and the HTML extra carries the HTML string itself.
        email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getVerb(ExportType.HTML)));
        email.putExtra(Intent.EXTRA_HTML_TEXT, getVerb(ExportType.HTML));

        return email;
    }

    public void copyVerbToClipboard() {
        // The clip is plain text, labelled with the same formatted subject that heads the body.
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip =
                ClipData.newPlainText(
                        context.getString(R.string.formatted_subject, spanish, english),
                        getVerb(ExportType.TEXT));
        // Setting the primary clip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(clip);

        // Display a snackbar that the info was copied to clipboard
        Snackbar snackBar =
                Snackbar.make(context.findViewById(android.R.id.content),
                        R.string.menu_copy_success,
                        Snackbar.LENGTH_LONG);
        // The snackbar's own text view is found by the Material library's id so that its text
        // colour can be forced to white.
        View view = snackBar.getView();
        TextView textView =
                (TextView) view.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackBar.show();
    }

    private String getVerb(ExportType exportType) {
        // Reads the descriptions_translated flag from the app's private preferences file; when the
        // flag has never been saved, the default true selects the translated titles.
        SharedPreferences prefs =
                context.getSharedPreferences("traductor.translate.sv", Context.MODE_PRIVATE);
        boolean translated = prefs.getBoolean("descriptions_translated", true);

        // Section titles and conjugation lists for each group
        Integer[] indicativeGroupNames;
        // When translated is true the titles come from the resources named after each form;
        // otherwise they come from the matching _spanish variants in the same order.
        if (translated) {
            indicativeGroupNames = new Integer[]{
                   R.string.indicativoPresente,
                    R.string.indicativoFuturo,
                    R.string.indicativoPreteritoImperfecto,
                    R.string.indicativoPreteritoPerfectoSimple,
                    R.string.condicional,
                    R.string.indicativoPreteritoPerfectoCompuesto,
                    R.string.indicativoFuturoPerfecto,
                    R.string.indicativoPreteritoPluscuamperfecto,
                    R.string.indicativoPreteritoAnterior,
                    R.string.condicionalPerfecto};
        } else {
            indicativeGroupNames = new Integer[]{
                    R.string.indicativoPresente_spanish,
                    R.string.indicativoFuturo_spanish,
                    R.string.indicativoPreteritoImperfecto_spanish,
                    R.string.indicativoPreteritoPerfectoSimple_spanish,
                    R.string.condicional_spanish,
                    R.string.indicativoPreteritoPerfectoCompuesto_spanish,
                    R.string.indicativoFuturoPerfecto_spanish,
                    R.string.indicativoPreteritoPluscuamperfecto_spanish,
                    R.string.indicativoPreteritoAnterior_spanish,
                    R.string.condicionalPerfecto_spanish};

        }
        // The order here must match indicativeGroupNames: for example, index 4 is condicional in
        // both, and swapping one without the other would print a list under the wrong title.
        ArrayList<List<ValueConjugation>> indicativeGroups = new ArrayList<>();
        indicativeGroups.add(indicativoPresente);
        indicativeGroups.add(indicativoFuturo);
        indicativeGroups.add(indicativoPreteritoImperfecto);
        indicativeGroups.add(indicativoPreteritoPerfectoSimple);
        indicativeGroups.add(condicional);
        indicativeGroups.add(indicativoPreteritoPerfectoCompuesto);
        indicativeGroups.add(indicativoFuturoPerfecto);
        indicativeGroups.add(indicativoPreteritoPluscuamperfecto);
        indicativeGroups.add(indicativoPreteritoAnterior);
        indicativeGroups.add(condicionalPerfecto);

        Integer[] subjunctiveGroupNames;
        if (translated) {
            subjunctiveGroupNames = new Integer[]{
                    R.string.subjuntivoPresente,
                    R.string.subjuntivoFuturo,
                    R.string.subjuntivoPreteritoImperfecto1,
                    R.string.subjuntivoPreteritoPerfecto,
                    R.string.subjuntivoFuturoPerfecto,
                    R.string.subjuntivoPreteritoPluscuamperfecto1};
        } else {
            subjunctiveGroupNames = new Integer[]{
                    R.string.subjuntivoPresente_spanish,
                    R.string.subjuntivoFuturo_spanish,
                    R.string.subjuntivoPreteritoImperfecto1_spanish,
                    R.string.subjuntivoPreteritoPerfecto_spanish,
                    R.string.subjuntivoFuturoPerfecto_spanish,
                    R.string.subjuntivoPreteritoPluscuamperfecto1_spanish};
        }
        // Six lists that match the six subjunctive titles position by position, from presente
        // through pluscuamperfecto.
        ArrayList<List<ValueConjugation>> subjunctiveGroups =
                new ArrayList<>();
        subjunctiveGroups.add(subjuntivoPresente);
        subjunctiveGroups.add(subjuntivoFuturo);
        subjunctiveGroups.add(subjuntivoPreteritoImperfecto1);
        subjunctiveGroups.add(subjuntivoPreteritoPerfecto);
        subjunctiveGroups.add(subjuntivoFuturoPerfecto);
        subjunctiveGroups.add(subjuntivoPreteritoPluscuamperfecto1);

        Integer[] imperativeGroupNames;
        if (translated) {
            imperativeGroupNames = new Integer[]{
                    R.string.imperativo,
                    R.string.imperativoNon};
        } else {
            imperativeGroupNames = new Integer[]{
                    R.string.imperativo_spanish,
                    R.string.imperativoNon_spanish};
        }
        // imperativo comes before imperativoNon, matching the two imperative titles.
        ArrayList<List<ValueConjugation>> imperativeGroups = new ArrayList<>();
        imperativeGroups.add(imperativo);
        imperativeGroups.add(imperativoNon);

        Integer[] otherGroupNames;
        if (translated)
            otherGroupNames = new Integer[]{
                    R.string.gerundio,
                    R.string.participo};
        else otherGroupNames = new Integer[]{
                R.string.gerundio_spanish,
                R.string.participo_spanish};

        // gerundio comes before participo, in the same order as otherGroupNames.
        ArrayList<List<ValueConjugation>> otherGroups = new ArrayList<>();
        otherGroups.add(gerundio);
        otherGroups.add(participo);

        // Both formats use one order: subject, then the indicative, subjunctive, imperative and
        // other sections.
        StringBuilder emailText = new StringBuilder();
        String subject = context.getString(R.string.formatted_subject, spanish, english);
        if (exportType == ExportType.HTML) {
            // In HTML the subject becomes a level-two heading, and each helper call adds one
            // section below it.
            emailText.append(String.format("<h2>%s</h2>",
                    subject));
            emailText.append(getConjugationsAsHtml(context.getString(R.string.indicative),
                    indicativeGroupNames, indicativeGroups));
            emailText.append(getConjugationsAsHtml(context.getString(R.string.subjunctive),
                    subjunctiveGroupNames, subjunctiveGroups));
            emailText.append(getConjugationsAsHtml(context.getString(R.string.imperative),
                    imperativeGroupNames, imperativeGroups));
            emailText.append(getConjugationsAsHtml(context.getString(R.string.other),
                    otherGroupNames, otherGroups));
        } else {
            // In text the subject is followed by a blank line, and then each section comes from
            // the text helper.
            emailText.append(subject + "\n\n");
            emailText.append(getConjugationsAsText(context.getString(R.string.indicative),
                    indicativeGroupNames, indicativeGroups));
            emailText.append(getConjugationsAsText(context.getString(R.string.subjunctive),
                    subjunctiveGroupNames, subjunctiveGroups));
            emailText.append(getConjugationsAsText(context.getString(R.string.imperative),
                    imperativeGroupNames, imperativeGroups));
            emailText.append(getConjugationsAsText(context.getString(R.string.other),
                    otherGroupNames, otherGroups));
        }
        return emailText.toString();
    }

    /**
     * Writes a level-three heading for the section and then, for each group, a level-four title
     * and one line per conjugation that ends in a line-break tag. Example: pronoun yo with verb
     * hablo gives yo in strong tags, a space, hablo and a break tag, while a null pronoun gives
     * just hablo and the break tag.
     */
    private String getConjugationsAsHtml(String title, Integer[] groupNames,
                                         List<List<ValueConjugation>> groups) {
        StringBuilder builder = new StringBuilder();
        builder.append("<h3>" + title + "</h3>");
        // The loop runs over the titles, and the size check skips any title that has no matching
        // list; a list past the last title is never written.
        for (int ii = 0; ii < groupNames.length; ii++) {
            if (ii < groups.size()) {
                builder.append("<h4>" + context.getString(groupNames[ii]) + "</h4>");
                List<ValueConjugation> group = groups.get(ii);
                for (ValueConjugation currentConjugation : group) {
                    // Only a null pronoun leaves out the bold pronoun part in this builder.
                    if (currentConjugation.pronoun == null) {
                        builder.append(
                                String.format(
                                        "%s<br />\n",
                                        currentConjugation.verb));
                    } else {
                        builder.append(
                                String.format(
                                        "<strong>%s</strong> %s<br />\n",
                                        currentConjugation.pronoun,
                                        currentConjugation.verb));
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * The plain-text counterpart: a banner with the title between triple equals signs, then each
     * group title with a blank line, one line per entry, two newlines after each group and three
     * more after the section. Example: pronoun yo with verb hablo gives the line yo hablo.
     */
    private String getConjugationsAsText(String title, Integer[] groupNames,
                                         List<List<ValueConjugation>> groups) {
        StringBuilder builder = new StringBuilder();
        builder.append("=== " + title + " ===\n\n");
        for (int ii = 0; ii < groupNames.length; ii++) {
            if (ii < groups.size()) {
                builder.append(context.getString(groupNames[ii]) + "\n\n");
                List<ValueConjugation> group = groups.get(ii);
                for (ValueConjugation currentConjugation : group) {
                    // A pronoun that is null or only whitespace is dropped, so the line holds just
                    // the verb and no leading space.
                    if (currentConjugation.pronoun == null
                            || "".equals(currentConjugation.pronoun.trim())) {
                        builder.append(String.format("%s\n", currentConjugation.verb));
                    } else {
                        builder.append(
                                String.format("%s %s\n", currentConjugation.pronoun,
                                        currentConjugation.verb));
                    }
                }
                builder.append("\n\n");
            }
        }
        // These trailing newlines separate this section from the next one in the joined text.
        builder.append("\n\n\n");
        return builder.toString();
    }
}
