/*
 * Exercises NativeAds on a plain Activity. start fills a container along the served native order,
 * and onCreateViewHolder builds list cells. dialog and dialogInfo show a dialog with an ads_cont
 * slot, and setupNativeAdView fills a container from a Heyzap NativeAd. The main looper is idled
 * before the view assertions so that posted view work has run, and each dialog is fetched through
 * ShadowDialog.getLatestDialog. The ads-free flag is set only at the end, because it changes the
 * shared AdsManager state that the earlier steps read.
 */
package com.taltetra.mappstreetmaster.store.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import taltetra.backup247.Host;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void nativeAdsReachWheelNative() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The served order.
        AdsManager.get().setNativeAdTypes(new Integer[]{2, 3, 4});

        FrameLayout box = new FrameLayout(host);
        NativeAds.start(host, box, NativeAds.NATIVE_HEIGHT_300);
        idleMainLooper();
        // With the order {2, 3, 4}, the box ends up with exactly one child: the wheel view, with
        // no banner_bg.
        assertEquals(1, box.getChildCount());
        assertNotNull(box.findViewById(R.id.spinWheel));
        assertNull(box.findViewById(R.id.banner_bg));

        // The first call passes a layout id and gets back a view holding appName. The second
        // passes layout 0 plus a height, and its view holds banner_bg only after the looper idles.
        View cell = NativeAds.onCreateViewHolder(host, box, 0, R.layout.taltetra_banner, 0);
        assertNotNull(cell.findViewById(R.id.appName));
        View adCell = NativeAds.onCreateViewHolder(host, box, 1, 0, NativeAds.NATIVE_HEIGHT_120);
        idleMainLooper();
        assertNotNull(adCell.findViewById(R.id.banner_bg));

        // The one-slot array lets the lambda count its runs. Clicking button_b must close the
        // dialog and run the callback exactly once.
        int[] ran = {0};
        NativeAds.dialog(host, "Title", "Text", () -> ran[0]++);
        idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.ads_cont).findViewById(R.id.spinWheel));
        dialog.findViewById(R.id.button_b).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, ran[0]);

        // A null callback is accepted. Clicking button_more_apps closes the dialog, and the host
        // then contains main_wheel_layout.
        NativeAds.dialog(host, "Title", "Text", null);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_more_apps).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(host.findViewById(R.id.main_wheel_layout));

        NativeAds.dialogInfo(host, "Title", "Text", null);
        idleMainLooper();
        dialog = ShadowDialog.getLatestDialog();
        // dialogInfo keeps button_a INVISIBLE but still fills ads_cont with the wheel.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.button_a).getVisibility());
        assertNotNull(dialog.findViewById(R.id.ads_cont).findViewById(R.id.spinWheel));
        dialog.findViewById(R.id.button_b).performClick();
        assertFalse(dialog.isShowing());

        // A Heyzap ad that fails moves on; one that loads shows in its container.
        AdsManager.get().setNativeAdTypes(new Integer[]{9, 4});
        FrameLayout next = new FrameLayout(host);
        NativeAds.start(host, next, NativeAds.NATIVE_HEIGHT_300);
        idleMainLooper();
        assertNotNull(next.findViewById(R.id.spinWheel));
        // Minimal anonymous implementations supply a fixed title and a 1x1 image at a localhost
        // URL. setupNativeAdView must copy that title into appName inside the given container.
        com.heyzap.sdk.ads.NativeAd.Image image = new com.heyzap.sdk.ads.NativeAd.Image() {
            public String getUrl() { return "http://localhost/icon.png"; }
            public int getWidth() { return 1; }
            public int getHeight() { return 1; }
        };
        com.heyzap.sdk.ads.NativeAd heyzap = new com.heyzap.sdk.ads.NativeAd() {
            public String getTitle() { return "Heyzap app"; }
            public Image getIcon() { return image; }
            public Image getCoverImage() { return image; }
        };
        NativeAds.setupNativeAdView(host, heyzap, NativeAds.NATIVE_HEIGHT_120, next);
        assertEquals("Heyzap app", ((TextView) next.findViewById(R.id.appName)).getText().toString());

        AdsManager.get().setAdsFree(true);
        AdsManager.get().setNativeAdTypes(new Integer[]{4});
        NativeAds.dialog(host, "Title", "Text", null);
        idleMainLooper();
        dialog = ShadowDialog.getLatestDialog();
        // In ads-free mode, the more-apps button is INVISIBLE and ads_cont stays empty even with
        // the order {4}.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.button_more_apps).getVisibility());
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.ads_cont)).getChildCount());
    }
}
