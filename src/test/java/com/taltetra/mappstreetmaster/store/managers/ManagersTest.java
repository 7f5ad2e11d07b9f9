/*
 * Checks that state written by the managers, the billing purchase check and Prefs is reloaded
 * after a simulated new process. Host.newProcess clears each manager's static instance, so every
 * get() after the second call must rebuild its state from storage. The conversion server is
 * started once per class, before the application is created.
 */
package com.taltetra.mappstreetmaster.store.managers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.BillingService;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.purchase.Purchase;
import com.taltetra.mappstreetmaster.store.StoreActivity;
import com.taltetra.mappstreetmaster.store.debug.Prefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taltetra.backup247.Host;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Host.server sets the s2s.url system property, so it has to run before Robolectric
        // creates the application.
        Host.server();
    }

    @Test
    public void savedStateSurvivesNewProcess() throws Exception {
        Host.newProcess();
        // Starts from cleared singletons and a reset billing fake.
        BillingService.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The device id set here is the same "device-1" handed to own() and later expected as the
        // purchase's developer payload.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The third argument matches the isAutoRenewing assertion after the restart.
        BillingService.own(app.getString(R.string.sku_1), "device-1", true);
        UserManager.get().setUc("31");
        // The subscription check stores the owned purchase
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, new Intent(app, StoreActivity.class)
                .putExtra("screen", StoreActivity.Screen.SUBSCRIBE)).setup().get();
        // Drains the main looper so the subscription check can record the purchase and finish the
        // store screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isFinishing());
        CoinsManager.get().addPoints(40);
        // 40 added minus 5 charged gives the 35 checked after the restart.
        CoinsManager.get().chargePoints(5);
        AdsManager.get().setBannerAdTypes(new Integer[]{4, 2});
        PuzzleManager.get().setPieces(new int[]{0, 1, 0, 1});
        PuzzleManager.get().setStartTimeReward(1234L);
        Prefs.save(Prefs.ON_EXIT, "exit");
        Prefs.save(Prefs.INST_COUNTER, 7);
        Prefs.save(Prefs.START_AD_ONCE, true);

        // Drops every manager instance; everything below reads the reloaded state.
        Host.newProcess();

        UserManager user = UserManager.get();
        assertTrue(user.subscriber);
        assertEquals(103, user.userType);
        // The uc set before does not come back as the uc itself; only the temporary uc holds "31".
        assertEquals("", user.getUc());
        assertEquals("31", user.getTempUc());
        Purchase purchase = user.getPurchase();
        assertEquals(app.getString(R.string.sku_1), purchase.getSku());
        assertEquals("device-1", purchase.getDeveloperPayload());
        assertTrue(purchase.isAutoRenewing());
        // Owning the subscription leaves the reloaded ads manager ads-free.
        assertTrue(AdsManager.get().adsFree);
        assertArrayEquals(new Integer[]{4, 2}, AdsManager.get().BannerAdTypes);
        assertEquals(35, CoinsManager.get().coins);
        assertArrayEquals(new int[]{0, 1, 0, 1}, PuzzleManager.get().getPieces());
        assertEquals(1234L, PuzzleManager.get().startTimeReward);
        assertEquals("exit", Prefs.getString(Prefs.ON_EXIT));
        assertEquals(7, Prefs.getInt(Prefs.INST_COUNTER));
        assertTrue(Prefs.getBoolean(Prefs.START_AD_ONCE));
    }
}
