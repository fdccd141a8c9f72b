/*
 * Exercises the Search screen against the test web service. It searches by the icon and by the
 * keyboard key, and checks the not-found panel both with suggestions and with a blank reply. It
 * also checks the refusal of empty text, the offline panel, and opening a result. The screen and
 * its views are built in field initialisers, and JUnit makes a new test instance for every test
 * method.
 */
package jaya.infotech.mynamepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends WithWebService {

    /**
     * Built afresh for each test method, so no test sees another's grid or text.
     */
    Search search = Robolectric.buildActivity(Search.class).setup().get();
    EditText text = search.findViewById(R.id.etSerchTextBox);
    GridView grid = search.findViewById(R.id.gvSerchList);

    @Test
    public void searchIconAndKeyboardKeyFillTheGridWithMatches() throws Exception {
        // Upper-case text still finds the two Love templates.
        text.setText("LOVE");
        search.findViewById(R.id.ivSerchButton).performClick();
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Love Hearts", "Love Rose"), MainActivityTest.names(grid));
        assertEquals(View.GONE, search.findViewById(R.id.llNotFoundMessage).getVisibility());

        text.setText("cake");
        // The keyboard's search action runs the same search as the icon.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The adapter already exists from the first search, so the wait is on the new count
        // instead.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Birthday Cake"), MainActivityTest.names(grid));
    }

    @Test
    public void noMatchShowsNotFoundWithSuggestions() throws Exception {
        text.setText("no such greeting");
        search.findViewById(R.id.ivSerchButton).performClick();
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.llNotFoundMessage).getVisibility());
        // When nothing matches, three suggestions fill the grid.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void aBlankAnswerShowsNotFound() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer blank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 200 with a length of -1, which means the response has no body at all.
        blank.createContext("/", exchange -> exchange.sendResponseHeaders(200, -1));
        blank.start();
        // Requests sent through the proxy port now reach this blank server.
        System.setProperty("http.proxyPort", String.valueOf(blank.getAddress().getPort()));
        try {
            text.setText("cake");
            search.findViewById(R.id.ivSerchButton).performClick();
            waitFor(() -> grid.getAdapter() != null);
            assertEquals(View.VISIBLE, search.findViewById(R.id.llNotFoundMessage).getVisibility());
            // A blank answer leaves an empty grid, unlike the three suggestions that come with a
            // no-match answer.
            assertEquals(0, grid.getAdapter().getCount());
        } finally {
            // Stopped in finally, so the server closes even when an assertion fails.
            blank.stop(0);
        }
    }

    @Test
    public void emptyTextAsksForTextAndSearchesNothing() throws Exception {
        search.findViewById(R.id.ivSerchButton).performClick();
        assertEquals("Search text fill first", ShadowToast.getTextOfLatestToast());
        // The pause and the run of the main looper give any background search time to post its
        // result, so a null adapter shows that no search ran.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(grid.getAdapter());
    }

    @Test
    public void withNoNetworkTheErrorPanelShows() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Search offline = Robolectric.buildActivity(Search.class).setup().get();
        // Offline, the error panel shows at creation, before any search.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.llErrorMessage).getVisibility());
    }

    @Test
    public void tappingAResultOpensItsTemplateAndBackClosesTheScreen() throws Exception {
        text.setText("birthday");
        search.findViewById(R.id.ivSerchButton).performClick();
        waitFor(() -> grid.getAdapter() != null);
        tap(grid, 1);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(CreateCardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("search", open.getStringExtra("from"));
        // Position 1 is the second cell of the birthday results.
        assertEquals(1, open.getIntExtra("position", -1));
        // "img" carries the template's full picture, not its thumbnail.
        assertEquals("http://images.example/original.php?id=2", open.getStringExtra("img"));

        Toolbar toolbar = search.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();   // the back arrow
        }
        assertTrue(search.isFinishing());
    }
}
