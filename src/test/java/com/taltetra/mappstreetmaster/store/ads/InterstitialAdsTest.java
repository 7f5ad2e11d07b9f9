/*
 * Checks that the interstitial waterfall ends in the in-house TaltetraAdsActivity under the served
 * order. The waterfall is reached through InterstitialAds, InterstitialReadyAds and the counter in
 * AdsHelper. Each step reads the next started activity from the host's Robolectric shadow.
 * assertInHouse opens that activity, checks for a non-empty app name and closes it with button_a.
 * AdsHelper.resetSavedParams comes before each phase. The ads-free flag is set last, and no launch
 * may follow it.
 */
package com.taltetra.mappstreetmaster.store.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.debug.Prefs;
import com.taltetra.mappstreetmaster.store.helpers.AdsHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import taltetra.backup247.Host;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {

    /**
     * Assigned in the test; next and assertInHouse read the started intents from its shadow.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void interstitialsEndInHouse() throws Exception {
        AdsHelper.resetSavedParams();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The served order.
        AdsManager.get().setInterstitialAdTypes(new Integer[]{1, 2, 7, 6, 3, 4});

        InterstitialAds.start(host);
        idleMainLooper();
        assertInHouse();

        // The first tick comes before the chain ends, the next one shows.
        InterstitialReadyAds.start(host, true);
        idleMainLooper();
        assertNull(next());
        // Advancing the clock by one second lets the delayed show run, and Prefs then holds an
        // INST_COUNTER of 1.
        idleMainLooper(1, TimeUnit.SECONDS);
        assertInHouse();
        assertEquals(1, Prefs.getInt(Prefs.INST_COUNTER));
        // Each show preloads the next one; none is ready until that chain ends.
        assertTrue(InterstitialReadyAds.showNow(host));
        assertFalse(InterstitialReadyAds.showNow(host));
        assertInHouse();

        AdsHelper.resetSavedParams();
        InterstitialReadyAds.start(host, false);
        idleMainLooper();
        // Over eleven counts, only i = 0, 5 and 10 launch an ad. That means one shows on the first
        // count and then on every fifth count after it.
        for (int i = 0; i < 11; i++) {
            AdsHelper.count2Interstitial(host);
            idleMainLooper();
            if (i % 5 == 0)
                assertInHouse();
            else
                assertNull(next());
        }

        AdsHelper.resetSavedParams();
        AdsManager.get().setAdsFree(true);
        InterstitialAds.start(host);
        InterstitialReadyAds.start(host, true);
        // Nine seconds of clock is enough for any delayed tick to run, and still nothing may
        // start.
        idleMainLooper(9, TimeUnit.SECONDS);
        AdsHelper.count2Interstitial(host);
        assertNull(next());
    }

    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    private void assertInHouse() {
        Intent intent = next();
        assertEquals(TaltetraAdsActivity.class.getName(), intent.getComponent().getClassName());
        // Interstitials carry screen 2; VideoRewardAdsTest expects 3 for the video screen.
        assertEquals(2, intent.getIntExtra("screen", 0));
        Activity ad = Robolectric.buildActivity(TaltetraAdsActivity.class, intent).setup().get();
        TextView name = ad.findViewById(R.id.ad_container).findViewById(R.id.app_name);
        assertFalse(name.getText().toString().isEmpty());
        // Clicking button_a must finish the ad activity.
        ad.findViewById(R.id.button_a).performClick();
        assertTrue(ad.isFinishing());
    }
}
