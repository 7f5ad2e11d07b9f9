/*
 * Receives a broadcast whose extras carry a referrer string and passes that string to
 * SubscriptionHelper.checkAndSetUcPattern.
 */
package com.taltetra.mappstreetmaster.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltetra.mappstreetmaster.store.helpers.SubscriptionHelper;

public class Referrer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("********** > onReceive Referrer");

        Bundle extras = intent.getExtras();

        /* GET THE REFERRER STRING */
        if (extras != null) {
            // Any exception from reading the extra or from checkAndSetUcPattern is printed and
            // swallowed, so the receiver never crashes on it; a missing referrer key is passed on
            // as null.
            try {
                String referrer = extras.getString("referrer");
                System.out.println("********** referrer > " + referrer);
                SubscriptionHelper.checkAndSetUcPattern(referrer);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
