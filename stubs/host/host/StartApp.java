/*
 * HOST LAUNCHER (the start command; not a test of the app). Robolectric is this app's host here:
 * it starts the stand-in server on live_url's port, launches SplashActivity as Android's launcher
 * does (MAIN/LAUNCHER intent), follows it to the screen it routes to, prints that screen (activity,
 * title, visible texts) and writes a PNG of it to target/start-screen.png.
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrivo.dhub.R;
import com.jalrivo.dhub.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        com.facebook.soloader.SoLoader.setInTestMode();
        StubServer server = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.live_url)).getPort());
        // The finally block stops the server even when a step below throws, so a failed run does
        // not leave the port taken.
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() takes the splash through create, start and resume, as the launcher would.
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            Intent next = null;
            // Polls for up to 10 seconds, every 20 ms. Idling the main looper runs the splash's
            // posted and delayed work until it starts another activity. If none starts in time,
            // next stays null and the next line throws a NullPointerException.
            for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            // asSubclass fails with ClassCastException if the routed class is not an Activity.
            Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The screen is built with the splash's own intent, so any extras it set reach the
            // screen.
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            // This loop has no early exit: it always idles for the full 3 seconds, so server
            // replies and posted UI updates land before the screen is read.
            for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("== screen: " + screenClass.getSimpleName() + " | title: " + screen.getTitle());
            for (String text : texts(root)) {
                System.out.println("   " + text);
            }
            int width = screen.getResources().getDisplayMetrics().widthPixels;
            int height = screen.getResources().getDisplayMetrics().heightPixels;
            // The decor view is measured and laid out to exactly the display size, so draw() has
            // real bounds to paint into the bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative, so the target folder must already exist under the working
            // directory; otherwise this throws FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: target/start-screen.png");
            // Where the screen has the location picker, tap it as a user would and print its list.
            View picker = screen.findViewById(R.id.selectloc);
            // findViewById gives null when the layout has no selectloc view, so only screens that
            // show the picker get the tap.
            if (picker != null && picker.getVisibility() == View.VISIBLE) {
                picker.performClick();
                // Idling lets the click's dialog be shown before getLatestDialog reads the most
                // recently shown dialog.
                shadowOf(Looper.getMainLooper()).idle();
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                System.out.println("== location picker:");
                for (String text : texts(dialog.getWindow().getDecorView())) {
                    System.out.println("   " + text);
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first and gathers non-empty texts in view order. A view that is not
     * VISIBLE hides its whole subtree, because its children are never visited.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
