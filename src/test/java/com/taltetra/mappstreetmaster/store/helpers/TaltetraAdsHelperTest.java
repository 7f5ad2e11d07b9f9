/*
 * Robolectric tests for the in-house ads helper. They cover which app ad it offers given the
 * installed packages, the banner whose button opens a market: link or falls back to an https store
 * page, interstitial launch intents, and the video overlay that removeScreens can close. setUp
 * rebuilds process-wide static state before each test. It calls Host.newProcess and clears the
 * helper's static ads field, so every test starts from nothing installed but the app itself.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.ads.TaltetraAds;
import com.taltetra.mappstreetmaster.store.ads.TaltetraAdsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import taltetra.backup247.Host;

@RunWith(RobolectricTestRunner.class)
public class TaltetraAdsHelperTest {

    /**
     * Built fresh in setUp for each test.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        // The static field otherwise keeps its value across tests in the same JVM.
        TaltetraAdsHelper.ads = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Only apps not installed are offered; the banner's button opens the store. */
    @Test
    public void bannerOffersAppNotInstalledAndGoesToStore() {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // With only this app installed, the ordered pick returns the first other package in the
        // list.
        assertEquals("taltetra.udercovapp", TaltetraAdsHelper.getNextAds(activity).getPackageName());
        // Leaves VuiT, which comes after this app's own (installed) package.
        for (TaltetraAds ad : TaltetraAdsHelper.getAds())
            if (!ad.getPackageName().equals("taltetra.ViuT") && !ad.getPackageName().equals(activity.getPackageName()))
                install(pm, ad.getPackageName());
        // Every listed package except ViuT and the app's own is now installed. That leaves ViuT as
        // the only candidate, so the random pick is deterministic here too.
        assertEquals("taltetra.ViuT", TaltetraAdsHelper.getNextAds(activity).getPackageName());
        assertEquals("taltetra.ViuT", TaltetraAdsHelper.getNextRandomAds(activity).getPackageName());

        // The container is never attached to the window; loadBanner fills it directly.
        FrameLayout container = new FrameLayout(activity);
        TaltetraAdsHelper.loadBanner(activity, container);
        // The displayed name and the package name are spelled differently, and both are asserted
        // as they stand.
        assertEquals("VuiT - Movies & TV", ((TextView) container.findViewById(R.id.appName)).getText().toString());
        container.findViewById(R.id.button).performClick();
        // Robolectric does not check resolvers by default, so the market: intent is recorded even
        // though nothing handles it.
        assertEquals("market://details?id=taltetra.ViuT", shadowOf(activity).getNextStartedActivity().getDataString());

        // No app handles market: then, only the web.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Registers one component whose filter accepts only https VIEW intents. With
        // checkActivities on, the market: link no longer resolves and the helper must fall back.
        ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);
        container.findViewById(R.id.button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=taltetra.ViuT",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With every listed package installed, both pickers run out of candidates and return null.
        install(pm, "taltetra.ViuT");
        assertNull(TaltetraAdsHelper.getNextAds(activity));
        assertNull(TaltetraAdsHelper.getNextRandomAds(activity));

        // The wheel banner's images stop shaking once the banner is replaced.
        TaltetraAdsHelper.loadWheelBanner(activity, container);
        // Lets the wheel banner start its repeating shake tasks before the views are removed.
        ShadowLooper.idleMainLooper(5, SECONDS);
        container.removeAllViews();
        ShadowLooper.idleMainLooper(5, SECONDS);
        // ZERO means no task is left on the main looper, so detaching the views cancelled every
        // pending shake callback.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void interstitialAndVideoScreens() {
        // Without an ad argument the intent carries only the screen extra, with no ad extra.
        TaltetraAdsHelper.showInterstitial(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaltetraAdsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TaltetraAdsHelper.INTERSTITIAL, intent.getIntExtra("screen", 0));
        assertFalse(intent.hasExtra("taltetraAds"));
        // Takes the fourth listed ad, so this relies on the list having at least four entries.
        TaltetraAds ad = TaltetraAdsHelper.getAds()[3];
        TaltetraAdsHelper.showInterstitial(activity, ad);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaltetraAdsHelper.INTERSTITIAL, intent.getIntExtra("screen", 0));
        // Compared by package name rather than identity, because the ad travels as a Serializable
        // extra.
        assertEquals(ad.getPackageName(), ((TaltetraAds) intent.getSerializableExtra("taltetraAds")).getPackageName());

        // The video plays over the content and closes itself when it ends.
        ViewGroup content = activity.findViewById(android.R.id.content);
        TaltetraAdsHelper.loadVideo(activity, "video-id");
        // loadVideo commits a fragment transaction; running it now lets the fragment and its view
        // be found.
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(content.findViewById(R.id.YouTubePlayerView));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.YouTubePlayerView) instanceof YouTubePlayerFragment);
        // Four seconds of main-looper time is enough for the overlay to remove itself.
        ShadowLooper.idleMainLooper(4, SECONDS);
        assertNull(content.findViewById(R.id.YouTubePlayerView));
        // Returns false when there is no screen left to remove.
        assertFalse(TaltetraAdsHelper.removeScreens(activity));

        TaltetraAdsHelper.loadVideo(activity, "video-id");
        activity.getFragmentManager().executePendingTransactions();
        // Returns true once it has taken the overlay view off the content.
        assertTrue(TaltetraAdsHelper.removeScreens(activity));
        assertNull(content.findViewById(R.id.YouTubePlayerView));
        // The fragment's removal is only pending until the transactions are executed.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentById(R.id.YouTubePlayerView));
    }

    /**
     * A PackageInfo with just its packageName set is enough for the package manager to report the
     * app as installed.
     */
    private static void install(ShadowPackageManager pm, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
    }
}
