package taltetra.backup247;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import taltetra.backup247.backup.MainActivity;

/**
 * Starts the app in its host (README: mvn test -Dtest=AppStart): the conversion server stand-in on
 * a free port with the app pointed at it, then MyApp and MainActivity; prints what the screen
 * shows and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    // Runs before Robolectric creates MyApp, so ApiS2S reads the setting.
    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Test
    public void start() throws Exception {
        // Resets manager singletons left behind by other test classes in the same JVM.
        Host.newProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup banner = activity.findViewById(R.id.banner_container);
        // The result is not checked, so the screen is printed and saved even if the banner never
        // arrived.
        Host.idleUntil(() -> banner.getChildCount() > 0);

        View root = activity.getWindow().getDecorView();
        System.out.println("MainActivity shows:");
        print(root);
        // The decor view covers the whole window, so the picture includes the toolbar.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static void print(View view) {
        // A hidden view and all its children are skipped.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Text views with empty text are left out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
