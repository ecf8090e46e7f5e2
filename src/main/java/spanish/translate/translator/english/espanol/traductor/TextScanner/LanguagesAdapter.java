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

    public LanguagesAdapter(Context context, ArrayList<Languages> languages1) {
        super();
        this._context = context;
        this.languagesArrayList = languages1;
    }

    @Override
    public int getCount() {
        return languagesArrayList.size();
    }

    @Override
    public Languages getItem(int i) {
        return languagesArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        LayoutInflater li = LayoutInflater.from(_context);
        // A fresh row is inflated on every call and the recycled view is ignored; the row layout
        // must contain the setlang TextView.
        v = li.inflate(R.layout.item_language_row,viewGroup,false);
        TextView textView = v.findViewById(R.id.setlang);
        textView.setText(languagesArrayList.get(i).getStrLanguage());
        return v;
    }
}
