/*
 * Tests the lucky wheel. It covers opening it from the banner, checking by pixels and rotation
 * that the pie stops on its target slice, the reward each slice kind gives, and the order in which
 * removeScreens closes the popup and then the wheel. setUp resets the static spin counter, mute
 * flag and video extra text, which otherwise carry over between tests.
 */
package com.taltetra.mappstreetmaster.wheel;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.ads.VideoRewardReadyAds;
import com.taltetra.mappstreetmaster.store.helpers.ViewHelper;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import taltetra.backup247.Host;
import taltetra.backup247.backup.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WheelHelperTest {

    @BeforeClass
    public static void server() throws Exception {
        // Points the app at the conversion server before Robolectric creates the application.
        Host.server();
    }

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        WheelHelper.spins = 0;
        WheelHelper.muteSound = false;
        VideoRewardReadyAds.extraTxt = "";
    }

    /** From its start: the in-house banner's button opens the wheel, which spins once. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerSpinsWheelThenRemoveScreensClosesPopupThenWheel() throws Exception {
        // The banner loads asynchronously, so the test waits up to five seconds for its spinWheel
        // button.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(Host.idleUntil(() -> activity.findViewById(R.id.spinWheel) != null));
        activity.findViewById(R.id.spinWheel).performClick();
        View wheel = content.findViewById(R.id.main_wheel_layout);
        LuckyWheelView lucky = wheel.findViewById(R.id.luckyWheel);

        // The banner click starts exactly one spin.
        assertEquals(1, WheelHelper.spins);
        // Five seconds of looper time lets the pie stop and the reward popup appear.
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertFalse(lucky.getPielView().isRunning());
        assertNotNull(content.findViewById(R.id.pop_ads));
        // A screenshot shows the pointer at the top, over the winning slice's colour.
        Bitmap shot = Bitmap.createBitmap(lucky.getWidth(), lucky.getHeight(), Bitmap.Config.ARGB_8888);
        lucky.draw(new Canvas(shot));
        // size is a tenth of the wheel width and x its horizontal centre; y = size/5 samples a
        // point near the top edge.
        int size = lucky.getWidth() / 10, x = lucky.getWidth() / 2;
        float slice = 360f / WheelHelper.data.size();
        // Finds the slice under the top pointer. Take the rotation modulo 360, subtract it from
        // 360 and divide by the slice angle. For example, with 8 slices of 45° and a rotation of
        // 1000°: 1000 % 360 = 280, 360 - 280 = 80, and 80 / 45 truncates to slice 1.
        int won = (int) ((360 - lucky.getPielView().getRotation() % 360) / slice);
        // The centre column near the top must be the pointer's colour.
        assertEquals(Color.parseColor("#0D47A1"), shot.getPixel(x, size / 5));
        // A little right of the pointer the slice itself shows. Even-indexed and odd-indexed
        // slices alternate between the two colours.
        assertEquals(Color.parseColor(won % 2 == 0 ? "#FFC107" : "#FF5722"), shot.getPixel(x + size * 3 / 5, size / 5));
        int views = content.getChildCount();
        // Calling show while the wheel is already open must not add another layout.
        WheelHelper.show(activity, false);
        assertEquals(views, content.getChildCount());

        // The first call removes only the popup, keeping the same wheel instance and its spin
        // count.
        assertTrue(ViewHelper.removeScreens(activity));
        assertNull(content.findViewById(R.id.pop_ads));
        assertSame(wheel, content.findViewById(R.id.main_wheel_layout));
        assertEquals(1, WheelHelper.spins);
        // The second call closes the wheel and resets the spin count to 0; with nothing left, the
        // third call returns false.
        assertTrue(ViewHelper.removeScreens(activity));
        assertNull(content.findViewById(R.id.main_wheel_layout));
        assertEquals(0, WheelHelper.spins);
        assertFalse(ViewHelper.removeScreens(activity));
    }

    /** Slices: 0 none, 1 video, 2 native ad, 3 coins; the native stand-in has no content. */
    @Test
    public void spinStopsOnTargetAndEachSliceKindRewards() {
        // Opens the wheel directly with show, not through the banner.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WheelHelper.show(activity, false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        LuckyWheelView wheel = activity.findViewById(R.id.luckyWheel);
        // The mute button toggles the static flag.
        activity.findViewById(R.id.mute).performClick();
        assertTrue(WheelHelper.muteSound);

        int coins = CoinsManager.get().coins;
        // Slice 3 pays out 3 coins.
        spin(wheel, 3);
        assertEquals(coins + 3, CoinsManager.get().coins);
        closesAfter(content, 4);

        // Slice 0 gives nothing and shows the losing image.
        spin(wheel, 0);
        assertEquals(R.drawable._you_lose, image(activity, R.id.text_image));
        closesAfter(content, 4);

        // The video slice sets the extra text only when its popup closes, not on landing.
        spin(wheel, 1);
        assertEquals("", VideoRewardReadyAds.extraTxt);
        // Forgets activities started so far, so the for-result check below sees what closing the
        // popup starts.
        shadowOf(activity).clearNextStartedActivities();
        closesAfter(content, 6);
        assertEquals("wheel ", VideoRewardReadyAds.extraTxt);
        // The video the start preloaded: the in-house one.
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("screen", 0));

        // The empty native ad falls back to a free app that is not installed.
        spin(wheel, 2);
        // reward_text names the offered app; clicking the image opens its market page and also
        // closes the popup.
        String app = ((TextView) activity.findViewById(R.id.reward_text)).getText().toString();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.text_image).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        assertFalse(app.isEmpty());
        assertTrue(url, url.startsWith("market://details?id=taltetra."));
        assertNull(content.findViewById(R.id.pop_ads));

        // Installs five packages before the next spin.
        for (String p : new String[]{"futuresms", "lifeguard", "lifesaver", "horoscope", "silentmanager"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "taltetra." + p;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        // With those packages installed, landing on slice 6 shows the losing image.
        spin(wheel, 6);
        assertEquals(R.drawable._you_lose, image(activity, R.id.text_image));
    }

    /**
     * Spins to a target index, then checks that a play tap during the spin is ignored and that the
     * pie stops on the target.
     */
    private static void spin(LuckyWheelView wheel, int target) {
        wheel.startLuckyWheelWithTargetIndex(target);
        assertTrue(wheel.getPielView().isRunning());
        wheel.getRootView().findViewById(R.id.play).performClick();
        // The count stays 0 after the tap while the pie turns.
        assertEquals(0, WheelHelper.spins); // taps while it turns are ignored
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertFalse(wheel.getPielView().isRunning());
        // The slice under the pointer at the top once the pie has stopped.
        float slice = 360f / WheelHelper.data.size();
        // The same rotation-to-slice formula as the screenshot check uses.
        assertEquals(target, (int) ((360 - wheel.getPielView().getRotation() % 360) / slice));
    }

    /**
     * Requires the popup to be showing now and gone after the given number of seconds.
     */
    private static void closesAfter(ViewGroup content, int seconds) {
        assertNotNull(content.findViewById(R.id.pop_ads));
        ShadowLooper.idleMainLooper(seconds, SECONDS);
        assertNull(content.findViewById(R.id.pop_ads));
    }

    /**
     * Returns the resource id the ImageView's drawable was created from.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
