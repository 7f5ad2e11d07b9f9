/*
 * Dispatches a broadcast to one PixelHelper preparation step, chosen by its integer mode extra
 * matched against the SubscriptionHelper conversion constants.
 */
package com.taltetra.mappstreetmaster.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltetra.mappstreetmaster.store.helpers.PixelHelper;
import com.taltetra.mappstreetmaster.store.helpers.SubscriptionHelper;

public class S2SReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("/******************---------------------********************/");

        // Exceptions from the PixelHelper calls are printed and not rethrown, so the broadcast
        // completes either way.
        try {
            // A missing mode extra reads as 0; any value matching none of the four constants falls
            // to the empty default branch.
            int mode = intent.getIntExtra("mode", 0);
            switch (mode) {
                case SubscriptionHelper.INSTALLS:
                    PixelHelper.prepareForInstall();
                    break;
                case SubscriptionHelper.ENGAGEMENT:
                    PixelHelper.prepareForEngagement();
                    break;
                case SubscriptionHelper.LEADS:
                    PixelHelper.prepareForLead();
                    break;
                case SubscriptionHelper.SALES:
                    PixelHelper.prepareForSale();
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
