/*
 * Builds the home screen through home(), waits until every laid-out grid cell shows its picture
 * and the drawer has rows, then reads the template and category names back from those views. It
 * then renders the whole window into a bitmap and writes it out as a PNG.
 */
package jaya.infotech.mynamepic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, not a test (the README's start command runs it alone): opens the app's home screen
 * under Robolectric against the stand-in web service, pulls to refresh once as a user would,
 * prints what the screen shows and saves a picture of it as target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends WithWebService {

    @Test
    public void start() throws Exception {
        MainActivity activity = home();
        GridView grid = activity.findViewById(R.id.gvRecentList);
        RecyclerView drawer = activity.findViewById(R.id.lvDrawerMenu);
        // Only cells already laid out are checked, because getChildCount counts visible children.
        // Any ImageView still without a drawable, or an empty drawer, keeps the wait going, up to
        // waitFor's twenty seconds.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.ivGridItemImage)).getDrawable() == null) return false;
            }
            return drawer.getChildCount() > 0;
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // lets Picasso's fade-in end

        System.out.println("Home screen templates:");
        for (String name : MainActivityTest.names(grid)) System.out.println("  " + name);
        System.out.println("Drawer categories:");
        for (int i = 0; i < drawer.getChildCount(); i++) {
            System.out.println("  " + ((TextView) drawer.getChildAt(i).findViewById(R.id.tvNavigationName)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap throws if either side is zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative, so it resolves against the working directory, whose target folder
        // must exist or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            // The quality of 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/home-screen.png");
    }
}
