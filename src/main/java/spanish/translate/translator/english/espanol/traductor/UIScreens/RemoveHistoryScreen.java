/*
 * Screen that lists saved words so they can be deleted one at a time or all at once. onCreate
 * loads a banner and starts Task, which reads the saved words on a background thread;
 * onPostExecute then builds the adapter. Each row's delete button removes that word from the
 * database and the list and jumps to FavouriteScreen; clearAll, which takes a View as a layout
 * click handler does, empties both. listViewAdapter stays null until Task finishes.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.DBUtils.SqliteStoreDictionaryHelper;
import spanish.translate.translator.english.espanol.traductor.DBUtils.WordClass;
import spanish.translate.translator.english.espanol.traductor.R;

public class RemoveHistoryScreen extends Activity {

    ListView listView;
    private ArrayList<WordClass> wordClassArrayList = new ArrayList<>();
    ListViewAdapter listViewAdapter;
    View progressImage;
    ImageView imgBack;
    FrameLayout adContainerView;
    /**
     * Set when the object is constructed and used as the banner's host activity.
     */
    Activity _activity = RemoveHistoryScreen.this;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_remove_screen);
        MainApplication.getInstance().LogFirebaseEvent("9", "RemoveHistoryScreen");
        adContainerView = findViewById(R.id.adView_container);
        // Any exception from the banner, including one from FirstScreen.admob being null, is
        // dropped so the screen still opens.
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception ignore) {
        }
        listView = findViewById(R.id.lst_remove_list);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        new Task().execute();
    }

    /**
     * With no saved words this only shows a toast; otherwise it clears the adapter's list and then
     * the database, and returns to FavouriteScreen.
     */
    public void clearAll(View view) {
        // Before Task has finished the adapter is null, so a tap does nothing.
        if (listViewAdapter != null) {
            if (listViewAdapter.getCount() == 0) {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                return;
            }
            listViewAdapter.clearAll();
            // The list is emptied first, then the database rows.
            new SqliteStoreDictionaryHelper(this).delteAllSavedWord1();
            // CLEAR_TOP removes this screen if FavouriteScreen is already in the back stack below
            // it.
            RemoveHistoryScreen.this.startActivity(new Intent(RemoveHistoryScreen.this, FavouriteScreen.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    class Task extends AsyncTask {
        Task() {
        }

        /**
         * Replaces the list on the background thread; onPostExecute reads it on the main thread
         * after this returns.
         */
        public Object doInBackground(Object[] params) {
            RemoveHistoryScreen.this.wordClassArrayList = new SqliteStoreDictionaryHelper(RemoveHistoryScreen.this)
                    .getSavedWords();
            return null;
        }

        public void onPostExecute(Object result) {
            if (RemoveHistoryScreen.this.progressImage != null) {
                RemoveHistoryScreen.this.progressImage.setVisibility(View.VISIBLE);
            }
            listViewAdapter = new ListViewAdapter(RemoveHistoryScreen.this, wordClassArrayList);
            RemoveHistoryScreen.this.listView.setAdapter(RemoveHistoryScreen.this.listViewAdapter);
        }
    }

    class ListViewAdapter extends BaseAdapter {
        /**
         * The initial list is replaced by the constructor argument, so the adapter shares the
         * activity's list object and its removals change that list too.
         */
        ArrayList<WordClass> arrayList = new ArrayList<>();
        private final Context context;

        /**
         * Every row reports id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        public ListViewAdapter(Context context, ArrayList arrayList) {
            this.arrayList = arrayList;
            this.context = context;
        }

        public void clearAll() {
            this.arrayList.clear();
            notifyDataSetInvalidated();
        }

        class DeleteWordListener implements View.OnClickListener {
            /**
             * Captured when the row is bound, and used as an index into the list at click time.
             */
            final int position;

            DeleteWordListener(int position) {
                this.position = position;
            }

            public void onClick(View view) {
                // Deletes the database row by the word's text before removing the list entry at
                // the same position.
                new SqliteStoreDictionaryHelper(ListViewAdapter.this.context).delteSavedWord(ListViewAdapter.this.arrayList.get(this.position).getWord());
                ListViewAdapter.this.arrayList.remove(this.position);
                ListViewAdapter.this.notifyDataSetInvalidated();
                Intent i = new Intent(RemoveHistoryScreen.this, FavouriteScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RemoveHistoryScreen.this.startActivity(i);
            }
        }

        public int getCount() {
            return this.arrayList.size();
        }

        public Object getItem(int position) {
            return this.arrayList.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_view, null);
            ((TextView) rowView.findViewById(R.id.tvWords)).setText(this.arrayList.get(position).getWord());
            rowView.findViewById(R.id.deleteWord).setOnClickListener(new DeleteWordListener(position));
            return rowView;
        }
    }
}
