/*
 * Backs the phrase list of a single category. Each bound row shows the English text and the
 * translation without newlines, picks the filled or outline star from the model's favorite flag,
 * and wires three taps: star, unstar and speak. The star taps write 1 or 0 for the row's id
 * through SQLitePhrasesHelper.updateTable and copy the same value into the model, so a recycled
 * view that is rebound later shows the current state. Speech uses the single TextToSpeech engine
 * created in the constructor, which the hosting screen shuts down through shutdownTts when it is
 * destroyed.
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.R;

/**
 * Adapter for one category's phrases. Toggling a star writes the flag, the model and the icons;
 * rows are never removed.
 */
public class RVPhraseAdapter extends RecyclerView.Adapter<RVPhraseAdapter.MyViewHolder> implements TextToSpeech.OnInitListener {
    private Context _context;
    private List<CategoryOfPhrasesModel> categoryOfPhrasesModels;
    SQLitePhrasesHelper sqLitePhrasesHelper;

    /**
     * The list is kept by reference, not copied, and its size is the item count.
     */
    public RVPhraseAdapter(Context context, List<CategoryOfPhrasesModel> categoryOfPhrasesModels) {
        this._context = context;
        this.categoryOfPhrasesModels = categoryOfPhrasesModels;
        sqLitePhrasesHelper = SQLitePhrasesHelper.getInstance(context, "learnspanish.sqlite");
        // One speech engine serves every row's tap.
        tts = new TextToSpeech(context, this);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phrase_category_detail, parent, false));
    }

    private TextToSpeech tts;
    String strText;

    /**
     * The init status is ignored; speak is called on a tap without checking that the engine is
     * ready.
     */
    @Override
    public void onInit(int status) {
        
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final CategoryOfPhrasesModel categoryOfPhrasesModel = categoryOfPhrasesModels.get(position);
        holder.englishText.setText(categoryOfPhrasesModel.getEnglish());
        holder.translateText.setText(categoryOfPhrasesModel.getTranslate().replaceAll("\n", ""));
        // Overwritten on every bind, so it holds the text of the last bound row; the tap handler
        // reads the row's TextView instead.
        strText = categoryOfPhrasesModel.getTranslate().replaceAll("\n", "");

        // Null and 0 both mean not favorite; a flag of 1, for example, hides the outline star and
        // shows the filled one.
        if (categoryOfPhrasesModel.getIntFavourite() == null || categoryOfPhrasesModel.getIntFavourite() == 0) {
            holder.favIcon.setVisibility(View.GONE);
            holder.favLineIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.VISIBLE);
            holder.favLineIcon.setVisibility(View.GONE);
        }

        holder.favLineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 marks the row's id as a favorite, in the database and in the model a
                // rebind reads.
                sqLitePhrasesHelper.updateTable(1, categoryOfPhrasesModel.getIntId());
                categoryOfPhrasesModel.setIntFavourite(1);
                holder.favIcon.setVisibility(View.VISIBLE);
                holder.favLineIcon.setVisibility(View.GONE);
            }
        });

        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 0 clears the favorite in the database and in the model; the row stays in
                // place, unlike on the favorites screen.
                sqLitePhrasesHelper.updateTable(0, categoryOfPhrasesModel.getIntId());
                categoryOfPhrasesModel.setIntFavourite(0);
                holder.favIcon.setVisibility(View.GONE);
                holder.favLineIcon.setVisibility(View.VISIBLE);
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text shown in the row, already stripped of newlines, and speaks it
                // with a Spain Spanish locale; QUEUE_FLUSH drops anything still queued.
                String text = holder.translateText.getText().toString();
                tts.setLanguage(new Locale("spa", "ESP"));
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryOfPhrasesModels.size();
    }

    /**
     * Shuts down the speech engine; the owning screen calls this when it is destroyed.
     */
    public void shutdownTts() {
        tts.shutdown();
    }

    /**
     * Holds the row's two texts, the two star icons and the tappable container, looked up once
     * when the view is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView englishText, translateText;
        private ImageView favIcon, favLineIcon;
        private LinearLayout cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            englishText = itemView.findViewById(R.id.item_english_text);
            translateText = itemView.findViewById(R.id.item_translate_text);
            favIcon = itemView.findViewById(R.id.item_fav);
            favLineIcon = itemView.findViewById(R.id.item_fav_line);
            cardView = itemView.findViewById(R.id.carView);
        }
    }
}
