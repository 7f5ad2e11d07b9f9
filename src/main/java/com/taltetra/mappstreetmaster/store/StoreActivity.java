/*
 * Runs the in-app store: it picks one Screen from the launching intent, inflates that page, and
 * starts Google Play billing through IabHelper. When billing setup completes, preparePurchasing
 * builds the consume, inventory and purchase listeners and, for the SUBSCRIBE screen, starts an
 * inventory query. Coin, remove-ads and free-trial purchases update the shared singleton managers,
 * report events and return RESULT_OK to the caller. The inventory listener sets the user's
 * subscription state and returns a needRefresh flag. onActivityResult hands every result to the
 * video and offerwall ad helpers before the billing helper.
 */
package com.taltetra.mappstreetmaster.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.application.MyApplicaion;
import com.taltetra.mappstreetmaster.purchase.IabHelper;
import com.taltetra.mappstreetmaster.purchase.IabResult;
import com.taltetra.mappstreetmaster.purchase.Inventory;
import com.taltetra.mappstreetmaster.purchase.Purchase;
import com.taltetra.mappstreetmaster.store.ads.Offerwall;
import com.taltetra.mappstreetmaster.store.ads.VideoRewardAds;
import com.taltetra.mappstreetmaster.store.debug.Prefs;
import com.taltetra.mappstreetmaster.store.helpers.EventsHelper;
import com.taltetra.mappstreetmaster.store.helpers.PixelHelper;
import com.taltetra.mappstreetmaster.store.helpers.Runnables;
import com.taltetra.mappstreetmaster.store.helpers.StoreHelper;
import com.taltetra.mappstreetmaster.store.helpers.SubscriptionHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

public class StoreActivity extends AppCompatActivity {

    public static final int SET_RESULT = 101;
    public static final int LIMITED_ACCESS_PRICE = 30;
    /**
     * Used as the request code when openMenuOnExit starts this activity.
     */
    public static final int PUZZLE_RESULT = 9000;
    public static final int REMOVE_ADS_RESULT = 9001;
    public static final int SUBSCRIPTION_RESULT = 9002;
    public static final int OFFERWALL_RESULT = 9003;

    private static final String TAG = "SUBSCRIPTION_TAG";

    /**
     * Only used for the remove-ads button label; the %.2f format turns 1.5 into "Remove ads for
     * $1.50".
     */
    private static final double REMOVE_ADS_PRICE = 1.5;
    /**
     * These static initializers read MyApplicaion.mResources when the class loads, so that field
     * must already be set before StoreActivity is first referenced.
     */
    private static final String SKU_REMOVE_ADS = MyApplicaion.mResources.getString(R.string.sku_no_ads);
    private static final String SKU_FREE_TRAIL = MyApplicaion.mResources.getString(R.string.sku_free_trail);
    /**
     * Coin packages: the purchase listener grants 500, 750, 1000 and 5000 coins for A, B, C and D.
     */
    private static final String SKU_PACKAGE_A = "product_a";
    private static final String SKU_PACKAGE_B = "product_b";
    private static final String SKU_PACKAGE_C = "product_c";
    private static final String SKU_PACKAGE_D = "product_d";

    /**
     * This device's ANDROID_ID, set in preparePurchasing; sent as the developer payload with each
     * purchase flow and compared against owned purchases to decide subscriber status.
     */
    private String payload;

    /**
     * Created in initPurchasing and set to null in onDestroy; the inventory listener,
     * checkSubscription and onActivityResult test for null to detect that the helper is gone.
     */
    private IabHelper mHelper;
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

    private Button purchase_bt_1;
    /**
     * Set by inflateScreen for SUBSCRIBE during onCreate and read in preparePurchasing, so the
     * inventory query waits until billing setup has finished.
     */
    private boolean doSubscriptionCheck;
    private Dialog toastDialog;

    /**
     * Which store page to show; callers pass one as the "screen" extra and inflateScreen switches
     * on it.
     */
    public enum Screen {
        REMOVE_ADS,
        MAIN,
        PUZZLE,
        SUBSCRIBE,
        OFFERWALL
    }

