/*
 * Shows the learner's saved known and unknown words in a list with three tabs: all, known only and
 * unknown only. onCreate picks the word files by target language, loads both files into lists,
 * builds a combined list, sorts all three and binds the combined one. Switching tabs binds a new
 * adapter to one of the three lists. The adapter holds that list by reference, so removing a word
 * through its long-press dialog edits the activity's own lists and the word file.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class MyWordScreen extends AppCompatActivity {
    private MyWordsAdapter wordsAdapter;
    private RecyclerView rvWordsRecycler;
    private LinearLayoutManager linearLayoutManager;
    /**
     * These three lists back the tabs; adapters store these same list objects, so the lists must
     * stay in step when a word is removed.
     */
    private final ArrayList<String> arrListKnownWords = new ArrayList<>();
    private final ArrayList<String> arrListUnKnownWords = new ArrayList<>();
    private final ArrayList<String> arrListKnownAndUnKnownWord = new ArrayList<>();
    /**
     * Set in onCreate and read later by the removal dialog to choose which file to update.
     */
    private File fileKnownWord;
    private File fileUnKnownWord;
    ImageView imgBack;
    FrameLayout adContainerView;
    Activity _activity=this;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_word_screen);
        MainApplication.getInstance().LogFirebaseEvent("31", "LearnSpanishMyWordsActivity");
        adContainerView = findViewById(R.id.adView_container);
        // A failure loading the banner is swallowed, so the screen still opens without an ad.
        try {
            FirstScreen.admob.loadBanner(_activity,adContainerView);
        } catch (Exception e) {

        }
        imgBack=findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Spanish file names are the default; a stored target language of "english" switches both
        // to the English-suffixed files.
        fileKnownWord = new File(getFilesDir()+"/usersKnownWords.txt");
        fileUnKnownWord = new File(getFilesDir()+"/usersUnknownWords.txt");
        SharedPreferences sharedPreferences = getSharedPreferences("language setting", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("targetLanguage","spanish");
        if (language.equals("english")) {
            fileKnownWord = new File(getFilesDir()+"/usersKnownWordsEnglish.txt");
            fileUnKnownWord = new File(getFilesDir()+"/usersUnknownWordsEnglish.txt");
        }
        GlobalFunctions.addWordsToArray(fileKnownWord, arrListKnownWords);
        GlobalFunctions.addWordsToArray(fileUnKnownWord, arrListUnKnownWords);
        // The combined list is filled before sorting and then sorted itself; for example, known
        // [b, A] and unknown [c] give all [A, b, c].
        arrListKnownAndUnKnownWord.addAll(arrListKnownWords);
        arrListKnownAndUnKnownWord.addAll(arrListUnKnownWords);
        Collections.sort(arrListKnownWords, String.CASE_INSENSITIVE_ORDER);
        Collections.sort(arrListUnKnownWords, String.CASE_INSENSITIVE_ORDER);
        Collections.sort(arrListKnownAndUnKnownWord, String.CASE_INSENSITIVE_ORDER);
        rvWordsRecycler = findViewById(R.id.rv_words_recycler);
        // The combined list is bound first, matching the first tab added below.
        wordsAdapter = new MyWordsAdapter(arrListKnownAndUnKnownWord);
        rvWordsRecycler.setAdapter(wordsAdapter);
        linearLayoutManager = new LinearLayoutManager(this);
        rvWordsRecycler.setLayoutManager(linearLayoutManager);
        emptyView(arrListKnownAndUnKnownWord);

        final TabLayout tabLayout = findViewById(R.id.tab_layout);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getString(R.string.all_words));
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(getString(R.string.known_words));
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(getString(R.string.unknown_words));
        tabLayout.addTab(tab);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions follow the order the tabs were added: 0 is all, 1 is known and 2
                // is unknown.
                if (tab.getPosition() == 0) {
                    changeTab(arrListKnownAndUnKnownWord);
                } else if (tab.getPosition() == 1) {
                    changeTab(arrListKnownWords);
                } else {
                    changeTab(arrListUnKnownWords);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Replaces the adapter rather than updating it, since each adapter is fixed to one list; the
     * empty view is checked against that list first.
     */
    public void changeTab(ArrayList<String> arrayList) {
        emptyView(arrayList);
        wordsAdapter = new MyWordsAdapter(arrayList);
        rvWordsRecycler.setAdapter(wordsAdapter);
        rvWordsRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * Colors the empty-list message with the theme's colorForeground resource and shows the
     * message only when the given list has no words.
     */
    private void emptyView(ArrayList<String> arrayList) {
        TextView textView = findViewById(R.id.myWordsEmptyView);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(android.R.attr.colorForeground, typedValue, true);
        int resTextColor = typedValue.resourceId;
        textView.setTextColor(ContextCompat.getColor(this, resTextColor));

        if (arrayList.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        try {
            FirstScreen.admob.Show_Inter(_activity);
        } catch (Exception e) {
        }
        super.onBackPressed();
    }
    public class MyWordsAdapter extends RecyclerView.Adapter<MyWordsAdapter.ListAdapterVH> {
        /**
         * This is the list object the activity passed in, not a copy, so removals here change the
         * activity's list.
         */
        private final ArrayList<String> DATA_TO_DISPLAY;


        public MyWordsAdapter(ArrayList<String> data) {
            DATA_TO_DISPLAY = data;
        }

        @NonNull
        @Override
        public ListAdapterVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ListAdapterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ListAdapterVH holder, final int position) {
            // Reading by adapter position keeps the text in step with the list after removals
            // shift the items.
            holder.title.setText(DATA_TO_DISPLAY.get(holder.getAdapterPosition()));

            holder.card.setOnLongClickListener(view -> onCard(holder, view));
        }

        /**
         * Asks for confirmation; on yes, the word is removed from its file and from every list
         * that holds it. Returns true so the long press is consumed.
         */
        public boolean onCard(MyWordsAdapter.ListAdapterVH holder, View view) {
            String word = holder.title.getText().toString();
            new AlertDialog.Builder(MyWordScreen.this, R.style.AlertDialogCustom).setTitle(R.string.removeWord).setMessage(word + getString(R.string.changedToNewStatus))
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // Known words are checked first, so a word found in both lists is updated
                        // in the known file only.
                        if (arrListKnownWords.contains(word)) {
                            GlobalFunctions.updateWordFile(word, fileKnownWord.toString());
                        } else if (arrListUnKnownWords.contains(word)) {
                            GlobalFunctions.updateWordFile(word, fileUnKnownWord.toString());
                        }
                        // The displayed list loses its item by position below, so only the other
                        // list is handled here. From a single tab, the combined list loses the
                        // word; from the All tab, the known or unknown list does.
                        if (DATA_TO_DISPLAY != arrListKnownAndUnKnownWord) {
                            arrListKnownAndUnKnownWord.remove(word);
                        } else {
                            if (arrListKnownWords.contains(word)) {
                                arrListKnownWords.remove(word);
                            } else {
                                arrListUnKnownWords.remove(word);
                            }
                        }
                        // Removing the item and notifying the removal lets RecyclerView take the
                        // row away without rebinding the whole list.
                        this.DATA_TO_DISPLAY.remove(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                    }).setNegativeButton(R.string.cancel, null).show();
            return true;
        }


        @Override
        public int getItemCount() {
            return DATA_TO_DISPLAY.size();
        }

        public class ListAdapterVH extends RecyclerView.ViewHolder {
            TextView title;
            RelativeLayout card;

            public ListAdapterVH(View v) {
                super(v);
                title = v.findViewById(R.id.myLibraryTitles);
                card = v.findViewById(R.id.myTextCard);
            }
        }
    }
}
