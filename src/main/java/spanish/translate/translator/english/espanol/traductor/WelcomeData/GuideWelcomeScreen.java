/*
 * Runs a five-page welcome pager once, before the home screen. onCreate checks the first-launch
 * flag kept by AppSession and either forwards at once or builds the pager, whose adapter inflates
 * the page layouts from the layouts array. The page-change listener and the Next button both read
 * that same array to redraw the dot indicator and to decide when the last page is reached. Every
 * exit, whether Skip, Next on the last page or a later launch, goes through launchHomeScreen,
 * which clears the flag and closes this screen.
 */
package spanish.translate.translator.english.espanol.traductor.WelcomeData;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.R;
import spanish.translate.translator.english.espanol.traductor.UIScreens.FirstScreen;

public class GuideWelcomeScreen extends AppCompatActivity {
    private ViewPager pager;
    private LinearLayout llDotsLayout;
    private TextView[] txtDots;
    private int[] layouts;
    private TextView txtSkip, txtNext;
    private ViewPagerAdapter viewPagerAdapter;
    private AppSession appSession;

    /**
     * Fires for swipes and for programmatic setCurrentItem alike, so Next and swiping keep the
     * dots and button labels in step.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // changing the next button text between 'start' and 'next'
            if (position == layouts.length - 1) {
                // last page, show the start text
                txtNext.setText(getString(R.string.start));
                txtSkip.setVisibility(View.GONE);
            } else {
                // still pages are left
                txtNext.setText(getString(R.string.next));
                txtSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking for first time launch - before calling setContentView()
        appSession = new AppSession(this);
        // On later launches this goes straight to the home screen. finish() does not end onCreate,
        // so it returns at once and none of the setup below runs on the closing activity.
        if (!appSession.isFirstTimeLaunch()) {
            launchHomeScreen();
            finish();
            return;
        }

        setContentView(R.layout.welcome_screen);
        // Logged only on the first-launch path, since later launches return above.
        MainApplication.getInstance().LogFirebaseEvent("2", "GuideWelcomeScreen");
        pager = findViewById(R.id.view_pager);
        llDotsLayout = findViewById(R.id.layoutDots);
        txtSkip = findViewById(R.id.btn_skip);
        txtNext = findViewById(R.id.btn_next);

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.welcome_page1,
                R.layout.welcome_page2,
                R.layout.welcome_page3,
                R.layout.welcome_page4,
                R.layout.welcome_page5};

        // adding bottom dots
        addBottomDots(0);

        // making notification bar transparent
        changeStatusBarColor();

        // The adapter reads layouts, so the array must be filled before setAdapter triggers page
        // creation.
        viewPagerAdapter = new ViewPagerAdapter();
        pager.setAdapter(viewPagerAdapter);
        pager.addOnPageChangeListener(viewPagerPageChangeListener);

        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_NextBtnClick");
                // checking for last page
                // if last page home screen will be launched
                int current = getItem(1);
                // getItem(1) is the index after the current one. On the fifth page (index 4) it is
                // 5, equal to layouts.length, so Next launches the home screen instead of moving.
                if (current < layouts.length) {
                    // move to next screen
                    pager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
            }
        });
    }

    /**
     * Rebuilds every dot from scratch on each call. Both colour arrays are indexed by page, so
     * each needs at least as many entries as layouts. All dots first take the current page's
     * inactive colour, then the current dot takes its active colour.
     */
    private void addBottomDots(int currentPage) {
        txtDots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        llDotsLayout.removeAllViews();
        for (int i = 0; i < txtDots.length; i++) {
            txtDots[i] = new TextView(this);
            txtDots[i].setText(Html.fromHtml("&#8226;"));
            txtDots[i].setTextSize(20);
            txtDots[i].setPadding(4, 0, 4, 0);
            txtDots[i].setTextColor(colorsInactive[currentPage]);
            llDotsLayout.addView(txtDots[i]);
        }

        // Guards the empty case; with no layouts there is no current dot to colour.
        if (txtDots.length > 0)
            txtDots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    private int getItem(int i) {
        return pager.getCurrentItem() + i;
    }

    private void launchHomeScreen() {
        // The flag is cleared before leaving so the next launch skips the guide, and finish()
        // keeps Back from returning here.
        appSession.setFirstTimeLaunch(false);
        startActivity(new Intent(GuideWelcomeScreen.this, FirstScreen.class));
        finish();
    }

    private void changeStatusBarColor() {
        Window window = this.getWindow();
        // The system-bar-backgrounds flag lets the window draw the status bar colour, which is set
        // fully transparent here.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public class ViewPagerAdapter extends PagerAdapter {


        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The page is inflated with attachToRoot false and then added once by hand, and the
            // view itself is returned as the page key.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by their own view, so an identity comparison matches each page to
            // the object instantiateItem returned.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes a page that ViewPager drops from its offscreen range, undoing the addView in
            // instantiateItem.
            View view = (View) object;
            container.removeView(view);
        }
    }
}
