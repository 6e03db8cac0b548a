/*
 * Launches MainActivity under Robolectric with native graphics at a fixed phone-sized
 * configuration and drains the main looper. It then prints the whole view hierarchy and renders
 * the decor view into a PNG under target/screenshots. It makes no assertions: its results are the
 * console tree and the image file.
 */
package webtools.ddm.com.webtools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import webtools.ddm.com.webtools.ui.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: "starts" the app (App, then MainActivity) under Robolectric, its host here, prints the view tree and saves a screenshot.
 * Run with: mvn -q test -Dtest=LaunchApp   (excluded from plain `mvn test` in the pom)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Idling first lets posted startup and layout work run, so the printed sizes and the
            // drawing reflect the finished screen.
            shadowOf(Looper.getMainLooper()).idle();
            View root = c.get().getWindow().getDecorView();
            dump(root, "");
            // The bitmap takes the laid-out size of the decor view, and draw paints the full
            // hierarchy into it. That painting relies on the class's native graphics mode.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/main.png");
            // mkdirs creates the screenshot folder when it is missing. Its boolean result is not
            // checked.
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getAbsolutePath());
        }
    }

    /**
     * Walks the tree depth first. Each view prints its class name, its size and, for a TextView,
     * its quoted text, and children are indented two spaces deeper.
     */
    private static void dump(View v, String indent) {
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
