/*
 * Runs one translation request as an AsyncTask: onPreExecute shows the dialog, doInBackground
 * fetches and parses the reply off the main thread, and onPostExecute dismisses the dialog and
 * calls OnResponse. A non-200 status, a network error or an unreadable reply all give null, which
 * reaches the callback as an empty answer with success false.
 */
package spanish.translate.translator.english.espanol.traductor.TextScanner;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one text to the translation web service on a background thread and hands the answer to
 * OnResponse on the main thread, with the progress dialog shown meanwhile.
 */
public class AsyncTranslate extends AsyncTask<Void, Void, AnswerModel> {

    /**
     * Address of the service; the system property "translate.url" points it elsewhere (the
     * stand-in service on this machine in runs and tests).
     */
    public static final String DEFAULT_URL = "https://translate.googleapis.com/";

    /**
     * Called once per task on the main thread; on failure the answer is not null but holds empty
     * text.
     */
    public interface OnResponse {
        void GetAns(AnswerModel answerModel, Boolean success);
    }

    ProgressDialog progressDialog;
    String strFrom, strTo, strQuery;
    OnResponse onResponse;

    public AsyncTranslate(ProgressDialog progressDialog, String from, String to, String query, OnResponse onResponse) {
        this.progressDialog = progressDialog;
        this.strFrom = from;
        this.strTo = to;
        this.strQuery = query;
        this.onResponse = onResponse;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected AnswerModel doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            // The base address is joined to the path as is, so a value given for the property must
            // end with a slash. Only the query text is URL-encoded; the language codes go in
            // unchanged.
            String url = System.getProperty("translate.url", DEFAULT_URL)
                    + "translate_a/single?client=gtx&sl=" + strFrom + "&tl=" + strTo
                    + "&dt=t&q=" + URLEncoder.encode(strQuery, "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A timeout throws, lands in the catch below and ends as a failed answer.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("AAA", "Translate : HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return parse(out.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("AAA", "Translate : " + e);
            return null;
        } finally {
            // Runs on every path, including the early return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The reply is [[["out","in",..],["out","in",..],..],..]: the translated pieces are joined.
     */
    static AnswerModel parse(String reply) throws Exception {
        // Example: [[["Hola ","Hello "],["mundo","world"]]] gives "Hola mundo". Any piece shaped
        // otherwise throws, which doInBackground turns into a failure.
        JSONArray parts = new JSONArray(reply).getJSONArray(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length(); i++) {
            sb.append(parts.getJSONArray(i).getString(0));
        }
        return new AnswerModel(sb.toString());
    }

    @Override
    protected void onPostExecute(AnswerModel answerModel) {
        // Checked first, since the dialog may already have been closed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (answerModel != null) {
            onResponse.GetAns(answerModel, true);
        } else {
            onResponse.GetAns(new AnswerModel(""), false);
        }
    }
}
