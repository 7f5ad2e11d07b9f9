package taltetra.backup247;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltetra.mappstreetmaster.store.helpers.AdsHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;
import com.taltetra.mappstreetmaster.store.managers.PuzzleManager;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.ConversionServer;
import taltetra.backup247.view.buttons.TextGroupManager;

/**
 * The host's part, shared by the start and the tests: the conversion server stand-in, media info
 * for the raw sounds, a new process's static state, and waiting for network answers.
 */
public final class Host {

    private static ConversionServer server;

    /**
     * Starts the server once and points the app at it; call before Robolectric creates MyApp
     * (from a @BeforeClass method).
     */
    public static synchronized ConversionServer server() throws Exception {
        // Kept for the whole JVM, so later test classes reuse the same server and the conversions
        // it has recorded.
        if (server == null) {
            // Port 0 takes any free port; url() reports the one chosen.
            server = ConversionServer.start(0, new File("stubs/server/data"));
            // The app reads this while starting, so it must be set before MyApp is created.
            System.setProperty("s2s.url", server.url());
        }
        return server;
    }

    /** As after a new process: the managers reload from their saved state. */
    public static void newProcess() throws Exception {
        // Every raw sound reports 1000 ms with no preparation delay, so players prepare at once
        // and end after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (Class<?> c : new Class<?>[]{UserManager.class, AdsManager.class, CoinsManager.class,
                PuzzleManager.class, TextGroupManager.class}) {
            // Each manager holds its singleton in a static field named instance. Nulling it makes
            // the next get() reload from saved state.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // waterfall is static too and would otherwise carry over between tests.
        AdsHelper.waterfall = false;
    }

    /** Runs the main looper until done holds or five seconds pass; answers come on other threads. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give about five seconds. The sleep gives other threads time to post
        // their answers before the looper runs.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the last check, so false means the wait ran out.
        return done.getAsBoolean();
    }
}
