/*
 * Lists reading texts in two tabs: the user's own texts, named by lines of textTitles.txt and kept
 * only when a file of that exact name exists in app storage, and built-in beginner stories chosen
 * by the target language. Each tab pairs a list of file names with a list of display titles made
 * by cutting the name at ".txt", and MyTextsAdapter shows them by shared index. Tapping a row
 * stores its file name in the static strFileName and opens ReadingScreen; a long press on user
 * texts can delete both the stored file and its title line. Adding a text opens AddTextScreen and
 * closes this screen, allowed only while the title file has at most four lines.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class LibraryScreen extends AppCompatActivity {
    private RecyclerView rvTextsRecycler;
    private MyTextsAdapter textsAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while the user's texts are shown; static, so it outlives this activity and is reset in
     * onCreate and changeMenu.
     */
    public static boolean isTextsMenu = true;
    /**
     * File names of user texts that are both listed in the title file and present in storage;
     * index i matches arrListTitles index i.
     */
    private final ArrayList<String> arrListData = new ArrayList<>();
    private final ArrayList<String> arrListUserText = new ArrayList<>();
    /**
     * Built-in story file names, index-paired with arrListStartingStoryTitle in the same way.
     */
    private final ArrayList<String> arrListStartingStories = new ArrayList<>();
    private final ArrayList<String> arrListTitles = new ArrayList<>();
    private final ArrayList<String> arrListStartingStoryTitle = new ArrayList<>();
    FloatingActionButton fbAddText;
    /**
     * Theme window background and tertiary text colours, resolved in onCreate.
     */
    public static int intDefaultBG, intDefaultText;
    /**
     * File name of the row last tapped or long-pressed; stays "hi.txt" until a row is chosen.
     */
    public static String strFileName = "hi.txt";
    ImageView imgBack;
    Activity _activity = LibraryScreen.this;
    FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_screen);
        MainApplication.getInstance().LogFirebaseEvent("24", "LearnSpanishMyTextsActivity");
        adContainerView = findViewById(R.id.adView_container);
        try {
            FirstScreen.admob.loadBanner(_activity, adContainerView);
        } catch (Exception e) {
        }
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One TypedValue is reused for each lookup, so each result is copied out before the next
        // resolveAttribute overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(android.R.attr.windowBackground, typedValue, true);
        intDefaultBG = typedValue.data;
        theme.resolveAttribute(android.R.attr.textColorTertiary, typedValue, true);
        intDefaultText = typedValue.data;
        theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true);
        int intColor = typedValue.data;
        fbAddText = findViewById(R.id.floatingActionButtonAddtext);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tab 0 is the user's texts and tab 1 the beginner texts; selecting a tab swaps in an
        // adapter over the matching pair of lists.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.my_texts)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.beginner_texts)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    changeMenu(arrListData, arrListTitles, true);
                } else {
                    changeMenu(arrListStartingStories, arrListStartingStoryTitle, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        isTextsMenu = true;
        // The same File is later handed to onAddText, so the limit check counts the lines of the
        // title file this list was read from.
        File file = new File(getFilesDir() + "/textTitles.txt");
        addTitlesToArray(file, arrListUserText);
        emptyView(arrListUserText);
        // Keeps only titles that have a stored file, in fileList() order; a title listed twice in
        // the title file adds its file name twice.
        String[] filenames = fileList();
        for (String fileName : filenames) {
            for (String title : arrListUserText) {
                if (fileName.equals(title)) {
                    arrListData.add(fileName);
                }
            }
        }
        for (String value : arrListData) {
            // Removes the extension for display, e.g. "My story.txt" becomes "My story"; a name
            // without ".txt" is kept whole.
            value = value.split(".txt")[0];
            arrListTitles.add(value);
        }
        addStoriesToArray();
        for (String value : arrListStartingStories) {
            value = value.split(".txt")[0];
            arrListStartingStoryTitle.add(value);
        }
        // Starts on the user's texts, matching the first tab, which TabLayout selects when it is
        // added.
        rvTextsRecycler = findViewById(R.id.rv_texts_recycler);
        textsAdapter = new MyTextsAdapter(arrListData, arrListTitles);
        rvTextsRecycler.setAdapter(textsAdapter);
        linearLayoutManager = new LinearLayoutManager(this);
        rvTextsRecycler.setLayoutManager(linearLayoutManager);
        RelativeLayout rlayout = findViewById(R.id.layout);
        fbAddText.setOnClickListener(view -> {
            MainApplication.getInstance().clickLogFirebaseEvent("Click_1", this.getClass().getSimpleName(), this.getClass().getSimpleName() + "_AddTextBtnClick");
            onAddText(file, rlayout, view);
        });
    }

    /**
     * Counts lines in the title file: 4 or fewer opens AddTextScreen and finishes this screen,
     * e.g. 4 titles allow a fifth text, while 5 shows the limit snackbar.
     */
    public void onAddText(File fileTitles, RelativeLayout rlayout, View view) {
        if (checkLibrarySize(fileTitles) <= 4) {
            Intent intent = new Intent(view.getContext(), AddTextScreen.class);
            startActivity(intent);
            finish();
        } else {
            GlobalFunctions.createSnackBar(LibraryScreen.this, rlayout, getString(R.string.textLimitReached));
        }
    }

    /**
     * Counts lines until only whitespace remains, so trailing blank lines are not counted; a
     * missing file gives 0.
     */
    public int checkLibrarySize(File fileTitles) {
        int lines = 0;
        try {
            Scanner sc = new Scanner(fileTitles);
            while (sc.hasNext()) {
                lines++;
                sc.nextLine();
            }
            sc.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * The new adapter works on the given lists themselves, so deletions through it change this
     * activity's lists; returning to the user's texts shows the empty-library prompt again when
     * there are none.
     */
    public void changeMenu(ArrayList<String> myList, ArrayList<String> myTitle, boolean isTextsMenu) {
        textsAdapter = new MyTextsAdapter(myList, myTitle);
        rvTextsRecycler.setAdapter(textsAdapter);
        rvTextsRecycler.setLayoutManager(linearLayoutManager);
        LibraryScreen.isTextsMenu = isTextsMenu;
        if (isTextsMenu) {
            emptyView(arrListUserText);
        }
    }

    /**
     * With no user texts, highlights the add button with a tap-target overlay whose target click
     * opens AddTextScreen and finishes this screen, like onAddText.
     */
    private void emptyView(ArrayList<String> arrListMyTexts) {
        if (arrListMyTexts.isEmpty()) {
            TapTargetView.showFor(this,                 // `this` is an Activity
                    TapTarget.forView(fbAddText, getString(R.string.noTexts))
                            .outerCircleColor(R.color.colorGreen)      // Specify a color for the outer circle
                            .outerCircleAlpha(1.0f)            // Specify the alpha amount for the outer circle
                            .targetCircleColor(R.color.colorBlue)   // Specify a color for the target circle
                            .titleTextSize(20)                  // Specify the size (in sp) of the title text
                            .titleTextColor(R.color.white)      // Specify the color of the title text
                            .dimColor(R.color.black)            // Dim behind the view with the given color
                            .drawShadow(true)                   // Whether to draw a drop shadow or not
                            .transparentTarget(true)            // Specify whether the target is transparent (displays the content underneath)
                            .targetRadius(60),                  // Specify the target radius (in dp)
                    new TapTargetView.Listener() {          // Opens the add-text screen when the target is clicked
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            Intent intent = new Intent(view.getContext(), AddTextScreen.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        }
    }

    /**
     * Fills the built-in story file names: one for an English target, two for any other value,
     * including the "spanish" default.
     */
    private void addStoriesToArray() {
        SharedPreferences sharedPreferences = getSharedPreferences("language setting", MODE_PRIVATE);
        String strTargetLanguage = sharedPreferences.getString("targetLanguage", "spanish");
        if (strTargetLanguage.equals("english"))
            arrListStartingStories.add("Alice+\u00f4+\u00e7+\u00fbs Adventures in Wonderland.txt");
        else {
            arrListStartingStories.add("Spanish Tales for Beginners.txt");
            arrListStartingStories.add("An Elementary Spanish Reader.txt");
        }
    }

    /**
     * Appends every line of the file to the given list without clearing it first; a missing file
     * leaves the list unchanged and prints the stack trace.
     */
    public static void addTitlesToArray(File fileTitles, ArrayList<String> arrList) {
        try {
            Scanner sc = new Scanner(fileTitles);
            while (sc.hasNext()) {
                arrList.add(sc.nextLine());
            }
            sc.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every line except exact matches of the title into a temp file, then deletes the title
     * file and renames the temp file in its place, so every matching line is removed.
     */
    public void deleteTitleFromFile(String strTitleToDelete) {
        String inputFile = getFilesDir() + "/textTitles.txt";
        File f = new File(inputFile);
        String tempFile = getFilesDir() + "temp.txt";
        File temp = new File(tempFile);
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(temp, true));
            Scanner sc = new Scanner(f);
            while (sc.hasNext()) {
                String strLine = sc.nextLine();
                if (!(strLine.equals(strTitleToDelete))) {
                    bw.write(strLine);
                    bw.newLine();
                }
            }
            sc.close();

            bw.flush();
            bw.close();
            f.delete();              //deletes the file
            temp.renameTo(new File(inputFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Holds references to the caller's lists rather than copies; TITLES index i labels
     * DATA_TO_DISPLAY index i.
     */
    public class MyTextsAdapter extends RecyclerView.Adapter<MyTextsAdapter.ListAdapterVH> {
        private final ArrayList<String> DATA_TO_DISPLAY;
        private final ArrayList<String> TITLES;

        public MyTextsAdapter(ArrayList<String> arrListData, ArrayList<String> arrListTitles) {
            DATA_TO_DISPLAY = arrListData;
            TITLES = arrListTitles;
        }

        @Override
        public ListAdapterVH onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library, parent, false);
            return new ListAdapterVH(v);
        }

        @Override
        public void onBindViewHolder(final ListAdapterVH holder, int position) {
            // Uses the holder's current adapter position, so a row that moved after removals still
            // reads the right entry.
            holder.title.setText(TITLES.get(holder.getAdapterPosition()));
            holder.card.setOnClickListener(view -> {
                // ReadingScreen is started after the chosen file name is stored in the static
                // field; the interstitial ad is tried afterwards, and any exception it throws is
                // ignored.
                strFileName = DATA_TO_DISPLAY.get(holder.getAdapterPosition());
                Intent intent = new Intent(view.getContext(), ReadingScreen.class);
                startActivity(intent);
                try {
                    FirstScreen.admob.Show_Inter(_activity);
                } catch (Exception e) {
                }
            });
            // Reference comparison: long-press deletion is attached only when this adapter is not
            // showing the beginner titles list, so built-in stories cannot be deleted.
            if (TITLES != arrListStartingStoryTitle) {
                holder.card.setOnLongClickListener(view -> {
                    strFileName = DATA_TO_DISPLAY.get(holder.getAdapterPosition());
                    new androidx.appcompat.app.AlertDialog.Builder(LibraryScreen.this, R.style.AlertDialogCustom)
                            .setTitle(R.string.deleteText)
                            .setMessage(R.string.deleteTextSubText)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both lists lose the same index, keeping names and titles
                                    // aligned, before the row removal is announced to the
                                    // RecyclerView.
                                    DATA_TO_DISPLAY.remove(holder.getAdapterPosition());
                                    TITLES.remove(holder.getAdapterPosition());
                                    notifyItemRemoved(holder.getAdapterPosition());
                                    File file = new File(getFilesDir(), strFileName);
                                    // The stored file and its title line are removed only when the
                                    // file still exists in app storage.
                                    if (file.exists()) {
                                        deleteFile(strFileName);
                                        deleteTitleFromFile(strFileName);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, null).show();
                    return true;
                });
            }
        }

        @Override
        public int getItemCount() {
            return DATA_TO_DISPLAY.size();
        }

        public class ListAdapterVH extends RecyclerView.ViewHolder {
            TextView title;
            RelativeLayout card;

            public ListAdapterVH(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.myLibraryTitles);
                card = itemView.findViewById(R.id.myTextCard);
            }
        }
    }
}
