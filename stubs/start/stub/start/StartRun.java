package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.panda.activity.user.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.StubServer;

/**
 * The start: the host's part of starting the app (Robolectric stands in for the device). It starts the
 * server stand-in, launches LaunchActivity, follows the screens it opens, prints each screen's visible
 * texts and writes a PNG of the last one (system property panda.png, default target/start.png).
 * Not part of the test run: `mvn -B test -Dtest=StartRun`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartRun {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("panda.server", server.base());
        try {
            Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            for (int screens = 0; screens < 6; screens++) {
                settle();
                print(activity);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                activity = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                        .setup().get();
            }
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            String png = System.getProperty("panda.png", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG of " + activity.getClass().getSimpleName() + ": " + png);
        } finally {
            server.stop();
        }
    }

    /** lets timers and HTTP replies arrive: the main looper idles in steps while other threads work */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
