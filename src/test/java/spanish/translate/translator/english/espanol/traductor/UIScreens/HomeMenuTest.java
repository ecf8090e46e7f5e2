/*
 * Checks HomeScreen's overflow menu: its visible items, the link each one opens, and that the
 * store links open nothing while offline. openMenu finds the popup that the more button shows and
 * reads its items, clickItem picks an item by id, and findList searches the popup's views for the
 * list.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AppCommon;
import spanish.translate.translator.english.espanol.traductor.R;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void menuOpensPrivacyMoreAppsAndRateUs() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Runs the work that HomeScreen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the camera permission request HomeScreen makes on start.
        shadowOf(home).getNextStartedActivity();

        // The consent stand-in needs no privacy options, so that item stays hidden.
        assertEquals(List.of("Privacy Policy", "More apps", "Rate us"), openMenu(home).titles);

        // The privacy link comes from the privacy_url string.
        clickItem(home, R.id.privarcypolicy);
        assertEquals(home.getString(R.string.privacy_url), shadowOf(home).getNextStartedActivity().getDataString());
        clickItem(home, R.id.moreApp);
        assertEquals(AppCommon.strMoreAppLink, shadowOf(home).getNextStartedActivity().getDataString());
        clickItem(home, R.id.rateus);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), rate.getDataString());

        // Offline, the store links open nothing.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the device is seen as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickItem(home, R.id.moreApp);
        clickItem(home, R.id.rateus);
        // Neither of the two clicks above started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Holds the popup's ListView and the item titles read when it was opened.
     */
    private static class Menu {
        ListView list;
        List<String> titles = new ArrayList<>();
    }

    /**
     * Clicks the more button and takes the latest popup window the application shows. Every
     * adapter item must be a MenuItem for the casts, and titles keep adapter order.
     */
    private static Menu openMenu(HomeScreen home) {
        home.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(home.getApplication()).getLatestPopupWindow();
        Menu menu = new Menu();
        menu.list = findList(window.getContentView());
        for (int i = 0; i < menu.list.getAdapter().getCount(); i++) {
            menu.titles.add(((MenuItem) menu.list.getAdapter().getItem(i)).getTitle().toString());
        }
        return menu;
    }

    /**
     * Opens a fresh menu for every click, since the earlier popup may be gone. Items are matched
     * by id, not position, so a hidden item cannot shift the choice; an id that is not in the menu
     * ends the test with an AssertionError.
     */
    private static void clickItem(HomeScreen home, int id) {
        Menu menu = openMenu(home);
        for (int i = 0; i < menu.list.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.list.getAdapter().getItem(i)).getItemId() == id) {
                menu.list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /**
     * Depth-first search of the popup's views; returns the first ListView in child order, or null
     * if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
