/*
 * Sells a single lifetime purchase through the BillingProcessor library and records the result in
 * the "is_purchased" preference. onCreate shows a price taken from MainApplication's cached
 * product list, creates the processor with this activity as its handler, and wires the buy,
 * restore and dismiss controls. The buy button only starts a purchase after onBillingInitialized
 * has set isReadyToPurchase. onProductPurchased stores true and closes the screen. The restore
 * button stores whatever isPurchased returned during onCreate. onDestroy releases the processor.
 */
package spanish.translate.translator.english.espanol.traductor.UIScreens;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;

import spanish.translate.translator.english.espanol.traductor.AppAdsUtils.MainApplication;
import spanish.translate.translator.english.espanol.traductor.CommonUtil.SpUtil;
import spanish.translate.translator.english.espanol.traductor.R;

public class BillingScreen extends AppCompatActivity implements BillingProcessor.IBillingHandler{

    RelativeLayout relNoThanks;
    TextView txtPrice;
    private BillingProcessor billingProcessor;
    /**
     * Set to true only by onBillingInitialized; until then a buy click shows a toast instead of
     * opening the purchase flow.
     */
    public boolean isReadyToPurchase = false;
    ImageView imgPurchase,imgRestorePurchase;
    String LifeTimePrice;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_screen);

        MainApplication.getInstance().LogFirebaseEvent("26","BillingScreen");

        txtPrice = (TextView) findViewById(R.id.txtPrice);

        try {
            // Reads the first cached product's formatted one-time price. Any exception, such as an
            // empty list or missing offer details, falls through to the literal text "Null", which
            // is then displayed as the price.
            LifeTimePrice =
                    MainApplication.productLifeTimeDetailsList.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice();
        } catch (Exception e) {
            LifeTimePrice = "Null";
        }

        txtPrice.setText(LifeTimePrice);

        //Billing Setup
        billingProcessor = BillingProcessor.newBillingProcessor(BillingScreen.this, null, this);
        // The license key passed above is null. Readiness is reported later through
        // onBillingInitialized rather than by this call.
        billingProcessor.initialize();

        // Queried only once, right after initialize(). Every restore click reuses this captured
        // value and does not ask the processor again.
        boolean isAlreadyPurchased = billingProcessor.isPurchased(getString(R.string.PURCHASE_ID));
        imgPurchase = findViewById(R.id.btn_buy_now);
        imgRestorePurchase = findViewById(R.id.btn_restore_purchase);

        relNoThanks = findViewById(R.id.no_th_rel);
        relNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Must come right after finish() so the fade animation replaces the default exit
                // transition; onBackPressed repeats the same pair.
                overridePendingTransition(R.anim.purchase_fade_in, R.anim.purchase_fade_out);
            }
        });

        imgPurchase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isReadyToPurchase) {
                    MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_LifeTimePurchase");
                    billingProcessor.purchase(BillingScreen.this, getString(R.string.PURCHASE_ID));
                } else {
                    Toast.makeText(BillingScreen.this, "Unable to initiate purchase", Toast.LENGTH_SHORT).show();
                }
            }
        });


        imgRestorePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlreadyPurchased) {

                    Toast.makeText(BillingScreen.this, "Success fully Restore Payment", Toast.LENGTH_SHORT).show();
                    // The flag is written on both branches, so a false result also clears a true
                    // value stored earlier.
                    SpUtil.getInstance().putBoolean("is_purchased", true);
                } else {
                    Toast.makeText(BillingScreen.this, "You are not anytime purchase", Toast.LENGTH_SHORT).show();
                    SpUtil.getInstance().putBoolean("is_purchased", false);
                }
            }
        });


    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        MainApplication.getInstance().clickLogFirebaseEvent("Click_2", getClass().getSimpleName(), getClass().getSimpleName() + "_LifeTimePurchaseSuccess");
        Toast.makeText(BillingScreen.this, "Thanks for your Purchased!", Toast.LENGTH_SHORT).show();
        finish();
        // The flag is stored after finish() is requested; finish only schedules the close, so this
        // line still runs.
        SpUtil.getInstance().putBoolean("is_purchased", true);

    }

    /**
     * Left empty: restoring history changes neither the stored flag nor the screen.
     */
    @Override
    public void onPurchaseHistoryRestored() {
    }



    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Errors are only logged and shown as a toast. isReadyToPurchase and the stored flag stay
        // as they were.
        Log.e("TAG", "onBillingError: " + errorCode);
        Toast.makeText(BillingScreen.this, "Unable to process billing", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {
        MainApplication.getInstance().clickLogFirebaseEvent("Click_3", getClass().getSimpleName(), getClass().getSimpleName() + "_onBillingInitialized");
        isReadyToPurchase = true;
    }

    @Override
    public void onDestroy() {
        MainApplication.getInstance().clickLogFirebaseEvent("Click_4", getClass().getSimpleName(), getClass().getSimpleName() + "_onDestroy");
        // Releases the processor's connection before super.onDestroy().
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.purchase_fade_in,
                R.anim.purchase_fade_out);
    }
}
