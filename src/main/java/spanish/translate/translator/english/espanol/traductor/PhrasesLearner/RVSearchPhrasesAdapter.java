/*
 * Shows phrase search results with the same row layout and behaviour as the category list. Rows
 * show the English text and the translation without newlines. The star taps write 1 or 0 through
 * SQLitePhrasesHelper.updateTable and into the model, and a tap on a row speaks the translation.
 * filterList swaps in a new result list and redraws every row, so the results can change without a
 * new adapter. All rows share the TextToSpeech engine made in the constructor until shutdownTts.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import spanish.translate.translator.english.espanol.traductor.R;

public class RVSearchPhrasesAdapter extends RecyclerView.Adapter<RVSearchPhrasesAdapter.MyViewHolder> implements TextToSpeech.OnInitListener {
    private Context _context;
    private List<CategoryOfPhrasesModel> categoryOfPhrasesModels;
    SQLitePhrasesHelper sqLitePhrasesHelper;

    /**
     * The given list is held by reference until filterList replaces it.
     */
    public RVSearchPhrasesAdapter(Context context, List<CategoryOfPhrasesModel> categoryOfPhrasesModelList, boolean isFavourite) {
        this._context = context;
        this.categoryOfPhrasesModels = categoryOfPhrasesModelList;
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

    /**
     * The status is ignored; taps call speak whether or not the engine has finished starting.
     */
    @Override
    public void onInit(int status) {

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final CategoryOfPhrasesModel categoryOfPhrasesModel = categoryOfPhrasesModels.get(position);
        holder.englishText.setText(categoryOfPhrasesModel.getEnglish());
        holder.translateText.setText(categoryOfPhrasesModel.getTranslate().replaceAll("\n", ""));

        // A null flag is treated like 0, so results without a stored flag show the outline star.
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
                // Writes flag 1 for this id and into the model, so a rebind shows the new icon.
                sqLitePhrasesHelper.updateTable(1, categoryOfPhrasesModel.getIntId());
                categoryOfPhrasesModel.setIntFavourite(1);
                holder.favIcon.setVisibility(View.VISIBLE);
                holder.favLineIcon.setVisibility(View.GONE);
            }
        });

        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unstarring keeps the row in the results; only the flag in the database and in
                // the model turns to 0.
                sqLitePhrasesHelper.updateTable(0, categoryOfPhrasesModel.getIntId());
                categoryOfPhrasesModel.setIntFavourite(0);
                holder.favIcon.setVisibility(View.GONE);
                holder.favLineIcon.setVisibility(View.VISIBLE);
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = holder.translateText.getText().toString();
                // The Spain Spanish locale is reapplied on each tap, and QUEUE_FLUSH stops any
                // phrase still playing.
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
     * Replaces the list reference rather than copying into it, so the caller's list becomes the
     * adapter's data and getItemCount follows its size.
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
     * Looks up the row's views once; the ids match the layout inflated in onCreateViewHolder.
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
