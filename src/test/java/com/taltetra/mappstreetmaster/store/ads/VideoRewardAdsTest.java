/*
 * Follows a rewarded video through VideoRewardAds and VideoRewardReadyAds down to the in-house
 * TaltetraAdsActivity, then feeds its result back through onActivityResult. The watch helper plays
 * the started video activity until it finishes itself, then returns its result intent. Passing
 * that intent with RESULT_OK must run the reward Runnable once per video. After a watched video,
 * an interstitial offering the same app is expected. Canceled results and the ads-free flag must
 * leave both the reward count and the started activities unchanged.
 */
package com.taltetra.mappstreetmaster.store.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.helpers.PuzzleHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.taltetra.mappstreetmaster.store.managers.PuzzleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import taltetra.backup247.Host;

@RunWith(RobolectricTestRunner.class)
public class VideoRewardAdsTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void videoEndsInHouseAndRewards() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The served order.
        AdsManager.get().setVideoRewardAdTypes(new Integer[]{8, 6, 5, 2, 1, 3, 4});
        int[] rewards = {0};
        // A one-slot array lets the Runnable count rewards across both variants.
        Runnable reward = () -> rewards[0]++;
        PuzzleHelper.clickOn = 2;

        VideoRewardAds.start(host, reward, null);
        Intent result = watch();
        VideoRewardAds.onActivityResult(host, reward, 800, Activity.RESULT_OK, result);
        assertEquals(1, rewards[0]);
        // With clickOn at 2, the reward leaves entry 1 of the PuzzleManager pieces at 0.
        assertEquals(0, PuzzleManager.get().getPieces()[1]);
        // Then the watched app is offered as an interstitial.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("screen", 0));
        // The interstitial must name the same package as the watched video. Both package names are
        // read from the serializable taltetraAds extra.
        assertEquals(((TaltetraAds) result.getSerializableExtra("taltetraAds")).getPackageName(),
                ((TaltetraAds) next.getSerializableExtra("taltetraAds")).getPackageName());

        VideoRewardReadyAds.start(host, reward, null);
        // The ready variant is started and then shown. watch then consumes the video activity that
        // show started.
        VideoRewardReadyAds.show(host);
        VideoRewardReadyAds.onActivityResult(host, reward, 800, Activity.RESULT_OK, watch());
        assertEquals(2, rewards[0]);

        // Closed before its end: no reward.
        VideoRewardAds.onActivityResult(host, reward, 800, Activity.RESULT_CANCELED, null);
        VideoRewardReadyAds.onActivityResult(host, reward, 800, Activity.RESULT_CANCELED, null);
        // peekNextStartedActivity leaves the queue untouched. Finding the same head after the
        // ads-free starts proves that nothing new was started.
        Intent last = shadowOf(host).peekNextStartedActivity();
        AdsManager.get().setAdsFree(true);
        VideoRewardAds.start(host, reward, null);
        VideoRewardReadyAds.start(host, reward, null);
        idleMainLooper();
        assertEquals(2, rewards[0]);
        assertSame(last, shadowOf(host).peekNextStartedActivity());
    }

    /** Plays the started in-house video to its end; returns its result. */
    private Intent watch() {
        idleMainLooper();
        // The first started activity is discarded. The video is the one started for a result, with
        // request code 800 and screen 3.
        shadowOf(host).getNextStartedActivity();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(800, started.requestCode);
        assertEquals(3, started.intent.getIntExtra("screen", 0));
        Activity ad = Robolectric.buildActivity(TaltetraAdsActivity.class, started.intent).setup().get();
        assertNotNull(ad.findViewById(R.id.ad_container).findViewById(R.id.youtube_view));
        idleMainLooper();
        assertFalse(ad.isFinishing());
        // Three seconds of clock let the video activity finish on its own, returning RESULT_OK.
        idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        return shadowOf(ad).getResultIntent();
    }
}
