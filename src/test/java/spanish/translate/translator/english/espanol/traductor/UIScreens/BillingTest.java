/*
 * Follows the pro-upgrade purchase from HomeScreen through BillingScreen, using BillingProcessor's
 * static test hooks to complete a purchase or clear purchases. One test walks the unpaid path (no
 * price, failed buy, nothing to restore, close); the other records a purchase and checks that
 * HomeScreen hides its upgrade button and that restore reports success.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.AppCommon;
import spanish.translate.translator.english.espanol.traductor.R;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Purchases are held through static calls and would outlive a test, so they are cleared after
     * each one to keep the tests independent.
     */
    @After
    public void forgetPurchases() {
        BillingProcessor.clearPurchasesForTest();
    }

    @Test
    public void upgradeOpensBillingWhereTheStoreAnswersUnpaid() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.btn_upgrade_pro).performClick();
        BillingScreen billing = open(shadowOf(home).getNextStartedActivity());
        // No product details came from the store, so no price is known.
        assertEquals("Null", ((TextView) billing.findViewById(R.id.txtPrice)).getText().toString());

        billing.findViewById(R.id.btn_buy_now).performClick();
        idle();
        // Buying without product details from the store ends in this toast.
        assertEquals("Unable to process billing", ShadowToast.getTextOfLatestToast());
        billing.findViewById(R.id.btn_restore_purchase).performClick();
        assertEquals("You are not anytime purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(AppCommon.isRemoveAdEnable(billing));
        billing.findViewById(R.id.no_th_rel).performClick();
        assertTrue(billing.isFinishing());
    }

    @Test
    public void aPurchaseIsRecordedHidesUpgradeAndIsRestored() {
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        BillingScreen billing = open(new Intent(home.get(), BillingScreen.class));
        // Completing the purchase of the PURCHASE_ID product closes BillingScreen and turns on the
        // remove-ad flag.
        BillingProcessor.completePurchaseForTest(billing.getString(R.string.PURCHASE_ID));
        assertTrue(billing.isFinishing());
        assertTrue(AppCommon.isRemoveAdEnable(billing));

        // HomeScreen reads the flag again on resume, which is what hides the upgrade button here.
        home.pause().resume();
        assertEquals(View.GONE, home.get().findViewById(R.id.btn_upgrade_pro).getVisibility());

        BillingScreen again = open(new Intent(home.get(), BillingScreen.class));
        // A new BillingScreen finds the recorded purchase when restoring.
        again.findViewById(R.id.btn_restore_purchase).performClick();
        assertEquals("Success fully Restore Payment", ShadowToast.getTextOfLatestToast());
        assertTrue(AppCommon.isRemoveAdEnable(again));
    }

    /**
     * Checks that the intent targets BillingScreen, builds the screen, and idles the looper so
     * that work posted during setup has run.
     */
    private static BillingScreen open(Intent intent) {
        assertEquals(BillingScreen.class.getName(), intent.getComponent().getClassName());
        BillingScreen billing = Robolectric.buildActivity(BillingScreen.class, intent).setup().get();
        idle();
        return billing;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