    private Screen screen;
    private LinearLayout screenContainer;
    private LinearLayout videoRewardReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store);

        // Only on API 26 is orientation left unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // With no extras the NullPointerException is caught and finish() is called, but onCreate
        // keeps running; a bundle without "screen" leaves screen null, and the switch in
        // inflateScreen then throws inside the next try.
        try {
            screen = (Screen) getIntent().getExtras().get("screen");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        screenContainer = findViewById(R.id.screens_container);

        try {
            inflateScreen(screen);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after inflateScreen, so doSubscriptionCheck is already set by the time setup
        // completes.
        initPurchasing();
    }

///************************************** IN APP PURCHASE SETUP ***********************************///

    private void initPurchasing() {
        String base64EncodedPublicKey = getString(R.string.public_key);
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // preparePurchasing runs even when setup fails, so the listeners and payload are
                // built either way; a failed setup is only logged.
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                }
                preparePurchasing();
            }
        });
    }

    /**
     * Runs from IabHelper's setup callback, so the three listener fields and payload stay null
     * until then. After building them it starts the subscription check only if the SUBSCRIBE
     * screen asked for it.
     */
    public void preparePurchasing() {

        payload = Settings.Secure.getString(StoreActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The consume result is not acted on.
        mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                result.isSuccess();
            }
        };


        // Ends the activity with RESULT_OK and a needRefresh extra after a successful query; if
        // the helper was disposed or the query failed it returns without setting a result or
        // finishing.
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                Log.d(TAG, "Query inventory finished.");
                Log.d("REMOVEME", "Query inventory finished.");

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Is it a failure?
                if (result.isFailure()) {
                    Log.d(TAG, "Failed to query inventory: " + result);
                    Log.d("REMOVEME", "Failed to query inventory: " + result);
                    return;
                }

                Log.d(TAG, "Query inventory was successful.");
                Log.d("REMOVEME", "Query inventory was successful.");

                // Check for items we own.
                Purchase ft = inventory.getPurchase(SKU_FREE_TRAIL);

                Purchase ad1 = inventory.getPurchase(getString(R.string.sku_1));
                Purchase ad2 = inventory.getPurchase(getString(R.string.sku_2));
                Purchase ad3 = inventory.getPurchase(getString(R.string.sku_3));
                Purchase ad4 = inventory.getPurchase(getString(R.string.sku_4));
                Purchase ad5 = inventory.getPurchase(getString(R.string.sku_5));

                // A subscription counts as active only while auto-renewing, so an owned purchase
                // that no longer renews is treated as inactive here.
                boolean isFreeTrailRunning = ft != null && ft.isAutoRenewing();

                boolean isAutoRenewing1 = ad1 != null && ad1.isAutoRenewing();
                boolean isAutoRenewing2 = ad2 != null && ad2.isAutoRenewing();
                boolean isAutoRenewing3 = ad3 != null && ad3.isAutoRenewing();
                boolean isAutoRenewing4 = ad4 != null && ad4.isAutoRenewing();
                boolean isAutoRenewing5 = ad5 != null && ad5.isAutoRenewing();

                boolean subscribed = false;
                boolean shouldRefresh = false;

                // With no active subscription the subscriber flag is cleared and shouldRefresh
                // stays false, so the caller receives needRefresh=false.
                if (!isFreeTrailRunning && !(isAutoRenewing1 || isAutoRenewing2 || isAutoRenewing3 || isAutoRenewing4 || isAutoRenewing5)) {
                    UserManager.get().setSubscriber(false);
                } else {
                    // Free trial takes priority, then the other subscriptions in order.
                    Purchase p = ft == null ? (ad1 != null ? ad1
                            : ad2 != null ? ad2
                            : ad3 != null ? ad3
                            : ad4 != null ? ad4
                            : ad5 != null ? ad5 : null) : ft;
                    // p is picked by non-null purchase rather than by renewal state: with ft owned
                    // but not renewing and ad2 renewing, the branch is entered because of ad2, yet
                    // p is ft.
                    if (p != null){

                        // These events fire on every inventory query that reaches this branch, not
                        // only after a new purchase.
                        EventsHelper.facebook(StoreActivity.this,"free trial purchase");
                        PixelHelper.sendWithDelay(SubscriptionHelper.ENGAGEMENT);

                        // Subscribed only if the purchase was made with this device's payload
                        subscribed = p.getDeveloperPayload().matches(payload);

                        // needRefresh becomes true only when the stored flag changes, e.g. stored
                        // false and subscribed now true.
                        if (UserManager.get().subscriber != subscribed)
                            shouldRefresh = true;

                        UserManager.get().setSubscriber(subscribed);
                        // Whether or not the payload matched, uc is cleared, ads are turned off,
                        // user type becomes 103 and p is stored.
                        UserManager.get().setUc("");
                        AdsManager.get().setAdsFree(true);

                        UserManager.get().setUserType(103);
                        UserManager.get().setPurchase(p);
                    }
                }

                Log.d(TAG, "Initial inventory query finished; enabling main UI.");
                Log.d("REMOVEME", "Initial inventory query finished; enabling main UI.");

                Intent data = new Intent();
                data.putExtra("needRefresh", shouldRefresh);
                setResult(RESULT_OK, data);
                finish();
            }
        };

        // Applies the bought SKU's effect, then consumes the purchase and calls
        // updateUiAfterPurchasing for every successful result.
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

            /** Called to notify that an in-app purchase operation has finished.
             * @param result The result (success or failure) of the purchase.
             * @param purchase The purchase information (null if purchase failed) */
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // On failure purchase can be null, so returning here keeps the getSku calls below
                // from dereferencing it.
                if (result.isFailure()) {
                    Log.d(TAG, "Error purchasing: " + result);
                    return;
                }

                // The free trial does not finish here: checkSubscription re-queries inventory, and
                // its listener sets the subscriber state and closes the activity.
                if (purchase.getSku().equals(SKU_FREE_TRAIL)) {
                    Log.d(TAG, "success SKU_FREE_TRAIL");
                    checkSubscription();
                } else if (purchase.getSku().equals(SKU_REMOVE_ADS)) {
                    Log.d(TAG, "success SKU_REMOVE_ADS");

                    EventsHelper.facebook(StoreActivity.this,"no ads purchase");
                    PixelHelper.sendWithDelay(SubscriptionHelper.SALES);

                    AdsManager.get().setAdsFree(true);

                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else if (purchase.getSku().equals(SKU_PACKAGE_A)) {
                    Log.d(TAG, "success SKU_PACKAGE_A");

                    CoinsManager.get().addPoints(500);

                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else if (purchase.getSku().equals(SKU_PACKAGE_B)) {
                    Log.d(TAG, "success SKU_PACKAGE_B");

                    CoinsManager.get().addPoints(750);

                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else if (purchase.getSku().equals(SKU_PACKAGE_C)) {
                    Log.d(TAG, "success SKU_PACKAGE_C");

                    CoinsManager.get().addPoints(1000);

                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else if (purchase.getSku().equals(SKU_PACKAGE_D)) {
                    Log.d(TAG, "success SKU_PACKAGE_D");

                    CoinsManager.get().addPoints(5000);

                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                }

                // Runs for every successful purchase, including the free trial and remove-ads
                // SKUs, because finish() above does not return from this method.
                try {
                    mHelper.consumeAsync(StoreActivity.this, purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }

                updateUiAfterPurchasing();
            }
        };

        // doSubscriptionCheck is true only when the SUBSCRIBE screen was requested.
        if (doSubscriptionCheck)
            checkSubscription();

        onPurchaseClick();
    }

    public void checkSubscription() {
        Log.d("REMOVEME", "checkSubscription start");
        // Without a helper the activity closes with no result set, so the caller gets
        // RESULT_CANCELED.
        if (mHelper == null) {
            finish();
            return;
        }
        // queryInventoryAsync query both product and subscription information
        try {
            Log.d("REMOVEME", "checkSubscription");
            mHelper.queryInventoryAsync(StoreActivity.this, mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG, "Error querying inventory. Another async operation in progress.");
            Log.d("REMOVEME", "Error querying inventory. Another async operation in progress.");
        }
    }

    private void onPurchaseClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

        // Every result goes to both ad helpers first, whatever its request code, and they still
        // run when mHelper is null.
        VideoRewardAds.onActivityResult(this, Runnables.solve(screenContainer, this), requestCode, resultCode, data);
        Offerwall.onActivityResult(this, Runnables.offerwallCoins(this), requestCode, resultCode, data);

        // Once the helper is disposed, billing results are dropped and super.onActivityResult is
        // not called either.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(this, requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.i(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * We're being destroyed. It's important to dispose of the helper here!
     */
    @Override
    public void onDestroy() {

        VideoRewardAds.onDestroy(this);

        super.onDestroy();

        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            // Nulling the field lets the inventory listener, checkSubscription and
            // onActivityResult see that the helper is gone.
            mHelper = null;
        }
    }

    private void updateUiAfterPurchasing() {

    }

    private void inflateScreen(Screen screen) {
        switch (screen) {
            case MAIN:
                Log.w("ASAS", "MAIN -----");
                Runnable mainScreenAction = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // mHelper, payload and mPurchaseFinishedListener are read when the
                            // action runs, not when it is built, so they must already be set by
                            // preparePurchasing; the free trial uses request code 10001 and
                            // remove-ads uses 10000, and both results come back through
                            // onActivityResult.
                            mHelper.launchPurchaseFlow(StoreActivity.this, SKU_FREE_TRAIL, 10001, mPurchaseFinishedListener, payload);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }
                };
                StoreHelper.setMainScreen(StoreActivity.this, screenContainer, mainScreenAction);
                break;
            case REMOVE_ADS:
                View noAdsView = LayoutInflater.from(this).inflate(R.layout.layout_remove_ads, null);
                Button removeAds = noAdsView.findViewById(R.id.remove_ads_click);
                removeAds.setText(String.format("Remove ads for $%.2f", REMOVE_ADS_PRICE));
                removeAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        EventsHelper.facebook(StoreActivity.this,"no ads dialog click");

                        try {
                            mHelper.launchPurchaseFlow(StoreActivity.this, SKU_REMOVE_ADS, 10000, mPurchaseFinishedListener, payload);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The container is cleared first so the remove-ads view replaces whatever layout
                // was in it.
                screenContainer.removeAllViews();
                screenContainer.addView(noAdsView);
                break;
            case SUBSCRIBE:
                Log.d("REMOVEME", "case SUBSCRIBE");
                // Nothing is shown; mHelper does not exist yet because initPurchasing runs after
                // inflateScreen, so the check waits for preparePurchasing.
                doSubscriptionCheck = true;
                break;
            case OFFERWALL:
                Log.d("REMOVEME", "case OFFERWALL");
                Offerwall.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If StoreHelper.shownPuzzle returns true the back press is consumed; otherwise default
        // back handling closes the activity.
        if (!StoreHelper.shownPuzzle(this, screenContainer))
            super.onBackPressed();
    }

    private void disableView(View view) {
        if (view == null) return;
        view.setEnabled(false);
        // Dimmed to 60% opacity; enableView restores full opacity.
        view.setAlpha(0.6f);
    }

    private void enableView(View view) {
        if (view == null) return;
        view.setEnabled(true);
        view.setAlpha(1f);
    }

    /**
     * True when the balance covers the cost, e.g. 30 coins against a cost of 30 passes and 29
     * fails.
     */
    private boolean checkPoints(int points) {
        Log.d(TAG, "checkPoints: " + CoinsManager.get().coins + "|" + points + "|" + (CoinsManager.get().coins < points));
        return CoinsManager.get().coins >= points;
    }

    @Override
    protected void onResume() {
        VideoRewardAds.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        VideoRewardAds.onPause(this);
        super.onPause();
    }

    /**
     * Saves the ON_EXIT preference, then opens the MAIN screen with exitApp=true and request code
     * PUZZLE_RESULT, so the result returns to the calling activity's onActivityResult.
     */
    public static void openMenuOnExit(Activity activity) {
        Prefs.save(Prefs.ON_EXIT, " OnExit");
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("screen", Screen.MAIN);
        intent.putExtra("exitApp", true);
        activity.startActivityForResult(intent, PUZZLE_RESULT);
    }

}
