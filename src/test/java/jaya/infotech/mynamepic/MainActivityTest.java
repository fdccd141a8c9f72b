/*
 * Checks MainActivity's home and category modes against the test web service. It covers fetching
 * the endpoints on the first pull-to-refresh, refilling the grids on later pulls, and opening a
 * category from the drawer and going home from its header. It also covers the offline panels, the
 * quit dialog and the intents behind the toolbar menu. Most tests start from home(), a home screen
 * with its lists loaded. The first test clears application's endpoint fields so its screen starts
 * with none.
 */
package jaya.infotech.mynamepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import jaya.infotech.mynamepic.adapter.Item;
import jaya.infotech.mynamepic.bean.Item_detail;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithWebService {

    /**
     * Collects template names in adapter order by reading each Item_detail, not its views, so
     * cells that are off screen count too.
     */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Item_detail) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Lets only http and https pages open, as on a phone with a browser and no store app. */
    static void browserOnly() {
        // The component name is made up; only its intent filter matters.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
        // With checkActivities on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException. Without it, every intent counts as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void firstPullFetchesTheEndpointsThenShowsRandomAndPopularAndTheCategories() throws Exception {
        // Clears every endpoint, so this screen starts with nothing to load.
        application.Category = application.Random = application.Popular = application.Search = application.Createcard = null;
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no endpoints there is no grid adapter yet.
        assertNull(((GridView) first.findViewById(R.id.gvRecentList)).getAdapter());

        // The first pull fetches the endpoints, stores them in application and finishes the
        // screen.
        pull(first);
        waitFor(() -> first.isFinishing());
        assertEquals("http://api.example/random.php", application.Random);
        assertEquals("http://api.example/createcard.php", application.Createcard);

        // Picks up the MainActivity that the finishing screen started.
        MainActivity activity = next(first, MainActivity.class);
        GridView grid = activity.findViewById(R.id.gvRecentList);
        RecyclerView drawer = activity.findViewById(R.id.lvDrawerMenu);
        waitFor(() -> grid.getAdapter() != null && drawer.getAdapter() != null);
        List<String> shown = names(grid);
        List<String> all = Arrays.asList("Birthday Balloons", "Birthday Cake", "Love Hearts", "Love Rose", "Diwali Lights", "Festival Lamp");
        // The first six cells hold the six templates in no fixed order, so they are compared as
        // sets.
        assertEquals(new HashSet<>(all), new HashSet<>(shown.subList(0, 6)));
        assertEquals(all, shown.subList(6, 12));   // popular: no card made yet, so in the data's order
        // The progress image is hidden once the lists are in.
        assertEquals(View.GONE, activity.findViewById(R.id.ivProgressImagemain).getVisibility());

        // Rows are laid out after the adapter is set, so their count is awaited separately: three
        // categories, with Love second.
        waitFor(() -> drawer.getChildCount() == 3);
        assertEquals("Love", ((TextView) drawer.getChildAt(1).findViewById(R.id.tvNavigationName)).getText().toString());
    }

    @Test
    public void laterPullRestartsTheScreenAndReloadsItsLists() throws Exception {
        MainActivity activity = home();
        pull(activity);
        // The later pull finishes the screen at once, with no wait.
        assertTrue(activity.isFinishing());
        MainActivity again = next(activity, MainActivity.class);
        GridView grid = again.findViewById(R.id.gvRecentList);
        waitFor(() -> grid.getAdapter() != null);
        // Twelve cells: six random and six popular, as in the first test.
        assertEquals(12, grid.getAdapter().getCount());
    }

    @Test
    public void drawerRowOpensItsCategoryAndTheHeaderGoesHome() throws Exception {
        MainActivity activity = home();
        RecyclerView drawer = activity.findViewById(R.id.lvDrawerMenu);
        waitFor(() -> drawer.getChildCount() == 3);
        View row = drawer.getChildAt(1);
        // This is the centre of the second row in the RecyclerView's own coordinates, since
        // getLeft and getTop are relative to the parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point, which a GestureDetector reads as a
        // single tap rather than a long press.
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        MainActivity category = next(activity, MainActivity.class);
        // The tapped category reaches the new MainActivity as "val".
        assertEquals("Love", category.getIntent().getStringExtra("val"));
        assertEquals("Love", ((TextView) category.findViewById(R.id.tvMainCategoriesTitleSub)).getText().toString());
        assertEquals(View.VISIBLE, category.findViewById(R.id.llInflateMenu).getVisibility());
        // Pull-to-refresh is turned off in a category.
        assertFalse(category.findViewById(R.id.swipe_refresh_layout).isEnabled());
        GridView grid = category.findViewById(R.id.gvCategoriesList);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Love Hearts", "Love Rose"), names(grid));

        // The header returns home: this screen finishes and starts MainActivity with no "val".
        category.findViewById(R.id.llHeader).performClick();
        assertTrue(category.isFinishing());
        assertNull(shadowOf(category).getNextStartedActivity().getStringExtra("val"));
    }

    @Test
    public void withNoNetworkTheToastAndErrorPanelsShow() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast is already shown by the end of setup, with no waiting.
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llErrorMessage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llErrorMessagecat).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivProgressImagemain).getVisibility());
    }

    @Test
    public void backAsksBeforeQuittingHomeAndGoesStraightBackFromACategory() throws Exception {
        MainActivity activity = home();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        // Clears the last dialog, so the null check below can only see a dialog from the category
        // screen.
        ShadowAlertDialog.reset();
        MainActivity category = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("val", "Love")).setup().get();
        category.onBackPressed();
        assertTrue(category.isFinishing());
        // A category screen goes back without asking.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuItemsStartWhatTheyName() throws Exception {
        MainActivity activity = home();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu's items appear after setup, so all five are awaited.
        waitFor(() -> toolbar.getMenu().size() == 5);

        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        // Each getNextStartedActivity call takes one started intent off the queue, so every check
        // sees only the intent of the item just chosen.
        assertEquals(Search.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        toolbar.getMenu().performIdentifierAction(R.id.action_request_greting, 0);
        assertEquals(RequestGreetingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        // Share goes through a chooser, and the shared intent sits inside its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=jaya.infotech.mynamepic", share.getStringExtra(Intent.EXTRA_TEXT));

        toolbar.getMenu().performIdentifierAction(R.id.action_rate_us, 0);
        // Before browserOnly every intent counts as started, so the store-scheme link is what gets
        // started.
        assertEquals("market://details?id=jaya.infotech.mynamepic", shadowOf(activity).getNextStartedActivity().getDataString());

        // No store app and no Facebook app here, only a browser: both fall back to their web pages.
        browserOnly();
        // Now the store scheme resolves to nothing, so the screen starts the web page instead.
        toolbar.getMenu().performIdentifierAction(R.id.action_rate_us, 0);
        assertEquals("http://play.google.com/store/apps/details?id=jaya.infotech.mynamepic",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The social page falls back to its web address in the same way.
        toolbar.getMenu().performIdentifierAction(R.id.action_like_us_on_fb, 0);
        assertEquals("https://www.facebook.com/pages/examplepage/000000000000000",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
