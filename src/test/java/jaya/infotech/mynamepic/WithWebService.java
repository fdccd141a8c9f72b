package jaya.infotech.mynamepic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import com.facebook.soloader.SoLoader;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.WebService;

/**
 * Runs the app against the stand-in web service: the app's http URLs reach it through Java's
 * proxy setting, as they stay written.
 */
abstract class WithWebService {

    WebService service;

    @Before
    public void startService() throws Exception {
        SoLoader.setInTestMode();
        service = WebService.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        // Clearing Picasso's static singleton makes the next use build a fresh instance, so none
        // from an earlier test is reused.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Lets the main looper run until done holds, for at most twenty seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round runs due main-looper work over 50 ms of looper time, then sleeps 10 ms of
            // real time so background threads such as network loads can progress.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** What the user's pull on the home screen sets off. */
    static void pull(Activity activity) throws Exception {
        // mListener is private, so it is read by reflection and called directly, skipping the
        // swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    /** Opens the activity that the given one started last, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity also consumes the intent, so each call gives the following one.
        // The intent is then replayed into a new activity set up to resumed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The home screen with its grid filled; a first pull fetches the endpoints if not known yet. */
    static MainActivity home() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity activity = first;
        // When application.Random is null the endpoints are unknown, so the pull finishes this
        // activity and starts a new MainActivity, which is then used instead.
        if (application.Random == null) {
            pull(first);
            waitFor(() -> first.isFinishing());
            activity = next(first, MainActivity.class);
        }
        GridView grid = activity.findViewById(R.id.gvRecentList);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return activity;
    }

    /** Taps the cell at position of a laid-out grid. */
    static void tap(GridView grid, int position) throws InterruptedException {
        waitFor(() -> grid.getChildCount() > position);
        // getChildAt indexes visible children, so the adapter position is offset by
        // getFirstVisiblePosition.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).performClick();
    }
}
