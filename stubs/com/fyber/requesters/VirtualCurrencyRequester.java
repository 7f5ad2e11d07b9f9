// Stand-in for the Fyber SDK (not served at the version the code calls):
// asks what the user earned; nothing ever is, so it answers onSuccess with a delta of 0 coins.
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    /**
     * The flag is ignored; the SDK uses it to notify users of rewards.
     */
    public VirtualCurrencyRequester notifyUserOnReward(boolean notify) {
        return this;
    }

    /** Posts the answer to the main looper, after the call returns. */
    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new VirtualCurrencyResponse(0));
            }
        });
    }
}
