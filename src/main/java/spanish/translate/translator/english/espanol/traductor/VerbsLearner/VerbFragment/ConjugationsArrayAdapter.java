/*
 * Renders a conjugation list with three row kinds (headers, empty native-ad containers and
 * pronoun/verb rows) and reads each row's pronoun and verb aloud. The constructor creates one
 * TextToSpeech engine, using the locale from getLocale and the stored speech rate. playAudio
 * speaks a row and drives that row's CircularProgressButton through the engine's utterance
 * callbacks, which it moves onto the UI thread. The engine and the last pressed button are kept as
 * shared state, so a new tap stops the spinner of the previous one. The owner calls shutdown when
 * the list is no longer needed.
 */
package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;
import br.com.simplepass.loadingbutton.presentation.State;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.HeaderConjugation;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.ItemConjugation;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.NativeAdConjugation;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment.ShowVerb.ValueConjugation;
import spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbUtil.AppUtils;

public class ConjugationsArrayAdapter extends ArrayAdapter<ItemConjugation> {

	private final Activity _activity;
	private final List<ItemConjugation> conjugationList;
	private ConjugationsFragment.ConjugationType conjugationType;
    private TextToSpeech toSpeech;
    /**
     * The button from the most recent playAudio call; the next call reverts it if it is still
     * spinning.
     */
    private CircularProgressButton circularProgressButton;
    private String selectedVerbLanguage;

