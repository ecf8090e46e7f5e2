/*
 * Binds favorite phrases to rows showing the English text, the translation and a star, and speaks
 * the translation in Spanish when a row is tapped. Starring writes flag 1 for the row's id through
 * SQLitePhrasesHelper.updateTable. Unstarring writes 0, removes the row from the list shared with
 * the owning screen, redraws the whole list and calls FavInterface.onFavBtnClick so the screen can
 * update its empty message. One TextToSpeech engine, created in the constructor, serves all rows
 * until shutdownTts.
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.R;

/**
 * Also the TextToSpeech init listener, though onInit does nothing with the status it receives.
 */
public class RVFavOfPhraseAdapter extends RecyclerView.Adapter<RVFavOfPhraseAdapter.MyViewHolder> implements TextToSpeech.OnInitListener {
    private Context _context;
    SQLitePhrasesHelper sqLitePhrasesHelper;
    private List<CategoryOfPhrasesModel> categoryOfPhrasesModels;
    private TextView txtNoTextFound;
    private FavInterface favInterface;

    public RVFavOfPhraseAdapter(Context context, List<CategoryOfPhrasesModel> categoryOfPhrasesModels, TextView txtNoTextFound, FavInterface favInterface) {
        this._context = context;
        this.categoryOfPhrasesModels = categoryOfPhrasesModels;
        this.txtNoTextFound = txtNoTextFound;
        this.favInterface = favInterface;
        sqLitePhrasesHelper = SQLitePhrasesHelper.getInstance(context, "learnspanish.sqlite");
        // One TextToSpeech engine serves every row's tap.
        tts = new TextToSpeech(context, this);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phrase_category_detail, parent, false));
    }

    private TextToSpeech tts;
    String strText;

    @Override
    public void onInit(int status) {

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CategoryOfPhrasesModel categoryOfPhrasesModel = categoryOfPhrasesModels.get(position);
        holder.englishText.setText(categoryOfPhrasesModel.getEnglish());
        // Newlines are stripped so the translation shows on one line, for example "Hola\nAmigo"
        // becomes "HolaAmigo"; the tap handler reads this stripped text back for speech.
        holder.translateText.setText(categoryOfPhrasesModel.getTranslate().replaceAll("\n", ""));

        // A null flag counts as not favorite, the same as 0; any other value shows the filled
        // star.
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
                // Writes flag 1 for this id and swaps the icons; the row stays in the list.
                sqLitePhrasesHelper.updateTable(1, categoryOfPhrasesModel.getIntId());
                holder.favIcon.setVisibility(View.VISIBLE);
                holder.favLineIcon.setVisibility(View.GONE);
            }
        });

        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 0 for this id, then the row leaves the list and the whole list is redrawn
                // before the screen is told, so getItemCount already reflects the removal when
                // onFavBtnClick runs.
                sqLitePhrasesHelper.updateTable(0, categoryOfPhrasesModel.getIntId());
                holder.favIcon.setVisibility(View.GONE);
                holder.favLineIcon.setVisibility(View.VISIBLE);
                categoryOfPhrasesModels.remove(position);
                notifyDataSetChanged();
                favInterface.onFavBtnClick();
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = holder.translateText.getText().toString();
                // The locale is set before each utterance, and QUEUE_FLUSH cuts off any phrase
                // still being spoken, so the latest tap wins.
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
     * Replaces the displayed list with the given one and redraws all rows; later removals then act
     * on this new list.
     */
    public void filterList(ArrayList<CategoryOfPhrasesModel> filteredList) {
        categoryOfPhrasesModels = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Shuts down the speech engine; the owning screen calls this when it is destroyed.
     */
    public void shutdownTts() {
        tts.shutdown();
    }

    /**
     * Implemented by the screen that hosts the list and called after each unstar so it can
     * re-check the item count.
     */
    public interface FavInterface {
        void onFavBtnClick();
    }

    /**
     * Caches the row's views once per inflated layout; the other phrase adapters use the same
     * layout and ids.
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
