package stub.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovel.panda.JobTest;
import com.ixrovel.panda.activity.user.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;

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
        StubServer server = StubServer.start(java.net.URI.create(System.getProperty("panda.server")).getPort());
        try {
            Activity activity = JobTest.launch(LaunchActivity.class);
            for (int screens = 0; screens < 6; screens++) {
                JobTest.settle();
                print(activity);
                Activity next = JobTest.follow(activity);
                if (next == null) {
                    break;
                }
                activity = next;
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
