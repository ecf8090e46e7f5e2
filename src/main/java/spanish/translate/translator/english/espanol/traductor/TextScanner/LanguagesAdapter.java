/*
 * Feeds a list of Languages to a ListView and shows each entry's display name in one inflated row.
 * The list is the one the caller passes in, so later changes to it show up here once the ListView
 * redraws.
 */
package spanish.translate.translator.english.espanol.traductor.TextScanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import spanish.translate.translator.english.espanol.traductor.R;

public class LanguagesAdapter extends BaseAdapter {
    ArrayList<Languages> languagesArrayList = new ArrayList<>();
    Context _context;

    public LanguagesAdapter(Context context, ArrayList<Languages> languages) {
        super();
        this._context = context;
        this.languagesArrayList = languages;
    }

    @Override
    public int getCount() {
        return languagesArrayList.size();
    }

    @Override
    public Languages getItem(int position) {
        return languagesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so an id names a different language if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from(_context);
        // A new row is inflated on every call and the recycled convertView is replaced. The parent
        // is passed with attachToRoot false, so the row gets the parent's layout params but is not
        // added to it here.
        convertView = li.inflate(R.layout.item_language_row,parent,false);
        TextView textView = convertView.findViewById(R.id.setlang);
        textView.setText(languagesArrayList.get(position).getStrLanguage());
        return convertView;
    }
}
