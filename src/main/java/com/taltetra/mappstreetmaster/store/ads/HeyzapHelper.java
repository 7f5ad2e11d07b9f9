/*
 * Starts the Heyzap SDK for the given activity unless AdsManager marks the app ads-free.
 */
package com.taltetra.mappstreetmaster.store.ads;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;

public abstract class HeyzapHelper {

    public static void set(Activity activity) {
        if(AdsManager.get().adsFree)
            return;
        HeyzapAds.start("HEYZAP_PUBLISHER_ID_PLACEHOLDER", activity);
    }

}
