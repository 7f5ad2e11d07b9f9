package com.taltetra.mappstreetmaster.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.ads.Offerwall;
import com.taltetra.mappstreetmaster.store.ads.TaltetraAdsActivity;
import com.taltetra.mappstreetmaster.store.debug.Prefs;
import com.taltetra.mappstreetmaster.store.helpers.StoreHelper;
import com.taltetra.mappstreetmaster.store.helpers.SubscriptionHelper;
import com.taltetra.mappstreetmaster.store.helpers.TaltetraAdsHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;
import com.taltetra.mappstreetmaster.store.managers.PuzzleManager;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import taltetra.backup247.Host;
import taltetra.backup247.backup.MainActivity;

/** The store's puzzle, coins, remove-ads, subscription and offer wall screens. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    private static final String DEVICE = "device-1";

    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        BillingService.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StoreActivity open(Intent intent) {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        idle();
        shadowOf(store).clearNextStartedActivities();
        return store;
    }

    private static Intent screen(StoreActivity.Screen screen) {
        return new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("screen", screen);
    }

    /** Taps a card's button: 0 is the free trial, 1 the puzzle, 2 the coins; one more after the exit icon. */
    private static void card(StoreActivity store, int i) {
        ((ViewGroup) store.findViewById(R.id.screens_container)).getChildAt(i).findViewById(R.id.button).performClick();
    }

    /** Taps a piece; the waterfall ends in the in-house video, whose end is fed back. */
    private static void watch(StoreActivity store, int clickId) {
        store.findViewById(clickId).performClick();
        idle();
        IntentForResult video = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(TaltetraAdsActivity.class.getName(), video.intent.getComponent().getClassName());
        assertEquals(3, video.intent.getIntExtra("screen", 0));
        assertEquals(800, video.requestCode);
        shadowOf(store).receiveResult(video.intent, Activity.RESULT_OK,
                new Intent().putExtra("taltetraAds", TaltetraAdsHelper.getAds()[0]));
        idle();
    }

    private static void assertRefresh(StoreActivity store, boolean needRefresh) {
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertEquals(needRefresh, shadowOf(store).getResultIntent().getBooleanExtra("needRefresh", !needRefresh));
    }

    @Test
    public void puzzleRewardGivesTwoHoursAsPlayer() {
        StoreActivity store = open(screen(StoreActivity.Screen.MAIN));
        card(store, 1);
        int[] clicks = {R.id.puzzle_1_click, R.id.puzzle_2_click, R.id.puzzle_3_click, R.id.puzzle_4_click};
        int[] pieces = {R.id.puzzle_1, R.id.puzzle_2, R.id.puzzle_3, R.id.puzzle_4};
        int[] left = {1, 1, 1, 1};
        View reward = store.findViewById(R.id.getReward_click);
        for (int piece : new int[]{3, 1, 4, 2}) {
            assertFalse(reward.isEnabled());
            watch(store, clicks[piece - 1]);
            left[piece - 1] = 0;
            assertArrayEquals(left, PuzzleManager.get().getPieces());
            assertEquals(View.INVISIBLE, store.findViewById(pieces[piece - 1]).getVisibility());
            reward = store.findViewById(R.id.getReward_click);
        }
        assertTrue(reward.isEnabled());
        long before = System.currentTimeMillis();
        reward.performClick();
        assertEquals(SubscriptionHelper.PLAYER, UserManager.get().userType);
        assertTrue(PuzzleManager.get().startTimeReward >= before);
        assertArrayEquals(new int[]{1, 1, 1, 1}, PuzzleManager.get().getPieces());
        assertRefresh(store, true);
    }

    /** Back on the puzzle, also once redrawn after a video, goes through Runnables.offerwallCoins. */
    @Test
    public void backOnPuzzle() {
        Intent main = screen(StoreActivity.Screen.MAIN);
        StoreActivity store = open(main);
        card(store, 1);
        store.onBackPressed();
        assertTrue(store.isFinishing());
        IntentForResult again = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(9000, again.requestCode);
        assertEquals(StoreActivity.Screen.MAIN, again.intent.getSerializableExtra("screen"));

        store = open(main.putExtra("closeScreen", true));
        card(store, 1);
        watch(store, R.id.puzzle_2_click);
        store.onBackPressed();
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
    }

    @Test
    public void redeemCoins() {
        CoinsManager.get().addPoints(29);
        StoreActivity store = open(screen(StoreActivity.Screen.MAIN));
        card(store, 2);
        idle();
        // "Gain Coins": the offer wall has nothing to show, so nothing opens; the store closes, nothing is charged.
        assertNull(shadowOf(store).getNextStartedActivity());
        assertTrue(store.isFinishing());
        assertEquals(29, CoinsManager.get().coins);

        // The exit menu: the exit icon, then the three cards.
        CoinsManager.get().addPoints(1);
        store = open(screen(StoreActivity.Screen.MAIN).putExtra("exitApp", true));
        ViewGroup cards = store.findViewById(R.id.screens_container);
        assertEquals(4, cards.getChildCount());
        assertNotNull(cards.getChildAt(0).findViewById(R.id.exit_app));
        card(store, 3);
        assertEquals(0, CoinsManager.get().coins);
        assertEquals(SubscriptionHelper.PLAYER, UserManager.get().userType);
        assertTrue(PuzzleManager.get().startTimeReward > 0);
        assertRefresh(store, true);
    }

    @Test
    public void removeAdsOnlyWhenPaid() {
        StoreActivity store = open(screen(StoreActivity.Screen.REMOVE_ADS));
        View button = store.findViewById(R.id.remove_ads_click);
        button.performClick();
        idle();
        assertFalse(AdsManager.get().adsFree);
        assertFalse(store.isFinishing());

        BillingService.allowPurchases(true);
        button.performClick();
        idle();
        assertTrue(AdsManager.get().adsFree);
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
    }

    /** Runs the subscribe screen and hands its result back to the caller. */
    private static StoreActivity subscribe(MainActivity host, IntentForResult check) {
        StoreActivity store = open(check.intent);
        shadowOf(host).receiveResult(check.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        return store;
    }

    @Test
    public void subscription() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        IntentForResult check = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9002, check.requestCode);

        UserManager.get().setSubscriber(true);
        assertRefresh(subscribe(host, check), false);
        assertFalse(UserManager.get().subscriber);
        assertFalse(host.isFinishing());

        BillingService.own("sub_2", DEVICE, true);
        assertRefresh(subscribe(host, check), true);
        assertTrue(UserManager.get().subscriber);
        assertTrue(AdsManager.get().adsFree);
        assertEquals(103, UserManager.get().userType);
        assertTrue(host.isFinishing());
        assertTrue(host.getIntent().filterEquals(shadowOf(host).getNextStartedActivity()));

        // Bought on another device: not a subscriber here.
        BillingService.own("sub_2", "other-device", true);
        subscribe(host, check);
        assertFalse(UserManager.get().subscriber);
    }

    /** The free-trial offer from MainActivity shows only the trial card; a paid trial makes a subscriber. */
    @Test
    public void freeTrialOnlyWhenPaid() {
        UserManager.get().setUc("42");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(9002, shadowOf(host).getNextStartedActivityForResult().requestCode);
        StoreHelper.openOptionScreen(host);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        IntentForResult offer = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9000, offer.requestCode);
        StoreActivity store = open(offer.intent);
        ViewGroup cards = store.findViewById(R.id.screens_container);
        assertEquals("Free Trial (7 days)", ((TextView) cards.getChildAt(0).findViewById(R.id.txt_1)).getText().toString());
        assertEquals(View.GONE, cards.getChildAt(1).getVisibility());
        assertEquals(View.GONE, cards.getChildAt(2).getVisibility());

        card(store, 0);
        idle();
        assertFalse(UserManager.get().subscriber);
        assertFalse(store.isFinishing());

        BillingService.allowPurchases(true);
        card(store, 0);
        idle();
        assertTrue(UserManager.get().subscriber);
        assertTrue(AdsManager.get().adsFree);
        assertEquals("", UserManager.get().getUc());
        assertRefresh(store, true);
        shadowOf(host).receiveResult(offer.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        assertTrue(host.isFinishing());
        assertTrue(host.getIntent().filterEquals(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void offerwall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup toolbar = main.findViewById(R.id.toolbar_container);
        assertEquals(0, toolbar.getChildCount());
        UserManager.get().setUc("42");
        CoinsManager.get().addPoints(7);
        Offerwall.set(main);
        Offerwall.set(main);
        assertEquals(1, toolbar.getChildCount());
        CoinsManager.get().addPoints(5);
        Offerwall.updatePoints(main);
        assertEquals("12", ((TextView) main.findViewById(R.id.sum)).getText().toString());

        main.findViewById(R.id.coin_l).performClick();
        IntentForResult wall = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9003, wall.requestCode);
        StoreActivity store = open(wall.intent);
        store.onActivityResult(1, Activity.RESULT_OK, null);
        idle();
        assertNull(shadowOf(store).getNextStartedActivity());
        assertFalse(store.isFinishing());

        // Blocked user: the exit menu opens, then the screen closes with RESULT_OK.
        store.onActivityResult(1234, Activity.RESULT_OK, null);
        idle();
        assertEquals(12, CoinsManager.get().coins);
        IntentForResult menu = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(StoreActivity.PUZZLE_RESULT, menu.requestCode);
        assertTrue(menu.intent.getBooleanExtra("exitApp", false));
        assertEquals(Prefs.ON_EXIT, Prefs.getString(Prefs.ON_EXIT));
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());

        UserManager.get().setUserType(SubscriptionHelper.PLAYER);
        store = open(wall.intent);
        store.onActivityResult(1234, Activity.RESULT_OK, null);
        idle();
        assertNull(shadowOf(store).getNextStartedActivity());
        assertTrue(store.isFinishing());
    }
}
