/*
 * Connects the app to the Fyber offer wall and shows the user's coin balance. start initialises
 * Fyber with the app id and security token and opens the wall with request code 1234 when one is
 * available. The hosting activity must pass its onActivityResult here, which asks Fyber for the
 * coins earned and adds them to CoinsManager. set places a coin toolbar in the activity's
 * toolbar_container, and updatePoints and updatePointsCustom refresh the number shown.
 */
package com.taltetra.mappstreetmaster.store.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.StoreActivity;
import com.taltetra.mappstreetmaster.store.helpers.EventsHelper;
import com.taltetra.mappstreetmaster.store.helpers.PixelHelper;
import com.taltetra.mappstreetmaster.store.helpers.SubscriptionHelper;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;

public class Offerwall {


    /**
     * Start fyber and request the offer wall
     * @param activity
     */
    public static void start(final Activity activity) {

        // Fyber must be started with the credentials before either requester is used.
        Fyber.with(activity.getResources().getString(R.string.fyber_app_id), activity)
                .withSecurityToken(activity.getResources().getString(R.string.fyber_secret))
                .start();

        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                // 1234 must match the request code checked in onActivityResult, or the reward
                // query never runs.
                activity.startActivityForResult(intent, 1234);
                Log.d("ASAS", "Offers are available");
            }
            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                // No-offer and error outcomes are only logged; the user sees nothing.
                Log.d("ASAS", "No ad available");
            }
            @Override
            public void onRequestError(RequestError requestError) {
                Log.d("ASAS", "onRequestError " + requestError);
            }
        };
        OfferWallRequester.create(requestCallback).request(activity);
    }




    public static void onActivityResult(final Activity activity,  final Runnable endAction, int requestCode, int resultCode, Intent data) {
        // resultCode and data are not checked, so the coin query runs however the wall was closed.
        if (requestCode == 1234) {

            VirtualCurrencyCallback virtualCurrencyCallback = new VirtualCurrencyCallback() {
                @Override
                public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
                    double delta = virtualCurrencyResponse.getDeltaOfCoins();
                    Log.d("ASAS", "deltaOfCoins: " + delta);

                    if (delta > 0) {
                        PixelHelper.sendWithDelay(SubscriptionHelper.SALES);
                    } else if (SubscriptionHelper.needBlock()) {
                        StoreActivity.openMenuOnExit(activity);
                    }
                    // The double delta is truncated by the cast: 2.9 adds 2, and a zero delta adds
                    // 0 after the block check above.
                    CoinsManager.get().addPoints((int) delta);

                    // runOnUiThread runs endAction at once when already on the UI thread and posts
                    // it otherwise; it runs only on success, since both error paths just log.
                    activity.runOnUiThread(endAction);
                }

                @Override
                public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
                    Log.d("ASAS", "VCS error received - " + virtualCurrencyErrorResponse.getErrorMessage());
                }

                @Override
                public void onRequestError(RequestError requestError) {
                    Log.d("ASAS", "request error: " + requestError.getDescription());
                }
            };
            // notifyUserOnReward(false) turns off the SDK's own reward notice.
            VirtualCurrencyRequester.create(virtualCurrencyCallback).notifyUserOnReward(false).request(activity);
        }
    }

    public static void set(final Activity activity) {
        // Returns without touching the screen unless hasUC() is true.
        if (!SubscriptionHelper.hasUC()) return;
        try {
            View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View toolbar = inflater.inflate(R.layout.coins_title_toolbar, null);

            // find container
            LinearLayout container = v.findViewById(R.id.toolbar_container);
            // Clearing the container first keeps repeated set calls from stacking several
            // toolbars.
            container.removeAllViews();

            // update data
            TextView sum = toolbar.findViewById(R.id.sum);
            sum.setText("" + CoinsManager.get().coins);

            LinearLayout coin_l = toolbar.findViewById(R.id.coin_l);
            coin_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventsHelper.facebook(activity, "offerwall click");
                    Intent intent = new Intent(activity, StoreActivity.class);
                    intent.putExtra("screen", StoreActivity.Screen.OFFERWALL);
                    intent.putExtra("closeScreen", true);
                    // Opens the store on its offer wall screen with closeScreen set, expecting a
                    // result under OFFERWALL_RESULT.
                    activity.startActivityForResult(intent, StoreActivity.OFFERWALL_RESULT);
                }
            });

            // add container
            container.addView(toolbar);
        } catch (Exception e) {
            // Any failure, such as a screen without toolbar_container, is printed and ignored,
            // leaving that screen without a coin toolbar.
            e.printStackTrace();
        }
    }

    public static void updatePoints(Activity activity) {
        try {
            View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            LinearLayout container = v.findViewById(R.id.toolbar_container);
            // Searches only inside toolbar_container, so it updates the toolbar added by set and
            // nothing else.
            TextView sum = container.findViewById(R.id.sum);
            sum.setText("" + CoinsManager.get().coins);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePointsCustom(Activity activity) {
        try {
            View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Unlike updatePoints, this takes the first view with id sum anywhere in the content
            // view.
            TextView sum = v.findViewById(R.id.sum);
            startCountAnimation(sum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startCountAnimation(final TextView sum) {
        // Counts up from 0 to the balance read once at start over 1000 ms; with 500 coins the text
        // climbs from 0 to 500 in one second.
        ValueAnimator animator = ValueAnimator.ofInt(0, CoinsManager.get().coins);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A null view lets the animator run without writing anything.
                if (sum != null) sum.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();
    }
}
