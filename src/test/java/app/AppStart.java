/*
 * Launches the app as the home screen would: it asks the package manager for the launcher intent
 * and builds MenuActivity with it through a full setup. The window's view tree is then printed
 * depth first and drawn into an ARGB bitmap the size of the window, which is saved as a PNG.
 * Native graphics mode makes the drawing produce real pixels.
 */
package app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.FrontViews.activity.MenuActivity;

/**
 * The start: the host's part of launching the app. It starts the launcher screen, prints the texts
 * on it and writes a picture of its window to target/start-screen.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // buildActivity creates MenuActivity whatever component the intent names; the intent only
        // supplies what a launch would carry. setup runs create, start and resume so the window
        // gets a laid-out size.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
        View window = menu.getWindow().getDecorView();
        print(window);

        // createBitmap throws on a zero width or height, so this step needs the layout pass that
        // setup ran.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start-screen.png");
    }

    private static void print(View view) {
        // A TextView with text prints that text. Any other view, including an empty TextView,
        // prints its content description if one is set.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(view.getContentDescription());
        }
        // Children are visited in order after their parent, so the output follows the screen's
        // tree from the top down.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
