package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import spanish.translate.translator.english.espanol.traductor.R;

/**
 * Grid of phrase categories. The row count comes from the model list, but image and text come from
 * the parallel arrays by position.
 */
public class PhraseGridAdapter extends ArrayAdapter<CategoryOfPhraseListModel> {
    List<CategoryOfPhraseListModel> ofPhraseListModels;
    int[] arr_thumb;
    String[] _arr_heading;
    String[] _arr_txt;
    Context _context;

    public PhraseGridAdapter(Context context, List<CategoryOfPhraseListModel> courseModelArrayList, int[]
            arrThumbnail, String[] page_heading, String[] page_txt) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, courseModelArrayList);
        ArrayList<CategoryOfPhraseListModel> arrayList = new ArrayList<>();
        ofPhraseListModels = courseModelArrayList;
        arr_thumb = arrThumbnail;
        _arr_heading = page_heading;
        _arr_txt = page_txt;
        _context = context;
    }

    /**
     * Reuses a recycled view when one is given and inflates only when none is.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(_context).inflate(R.layout.item_phrase_category_grid, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.heading_txt);
        TextView textView2 = (TextView) view.findViewById(R.id.sp_txt);

        ((ImageView) view.findViewById(R.id.idIVcourse)).setImageResource(arr_thumb[i]);
        textView.setText(_arr_heading[i]);
        textView2.setText(_arr_txt[i]);

        return view;
    }

    public int getImage(String str) {
        // Looks up a drawable by name in this package; Android returns 0 when no such name exists.
        return _context.getResources().getIdentifier(str, "drawable", _context.getPackageName());
    }

    public long getItemId(int i) {
        return i;
    }

    public int getCount() {
        return ofPhraseListModels.size();
    }
}
