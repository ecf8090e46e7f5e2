/*
 * Feeds the phrase category grid: the cell count follows the category list, while each cell's
 * image, heading and second line come from three parallel arrays indexed by position rather than
 * from the model objects. getView reuses a recycled cell when one is given and otherwise inflates
 * a new one, then fills it from the arrays. Each array needs at least as many entries as the list,
 * in the same order as the categories.
 */
package spanish.translate.translator.english.espanol.traductor.PhrasesLearner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import spanish.translate.translator.english.espanol.traductor.R;

public class PhraseGridAdapter extends ArrayAdapter<CategoryOfPhraseListModel> {
    List<CategoryOfPhraseListModel> ofPhraseListModels;
    int[] arr_thumb;
    String[] _arr_heading;
    String[] _arr_txt;
    Context _context;

    public PhraseGridAdapter(Context context, List<CategoryOfPhraseListModel> categoryList, int[]
            arrThumbnail, String[] page_heading, String[] page_txt) {
        // Layout resource 0 is passed because getView inflates its own cell layout.
        super(context, 0, categoryList);
        ofPhraseListModels = categoryList;
        arr_thumb = arrThumbnail;
        _arr_heading = page_heading;
        _arr_txt = page_txt;
        _context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_phrase_category_grid, parent, false);
        }
        TextView headingText = (TextView) convertView.findViewById(R.id.heading_txt);
        TextView spanishText = (TextView) convertView.findViewById(R.id.sp_txt);

        ((ImageView) convertView.findViewById(R.id.idIVcourse)).setImageResource(arr_thumb[position]);
        headingText.setText(_arr_heading[position]);
        spanishText.setText(_arr_txt[position]);

        return convertView;
    }

    /**
     * Resolves a drawable name to its resource id in this package through getIdentifier, which
     * returns 0 when no such drawable exists.
     */
    public int getImage(String drawableName) {
        return _context.getResources().getIdentifier(drawableName, "drawable", _context.getPackageName());
    }

    /**
     * Position doubles as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * E.g. twelve categories with twelve-entry arrays give twelve cells, one per index 0 to 11.
     */
    public int getCount() {
        return ofPhraseListModels.size();
    }
}
