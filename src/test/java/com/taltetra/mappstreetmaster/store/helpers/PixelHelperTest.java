/*
 * Tests the install referrer broadcast, the conversion pixels sent through the local
 * ConversionServer, and the marker files under the external backup directory. referrer broadcasts
 * an INSTALL_REFERRER intent and idles the main looper so the receiver runs at once. sent reads
 * the server's recorded conversions for one unique id as uc:type strings. The alarm test schedules
 * each pixel mode through PixelHelper.sendWithDelay and fires the alarm into S2SReceiver. It does
 * this across runs that clear the flags, the marker files, or both. Because one server serves the
 * whole class, each test uses its own unique id to filter results.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.taltetra.mappstreetmaster.purchase.S2SReceiver;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.ConversionServer;
import taltetra.backup247.Host;
import taltetra.backup247.utils.GeneralUtil;

/** Install referrer, conversion pixels through the server, and their marker files. */
@RunWith(RobolectricTestRunner.class)
public class PixelHelperTest {

    /**
     * Started once for the class; tests tell their conversions apart by unique_id.
     */
    private static ConversionServer server;
    private Application app;
    private File backup;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Host.server();
    }

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        app = RuntimeEnvironment.getApplication();
        // The marker files are checked in this directory.
        backup = new File(Environment.getExternalStorageDirectory(), "backup");
    }

    private void referrer(String value) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Entries keep the server's order, so the final list equality also checks the order of
     * sending.
     */
    private static List<String> sent(String uniqueId) {
        List<String> sent = new ArrayList<>();
        for (Map<String, String> c : server.conversions())
            if (uniqueId.equals(c.get("unique_id")))
                sent.add(c.get("uc") + ":" + c.get("type"));
        return sent;
    }

    @Test
    public void referrerSetsUcFromFirstDigit() {
        // A referrer without a digit leaves uc empty and userType 0. The second referrer keeps
        // everything from the first digit on, "7&c=9", and marks the user as UC.
        referrer("utm_source=none");
        assertEquals("", UserManager.get().getUc());
        assertEquals(0, UserManager.get().userType);
        referrer("utm_source=ads7&c=9");
        assertEquals("7&c=9", UserManager.get().getUc());
        assertEquals(SubscriptionHelper.UC, UserManager.get().userType);
    }

    @Test
    public void alarmsSendEachConversionOnce() throws Exception {
        UserManager.get().setUniqueId("conv-a");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // 0: sends; 1: flags set, markers gone; 2: reinstalled (flags gone), markers left; 3: neither
        int expected = 0;
        for (int run = 0; run < 4; run++) {
            // Only runs 0 and 3 send, so each of the four conversions must reach the server
            // exactly twice.
            boolean sends = run == 0 || run == 3;
            if (run == 2) {
                app.getSharedPreferences(UserManager.CLASS_NAME, 0).edit().clear().commit();
                Host.newProcess();
                UserManager.get().setUniqueId("conv-a");
                // After the flags and prefs are cleared, checkFlag on indexes 0 to 3 runs in the
                // new process, so run 2 starts with no saved flags.
                for (int i = 0; i < 4; i++)
                    SubscriptionHelper.checkFlag(i);
            } else if (run > 0) {
                for (File f : backup.listFiles())
                    f.delete();
            }
            referrer("ref=42");
            // The expected list below is in sending order, so this mode order fixes it. Mode 1
            // goes last because it first clears uc, and the conversion must still carry 42.
            for (int mode : new int[]{0, 2, 3, 1}) {
                if (mode == 1)
                    UserManager.get().setUc(""); // as after a subscription: only the temp uc is left
                long now = System.currentTimeMillis();
                PixelHelper.sendWithDelay(mode);
                ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                assertEquals(S2SReceiver.class.getName(), intent.getComponent().getClassName());
                assertEquals(mode, intent.getIntExtra("mode", -1));
                // Mode 1 is scheduled 15 * 60 * 1000 = 900000 ms ahead, and the other modes at
                // once; the 1000 ms tolerance covers the time the call takes.
                assertEquals(now + (mode == 1 ? 15 * 60 * 1000 : 0), alarm.triggerAtTime, 1000);
                alarms.fireAlarm(alarm);
                shadowOf(Looper.getMainLooper()).idle();
                if (sends) {
                    // Copied into n so that the lambda captures an effectively final value.
                    int n = ++expected;
                    assertTrue(Host.idleUntil(() -> sent("conv-a").size() == n));
                }
            }
            UserManager user = UserManager.get();
            if (sends)
                assertTrue(Host.idleUntil(() -> user.installed && user.leads && user.sale && user.engaged));
        }
        // Each conversion carries uc 42 from the ref=42 referrer, and the four entries must appear
        // twice, once for each sending run.
        List<String> once = Arrays.asList("42:installs", "42:leads", "42:sales", "42:engagements");
        List<String> twice = new ArrayList<>(once);
        twice.addAll(once);
        assertEquals(twice, sent("conv-a"));
    }

    @Test
    public void knownUserIsMarkedAndSentNothing() throws Exception {
        UserManager.get().setUniqueId("conv-b");
        server.register("conv-b");
        referrer("ref=5");
        // The receiver is called directly with mode 0 rather than through an alarm.
        new S2SReceiver().onReceive(app, new Intent().putExtra("mode", 0));
        // A unique id already registered on the server makes the user REGISTERED, leaves installed
        // false and records nothing.
        assertTrue(Host.idleUntil(() -> UserManager.get().userType == SubscriptionHelper.REGISTERED));
        assertFalse(UserManager.get().installed);
        assertEquals(Collections.emptyList(), sent("conv-b"));
    }

    @Test
    public void markerFiles() throws Exception {
        assertFalse(SubscriptionHelper.checkIfExist(1));
        assertFalse(SubscriptionHelper.checkFlag(1));
        // checkFlag(1) leaves a marker named from the package name plus _map_admin01.sys, so both
        // checks now return true.
        assertTrue(new File(backup, app.getPackageName() + "_map_admin01.sys").exists());
        assertTrue(SubscriptionHelper.checkIfExist(1));
        assertTrue(SubscriptionHelper.checkFlag(1));
        assertFalse(SubscriptionHelper.checkIfExist(2));
        // checkIfExist alone creates nothing: index 2 stays absent after two calls.
        assertFalse(SubscriptionHelper.checkIfExist(2));
        assertFalse(GeneralUtil.checkFlag());
        // GeneralUtil.checkFlag returns false the first time and true afterwards.
        assertTrue(GeneralUtil.checkFlag());

        UserManager.get().setUc("8");
        assertFalse(SubscriptionHelper.referrerReset()); // the package's own markers don't count
        // Only a marker without the package prefix makes referrerReset return true and clear uc.
        assertTrue(new File(backup, "map_admin02.sys").createNewFile());
        assertTrue(SubscriptionHelper.referrerReset());
        assertEquals("", UserManager.get().getUc());
    }
}
