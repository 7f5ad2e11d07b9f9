/*
 * Robolectric tests of MainActivity, run against the conversion server with fresh singletons for
 * each test. They cover the banner and coin counter, which menu items show and which screens they
 * open, and the timed coin popup that runs only while resumed. They also check the delayed
 * subscription check, a single install conversion and a single daily reminder over two starts, and
 * the back sequence through wheel, exit menu and exit. The access rules around the PLAYER time
 * window and the delayed free-trial offer come last. Time is advanced with idleMainLooper, so
 * timed steps depend on the exact delays used.
 */
package taltetra.backup247.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltetra.mappstreetmaster.store.StoreActivity;
import com.taltetra.mappstreetmaster.store.debug.DebugActivity;
import com.taltetra.mappstreetmaster.store.debug.Prefs;
import com.taltetra.mappstreetmaster.store.helpers.StoreHelper;
import com.taltetra.mappstreetmaster.store.helpers.SubscriptionHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;
import com.taltetra.mappstreetmaster.store.managers.PuzzleManager;
import com.taltetra.mappstreetmaster.store.managers.UserManager;
import com.taltetra.mappstreetmaster.tutorial.TutorialActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.ConversionServer;

import taltetra.backup247.Host;
import taltetra.backup247.R;
import taltetra.backup247.view.feedback.Feedback;
import taltetra.backup247.view.promotioncode.Promotion;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One minute in milliseconds.
     */
    private static final long MIN = 60000;

    @BeforeClass
    public static void server() throws Exception {
        // Runs before the application is created, so the app reads the server's address.
        Host.server();
    }

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the start's subscription check open its screen, and forgets that start. */
    private static void settle(Activity activity) {
        // One second is enough for the delayed subscription check to start its screen. The other
        // tests see nothing before this point and one screen after it.
        idle(1000);
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void startsWithBannerAndCoinCounterForUcUser() throws Exception {
        // A uc makes the toolbar show a coin counter, here with a sum of 7.
        UserManager.get().setUc("42");
        CoinsManager.get().setCoins(7);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup banner = activity.findViewById(R.id.banner_container);
        // Waits up to five seconds for the asynchronously loaded banner.
        assertTrue(Host.idleUntil(() -> banner.getChildCount() > 0));
        assertNotNull(banner.findViewById(R.id.spinWheel));
        ViewGroup toolbar = activity.findViewById(R.id.toolbar_container);
        assertEquals("7", ((TextView) toolbar.findViewById(R.id.sum)).getText().toString());
    }

    @Test
    public void menuHidesRemoveAdsWhenAdsFreeAndOpensEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No uc: no coin counter.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.toolbar_container)).getChildCount());
        settle(activity);

        // The menu is built and prepared by hand on a RoboMenu, so visibility can be checked
        // before and after the ads-free change.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.no_ads).isVisible());
        AdsManager.get().setAdsFree(true);
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.no_ads).isVisible());

        // Entries are paired by index with the screens below; the first one must also ask for the
        // REMOVE_ADS screen.
        int[] ids = {R.id.no_ads, R.id.feedback, R.id.promotion, R.id.tutorial, R.id.debug};
        Class<?>[] screens = {StoreActivity.class, Feedback.class, Promotion.class,
                TutorialActivity.class, DebugActivity.class};
        // Each click is followed by reading the one intent it started.
        for (int i = 0; i < ids.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(ids[i]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 0)
                assertEquals(StoreActivity.Screen.REMOVE_ADS, started.getSerializableExtra("screen"));
        }
    }

    @Test
    public void coinPopupAfterThreeMinutesOnlyWhileResumed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds short of three minutes: no coins yet.
        idle(3 * MIN - 2000);
        assertEquals(0, CoinsManager.get().coins);
        // Crossing three minutes grants 5 coins and shows the popup.
        idle(3000);
        assertEquals(5, CoinsManager.get().coins);
        assertNotNull(controller.get().findViewById(R.id.pop_ads));

        controller.pause();
        // While paused, four minutes pass with no reward.
        idle(4 * MIN);
        assertEquals(5, CoinsManager.get().coins);
        // No uc: resuming updates no coin counter, and prints no stack trace.
        PrintStream err = System.err;
        // Captures stderr during resume so the test can fail on any printed exception.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed));
        try {
            controller.resume();
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
        // After resuming, three more minutes plus one second add the next 5 coins, for a total of
        // 10.
        idle(3 * MIN + 1000);
        assertEquals(10, CoinsManager.get().coins);
        // No video screen opened by itself; the one screen is the subscription check's.
        Intent started;
        // Drains every started intent; each one must be the subscription screen.
        while ((started = shadowOf(controller.get()).getNextStartedActivity()) != null)
            assertEquals(StoreActivity.Screen.SUBSCRIBE, started.getSerializableExtra("screen"));
    }

    @Test
    public void startChecksSubscriptionReportsInstallOnceAndSetsOneReminder() throws Exception {
        ConversionServer server = Host.server();
        Application app = RuntimeEnvironment.getApplication();
        // The referrer's value 8 is the uc that installs() later matches, together with this
        // unique id.
        UserManager.get().setUniqueId("main-install");
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "ref=8"));
        // Runs the broadcast's pending main-looper work.
        idle(0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Two starts: the first must report the install and the second must not.
        for (int start = 0; start < 2; start++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The check is delayed; nothing is started for a result until a second has passed.
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            idle(1000);
            IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(9002, check.requestCode);
            assertEquals(StoreActivity.Screen.SUBSCRIBE, check.intent.getSerializableExtra("screen"));

            int reminders = 0;
            // Iterates over a copy so firing alarms inside the loop cannot change the list being
            // walked.
            for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
                if (receiver.equals(AlarmReceiver.class.getName())) {
                    reminders++;
                    assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                } else {
                    // Every alarm that is not the reminder is fired.
                    alarms.fireAlarm(alarm); // the install conversion, through S2SReceiver
                }
            }
            // Each start, the second included, leaves exactly one reminder, repeating daily.
            assertEquals(1, reminders);
            idle(0);
            int before = start;
            // On the first start the count rises within five seconds. On the second, idleUntil
            // runs its full wait and returns false, because no new install arrives.
            assertEquals(start == 0, Host.idleUntil(() -> installs(server) > before));
        }
        assertEquals(1, installs(server));
    }

    /**
     * Counts conversions for this unique id that have uc 8 and type installs, by joining them as
     * "8:installs".
     */
    private static int installs(ConversionServer server) {
        int n = 0;
        for (Map<String, String> c : server.conversions())
            if ("main-install".equals(c.get("unique_id")) && "8:installs".equals(c.get("uc") + ":" + c.get("type")))
                n++;
        return n;
    }

    @Test
    public void backClosesWheelThenOffersExitMenuWhoseIconClosesTheApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        assertTrue(Host.idleUntil(() -> banner.getChildCount() > 0));
        settle(activity);
        banner.findViewById(R.id.spinWheel).performClick();
        assertNotNull(activity.findViewById(R.id.main_wheel_layout));

        // The first back closes the wheel and starts nothing.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.main_wheel_layout));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second back opens the store's MAIN screen as an exit menu and saves the " OnExit"
        // mark, leading space included.
        activity.onBackPressed();
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.Screen.MAIN, menu.getSerializableExtra("screen"));
        assertTrue(menu.getBooleanExtra("exitApp", false));
        assertEquals(" OnExit", Prefs.getString(Prefs.ON_EXIT));

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, menu).setup().get();
        store.findViewById(R.id.exit_app).performClick();
        assertTrue(store.isFinishing());
        // Passes the store's result back to the main activity, and that result finishes it.
        shadowOf(activity).receiveResult(menu, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        assertTrue(activity.isFinishing());

        // Once the mark is saved, back leaves without the menu.
        Prefs.save(Prefs.ON_EXIT, " OnExit");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(second);
        second.onBackPressed();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
    }

    @Test
    public void accessRules() {
        // An expired PLAYER window ends at start; a live one is kept.
        PuzzleManager.get().setStartTimeReward(System.currentTimeMillis() - 180 * MIN);
        // A start time 180 minutes old is handled as expired: the start makes the user UC, clears
        // the time and blocks access.
        UserManager.get().setUserType(SubscriptionHelper.PLAYER);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SubscriptionHelper.UC, UserManager.get().userType);
        assertEquals(0, PuzzleManager.get().startTimeReward);
        assertTrue(SubscriptionHelper.needBlock());

        // A start time 10 minutes old is live: the start makes the user PLAYER and keeps the time.
        long live = System.currentTimeMillis() - 10 * MIN;
        PuzzleManager.get().setStartTimeReward(live);
        UserManager.get().setUserType(SubscriptionHelper.UC);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(SubscriptionHelper.PLAYER, UserManager.get().userType);
        assertEquals(live, PuzzleManager.get().startTimeReward);
        assertFalse(SubscriptionHelper.needBlock());
        UserManager.get().setUserType(SubscriptionHelper.UC);
        // As a subscriber, a UC user is not blocked either.
        UserManager.get().setSubscriber(true);
        assertFalse(SubscriptionHelper.needBlock());

        long now = System.currentTimeMillis();
        // Within a DAY window, a time one second old blocks and one two days old does not.
        assertTrue(SubscriptionHelper.needTimeCheckBlock(now - 1000, SubscriptionHelper.DAY));
        assertFalse(SubscriptionHelper.needTimeCheckBlock(now - 2L * SubscriptionHelper.DAY, SubscriptionHelper.DAY));

        // Forgets the start's subscription screen so that only the offer's intent is read below.
        settle(activity);
        // The free-trial offer opens after its delay, and never for ads-free users.
        StoreHelper.openOptionScreen(activity);
        // The offer is not started at once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1500);
        // After 1.5 seconds the MAIN screen opens with the freeTrail flag.
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertTrue(offer.getBooleanExtra("freeTrail", false));
        assertEquals(StoreActivity.Screen.MAIN, offer.getSerializableExtra("screen"));
        // Once the user is ads-free, no offer opens even after the same delay.
        AdsManager.get().setAdsFree(true);
        StoreHelper.openOptionScreen(activity);
        idle(1500);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
