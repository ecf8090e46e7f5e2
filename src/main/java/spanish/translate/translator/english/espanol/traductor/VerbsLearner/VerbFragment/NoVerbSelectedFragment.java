/*
 * Shows a fixed placeholder layout with no data or callbacks, inflated without being attached,
 * since the fragment system attaches the returned view itself.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import spanish.translate.translator.english.espanol.traductor.R;

public class NoVerbSelectedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_verb, container, false);
    }
}
