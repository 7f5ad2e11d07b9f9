/*
 * Drives the banner waterfall end to end in Robolectric. A MainActivity is started against the
 * Host server, and the test waits until its banner container holds the wheel banner. It then
 * checks the served banner order before starting BannerAds and BannerMissedCallAds on new
 * containers. The later steps change the shared AdsManager state in place, first the banner order
 * and then the ads-free flag, so their order inside the one test matters.
 */
package com.taltetra.mappstreetmaster.store.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taltetra.backup247.Host;
import taltetra.backup247.backup.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {

    /**
     * Runs once for the class, ahead of each per-test Host.newProcess, so the served order can
     * reach MainActivity.
     */
    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void bannersFallThroughToWheelBanner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = main.findViewById(R.id.banner_container);
        // MainActivity starts the banner once the served order has arrived.
        assertTrue(Host.idleUntil(() -> banner.findViewById(R.id.spinWheel) != null));
        assertArrayEquals(new Integer[]{1, 2, 7, 3, 6, 4}, AdsManager.get().BannerAdTypes);
        // A single child: the chain settled on one banner view.
        assertEquals(1, banner.getChildCount());

        FrameLayout missed = new FrameLayout(main);
        BannerMissedCallAds.start(main, missed);
        idleMainLooper();
        // The missed-call chain also ends with exactly one view, and that view is a banner_bg.
        assertEquals(1, missed.getChildCount());
        assertNotNull(missed.findViewById(R.id.banner_bg));

        // A Heyzap entry ends the missed-call chain; BannerAds moves past it.
        AdsManager.get().setBannerAdTypes(new Integer[]{9, 4});
        FrameLayout a = new FrameLayout(main), b = new FrameLayout(main);
        BannerAds.start(main, a);
        BannerMissedCallAds.start(main, b);
        idleMainLooper();
        assertNotNull(a.findViewById(R.id.banner_bg));
        assertEquals(0, b.getChildCount());

        // Once ads-free is set, neither starter adds anything, not even to the one container c
        // that both of them receive.
        AdsManager.get().setAdsFree(true);
        FrameLayout c = new FrameLayout(main);
        BannerAds.start(main, c);
        BannerMissedCallAds.start(main, c);
        idleMainLooper();
        assertEquals(0, c.getChildCount());
    }
}