	public ConjugationsArrayAdapter(Activity activity,
                                    ConjugationsGroupFragment conjugationsGroupFragment,
                                    List<ItemConjugation> conjugationList,
                                    ConjugationsFragment.ConjugationType conjugationType,
                                    String selectedVerbLanguage) {
		// The same list is given to the superclass and kept here, so getItemViewType and getView
		// read exactly the items the adapter counts.
		super(activity, R.layout.item_conjugation, conjugationList);
		this._activity = activity;
		this.conjugationList = conjugationList;
		this.conjugationType = conjugationType;
        this.selectedVerbLanguage = selectedVerbLanguage;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(AppUtils.getPreferencesKey(activity), Context.MODE_PRIVATE);
        // Resolved before the engine is created because the asynchronous init callback needs a
        // final local.
        final Locale locale = getLocale();

        // Initialization completes later. The language is set only when init did not fail and a
        // locale was found; otherwise the engine keeps its default language.
        toSpeech = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    if (locale != null) {
                        toSpeech.setLanguage(locale);
                    }
                }
            }
        });
        // The preference stores a percentage: the default 100 gives a rate of 1.0f, and 150 gives
        // 1.5f.
        toSpeech.setSpeechRate(sharedPreferences.getInt("audio_speed", 100) / 100.0f);
	}

    /**
     * The "audio_version" preference picks the regional variant. "us" gives en_US and any other
     * value gives en_GB; "brazil" gives pt_BR, else pt_PT; "castilian" gives es_ES, else es_US.
     * French, German and Italian have a fixed locale, and other languages yield null.
     */
    private Locale getLocale() {
        SharedPreferences sharedPreferences = _activity.getSharedPreferences(AppUtils.getPreferencesKey(_activity), Context.MODE_PRIVATE);
        String countryVersion = sharedPreferences.getString("audio_version", AppUtils.getDefaultAudioCountryVersion(_activity));

        if (AppUtils.isEnglish(_activity)) {
            if ("us".equals(countryVersion)) {
                return new Locale("en", "US");
            } else {
                return new Locale("en", "GB");
            }
        } else if (AppUtils.isFrench(_activity)) {
            return Locale.FRENCH;
        } else if (AppUtils.isGerman(_activity)) {
            return Locale.GERMAN;
        } else if (AppUtils.isItalian(_activity)) {
            return Locale.ITALIAN;
        } else if (AppUtils.isPortuguese(_activity)) {
            if ("brazil".equals(countryVersion)) {
                return new Locale("pt", "BR");
            } else {
                return new Locale("pt", "PT");
            }
        } else if(AppUtils.isSpanish(_activity)) {
            if ("castilian".equals(countryVersion)) {
                return new Locale("es", "ES");
            } else {
                return new Locale("es", "US");
            }
        }

        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the values 0 to 2 from getItemViewType so that the ListView only recycles a
        // row into an item of the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ItemConjugation item = conjugationList.get(position);
        if(item instanceof HeaderConjugation) {
            return 0;
        } else if(item instanceof NativeAdConjugation) {
            return 1;
        } else {
            // Covers ValueConjugation and any other item that is neither a header nor an ad.
            return 2;
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is already of this position's type because of getViewTypeCount, so it
		// is only inflated when missing.
		View rowView = convertView;
		final ItemConjugation item = conjugationList.get(position);
		if (rowView == null) {
			LayoutInflater inflater = _activity.getLayoutInflater();

            // Types 0 and 2 are inflated here; a native-ad row (type 1) gets an empty container.
            if(getItemViewType(position) == 0) {
                rowView = inflater.inflate(R.layout.conjugation_header_verb, parent, false);
            } else if(getItemViewType(position) == 2) {
                rowView = inflater.inflate(R.layout.item_conjugation, parent, false);
            } else {
                rowView = new FrameLayout(_activity);
            }

		}

        // Binding goes by item class. The null checks on the TextViews keep a row that lacks those
        // views from crashing.
        if(item instanceof HeaderConjugation) {
            TextView headerTextView = (TextView) rowView.findViewById(R.id.conj_header);
            if(headerTextView != null) {
                headerTextView.setText(((HeaderConjugation) item).strHeader);
            }


        } else if(item instanceof ValueConjugation) {
            final ValueConjugation valueConjugation = (ValueConjugation) item;
            TextView pronoun = (TextView) rowView.findViewById(R.id.pronoun);
            TextView verb = (TextView) rowView.findViewById(R.id.verb);
            if(pronoun != null && verb != null) {
                pronoun.setText(valueConjugation.pronoun);
                verb.setText(valueConjugation.verb);
            }

            final CircularProgressButton circularProgressButton = (CircularProgressButton) rowView.findViewById(R.id.audio_play_button);

            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's state.
            if(!valueConjugation.hasAudio()) {
                circularProgressButton.setVisibility(View.GONE);
            } else {
                circularProgressButton.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind, so a recycled row plays the item it
                // currently shows.
                circularProgressButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(circularProgressButton, valueConjugation);
                    }
                });
            }

        }

		return rowView;
	}

    /**
     * Releases the speech engine; the adapter speaks no more afterwards.
     */
    public void shutdown() {
        toSpeech.shutdown();
    }

    /**
     * Stops the previous button's spinner and warns at most once a day when the volume is low. It
     * then installs callbacks bound to this button and speaks the row, replacing anything already
     * playing.
     */
    public void playAudio(final CircularProgressButton circularProgressButton, final ValueConjugation valueConjugation) {
        if(this.circularProgressButton != null && this.circularProgressButton.getState() == State.PROGRESS) {
            this.circularProgressButton.revertAnimation();
        }
        this.circularProgressButton = circularProgressButton;

        AudioManager audioManager = (AudioManager) _activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Fraction of the maximum music volume. For example, 3 of 15 gives 0.2, which triggers
            // the warning below.
            double volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (double) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            SharedPreferences sharedPreferences = _activity.getSharedPreferences(AppUtils.getPreferencesKey(_activity), Context.MODE_PRIVATE);
            // Defaults to exactly one day ago, so the very first low-volume check passes the time
            // test.
            long lastWarning = sharedPreferences.getLong("time_audio_warning", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);

            // warn about low volume at most once a day
            if(volume <= 0.2
                    && System.currentTimeMillis() - lastWarning >= DateUtils.DAY_IN_MILLIS) {
                Toast.makeText(_activity, R.string.volume_low_warning, Toast.LENGTH_LONG).show();
                SharedPreferences.Editor sharedPreferencesEditor = _activity.getSharedPreferences(AppUtils.getPreferencesKey(_activity), Context.MODE_PRIVATE).edit();
                sharedPreferencesEditor.putLong("time_audio_warning", System.currentTimeMillis());
                sharedPreferencesEditor.apply();
            }
        }

        // The callbacks arrive off the UI thread, so each one posts its button work with
        // runOnUiThread. Setting the listener on every call ties the callbacks to this call's
        // button.
        toSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (circularProgressButton != null) {
                            circularProgressButton.startAnimation();
                        }
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (circularProgressButton != null) {
                            circularProgressButton.doneLoadingAnimation(
                                    ContextCompat.getColor(getContext(), R.color.colorPrimary),
                                    BitmapFactory.decodeResource(_activity.getResources(), R.drawable.ic_done_white_48dp));

                            // Created inside the UI-thread runnable, so it posts to the main
                            // looper; the button returns to its normal state 1000 ms after the
                            // done animation.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    circularProgressButton.revertAnimation();
                                }
                            }, 1000);

                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only reverts a button that is still spinning, so a finished or already
                        // reverted button is left alone.
                        if (circularProgressButton != null
                                && circularProgressButton.getState() == State.PROGRESS) {
                            circularProgressButton.revertAnimation();
                        }
                    }
                });
            }
        });

        // For example, pronoun "yo" and verb "hablo" give "yo hablo".
        String text = String.format("%s %s", valueConjugation.pronoun, valueConjugation.verb);

        // a pronoun ending in an apostrophe is joined to the verb without a space
        if (valueConjugation.pronoun != null && valueConjugation.pronoun.endsWith("'")) {
            // For example, "j'" and "aime" give "j'aime".
            text = String.format("%s%s", valueConjugation.pronoun, valueConjugation.verb);
        }

        HashMap<String, String> audioParams = new HashMap<>();
        // This speak overload reports progress to the UtteranceProgressListener only when an
        // utterance id is supplied.
        audioParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
        // QUEUE_FLUSH cuts off any utterance still playing. trim drops the leading space left when
        // the pronoun is empty.
        toSpeech.speak(text.trim(), TextToSpeech.QUEUE_FLUSH, audioParams);
    }

}
