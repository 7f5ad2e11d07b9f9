/*
 * Tests how AdsHelper.waterfall fetches the ad orders and how AdsManager.setAds applies a Firewall
 * config. The first test lets MainActivity pull the served config. It checks that a repeated
 * waterfall call returns without the progress overlay until resetSavedParams clears the saved
 * state, after which the overlay shows and the served orders overwrite a local change. The second
 * test points ApiS2S at an empty server, then at a stopped one, and expects the default orders.
 * The third parses JSON into Firewall with Gson and checks how banner names, action and time map
 * onto AdsManager fields.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.models.Firewall;
import com.taltetra.mappstreetmaster.purchase.ApiS2S;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ConversionServer;
import taltetra.backup247.Host;
import taltetra.backup247.backup.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {

    /**
     * Started once for the class; missingOrFailedConfigKeepsDefaults restores ApiS2S to its URL.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void waterfallStoresServedConfigOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        assertTrue(Host.idleUntil(() -> banner.getChildCount() > 0));
        AdsManager ads = AdsManager.get();
        assertArrayEquals(new Integer[]{1, 2, 7, 3, 6, 4}, ads.BannerAdTypes);
        assertArrayEquals(new Integer[]{1, 2, 7, 6, 3, 4}, ads.InterstitialAdTypes);
        assertArrayEquals(new Integer[]{2, 3, 4}, ads.NativeAdTypes);
        assertArrayEquals(new Integer[]{8, 6, 5, 2, 1, 3, 4}, ads.VideoRewardAdTypes);
        assertEquals(1, ads.action);
        assertEquals(0, ads.time);

        // A second call neither shows the progress overlay nor asks the server
        int[] runs = {0};
        AdsHelper.waterfall(activity, () -> runs[0]++);
        // No progress_world overlay: the saved config makes this call skip the request.
        assertNull(activity.findViewById(R.id.progress_world));
        AdsHelper.resetSavedParams();
        // The local {4} must be replaced by the served banner order once the new request
        // completes.
        ads.setBannerAdTypes(new Integer[]{4});
        AdsHelper.waterfall(activity, () -> runs[0]++);
        assertNotNull(activity.findViewById(R.id.progress_world));
        assertTrue(Host.idleUntil(() -> runs[0] == 1));
        assertArrayEquals(new Integer[]{1, 2, 7, 3, 6, 4}, ads.BannerAdTypes);
    }

    @Test
    public void missingOrFailedConfigKeepsDefaults() throws Exception {
        // The empty temp directory gives this server no config to return.
        ConversionServer empty = ConversionServer.start(0,
                RuntimeEnvironment.getTempDirectory().create("nodata").toFile());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] runs = {0};
        try {
            // A new ApiS2S follows each change to the s2s.url property, both here and in the
            // finally block.
            System.setProperty("s2s.url", empty.url());
            new ApiS2S();
            for (int i = 1; i <= 2; i++) { // 404 first, then no server at all
                AdsHelper.resetSavedParams();
                AdsHelper.waterfall(activity, () -> runs[0]++);
                int n = i;
                assertTrue(Host.idleUntil(() -> runs[0] == n));
                // The defaults, seven entries starting with 9, stay in place after both the
                // missing data and the refused connection.
                assertArrayEquals(new Integer[]{9, 1, 2, 7, 3, 6, 4}, AdsManager.get().BannerAdTypes);
                // Stopping after the first pass means the second pass finds no server.
                empty.stop();
            }
        } finally {
            // Points ApiS2S back at the shared server so that later tests reach it.
            System.setProperty("s2s.url", Host.server().url());
            new ApiS2S();
        }
    }

    @Test
    public void setAdsRules() {
        AdsManager ads = AdsManager.get();
        Gson gson = new Gson();
        ads.setAds(gson.fromJson("{'banner':['HEYZAP','ADMOB','NONE','TALTETRA'],"
                + "'action':{'status':true,'value':5},'time':{'status':true,'value':30}}", Firewall.class));
        // Four names yield two entries, so only two of the names map to a type number.
        assertArrayEquals(new Integer[]{2, 4}, ads.BannerAdTypes);
        // The JSON has no interstitial list, so the default order stays.
        assertArrayEquals(new Integer[]{9, 1, 2, 7, 6, 3, 4}, ads.InterstitialAdTypes);
        assertEquals(5, ads.action);
        assertEquals(30, ads.time);
        // Enabled with 0 keeps the old value; disabled sets 0
        ads.setAds(gson.fromJson("{'action':{'status':true,'value':0},'time':{'status':false,'value':9}}",
                Firewall.class));
        assertEquals(5, ads.action);
        assertEquals(0, ads.time);
        ads.setAds(gson.fromJson("{'action':{'status':false,'value':3}}", Firewall.class));
        assertEquals(0, ads.action);
    }
}
