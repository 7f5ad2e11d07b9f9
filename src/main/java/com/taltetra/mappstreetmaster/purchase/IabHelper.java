package com.taltetra.mappstreetmaster.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;

/**
 * Talks to the billing service for the store: setup, purchases, inventory and consumption. Every
 * operation reports back on the main looper, one async operation at a time.
 */
public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = BillingService.RESULT_OK;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = BillingService.RESULT_USER_CANCELED;

    // Extras of the purchase result that comes back through handleActivityResult
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_SKU = "RESPONSE_SKU";
    private static final String RESPONSE_PAYLOAD = "RESPONSE_PAYLOAD";
    private static final String RESPONSE_AUTO_RENEWING = "RESPONSE_AUTO_RENEWING";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /** Thrown when an async operation is asked for while another one is in progress. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDisposed;
    private boolean mAsyncInProgress;
    private String mAsyncOperation = "";

    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * @param base64PublicKey the app's key, against which the real service's purchase signatures
     *                        would be checked (the stand-in service signs nothing)
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** Connects to the billing service; the listener hears the result on the main looper. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisposed) return;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /**
     * Asks the billing service to buy the sku. The answer comes back through
     * {@link #handleActivityResult} with the request code, as from the purchase screen.
     */
    public void launchPurchaseFlow(final Activity act, String sku, final int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        mRequestCode = requestCode;
        mPurchaseListener = listener;

        BillingService.Item item = BillingService.buy(sku, extraData);
        final Intent data = new Intent();
        final int resultCode;
        if (item == null) {
            data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
            data.putExtra(RESPONSE_SKU, sku);
            resultCode = Activity.RESULT_CANCELED;
        } else {
            data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            data.putExtra(RESPONSE_SKU, item.sku);
            data.putExtra(RESPONSE_PAYLOAD, item.developerPayload);
            data.putExtra(RESPONSE_AUTO_RENEWING, item.autoRenewing);
            resultCode = Activity.RESULT_OK;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(act, requestCode, resultCode, data);
            }
        });
    }

    /**
     * Finishes the pending purchase flow.
     *
     * @return true if the result was for the pending purchase, false if the caller should handle it
     */
    public boolean handleActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (mDisposed || mPurchaseListener == null || requestCode != mRequestCode)
            return false;

        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();

        int response = data == null ? BILLING_RESPONSE_RESULT_USER_CANCELED
                : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
        if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK)
            response = BILLING_RESPONSE_RESULT_USER_CANCELED;
        if (response != BILLING_RESPONSE_RESULT_OK) {
            String sku = data == null ? null : data.getStringExtra(RESPONSE_SKU);
            listener.onIabPurchaseFinished(new IabResult(response, "User cancelled / not paid: " + sku), null);
            return true;
        }

        Purchase purchase = new Purchase(data.getStringExtra(RESPONSE_SKU),
                data.getStringExtra(RESPONSE_PAYLOAD), data.getBooleanExtra(RESPONSE_AUTO_RENEWING, false));
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    /** Queries the items the user owns; the listener hears the inventory on the main looper. */
    public void queryInventoryAsync(Activity act, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisposed) return;
                Inventory inventory = new Inventory();
                for (BillingService.Item item : BillingService.getOwned())
                    inventory.addPurchase(new Purchase(item.sku, item.developerPayload, item.autoRenewing));
                flagEndAsync();
                listener.onQueryInventoryFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /** Uses up an owned purchase so it can be bought again; the listener hears it on the main looper. */
    public void consumeAsync(Activity act, final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisposed) return;
                BillingService.consume(purchase.getSku());
                flagEndAsync();
                listener.onConsumeFinished(purchase,
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    /**
     * Releases the helper; no listener is called after this.
     *
     * @throws IabAsyncInProgressException if an async operation was in progress: it is dropped
     */
    public void dispose() throws IabAsyncInProgressException {
        mDisposed = true;
        mPurchaseListener = null;
        mHandler.removeCallbacksAndMessages(null);
        if (mAsyncInProgress) {
            String operation = mAsyncOperation;
            flagEndAsync();
            throw new IabAsyncInProgressException("Disposed while " + operation + " was in progress; it was dropped.");
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress)
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    private void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }
}
