/*
 * Drives CreateCardActivity from the screens that open it, against the WithWebService test
 * service. The helpers open a category screen, tap a grid cell and catch the CreateCardActivity it
 * starts. They also check the title, the name fields, their hints and their length limits. The
 * tests cover which template each grid opens, the URL built from the typed names, and the refusal
 * when a name is empty.
 */
package jaya.infotech.mynamepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jaya.infotech.mynamepic.bean.Item_detail;

@RunWith(RobolectricTestRunner.class)
public class CreateCardActivityTest extends WithWebService {

    /**
     * Starts MainActivity with "val" set to a category name and returns only once its category
     * grid has an adapter, that is, once its list has loaded.
     */
    static MainActivity category(String name) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("val", name)).setup().get();
        GridView grid = activity.findViewById(R.id.gvCategoriesList);
        waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    /**
     * Taps the cell at the given position and returns the CreateCardActivity that the tap started.
     */
    static CreateCardActivity open(Activity screen, int gridId, int position) throws Exception {
        tap((GridView) screen.findViewById(gridId), position);
        return next(screen, CreateCardActivity.class);
    }

    static EditText field(CreateCardActivity card, int index) {
        // The fields are the layout's children in order, so index 0 is the field for name1.
        return (EditText) ((LinearLayout) card.findViewById(R.id.llCreateCardNames)).getChildAt(index);
    }

    /**
     * labelsAndLimits pairs each field's hint with its limit, as in "His Name", "10", so half its
     * length is the expected number of fields.
     */
    static void assertShows(CreateCardActivity card, String name, String... labelsAndLimits) {
        assertEquals(name, ((TextView) card.findViewById(R.id.tvCreateCardName)).getText().toString());
        LinearLayout names = card.findViewById(R.id.llCreateCardNames);
        assertEquals(labelsAndLimits.length / 2, names.getChildCount());
        for (int i = 0; i < names.getChildCount(); i++) {
            EditText field = field(card, i);
            assertEquals(labelsAndLimits[2 * i], field.getHint().toString());
            // The field's length filter cuts the 26-letter text, so with a limit of 10 only
            // ABCDEFGHIJ remains and the length equals the limit. A limit above 26 could not be
            // checked this way.
            field.setText("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            assertEquals(Integer.parseInt(labelsAndLimits[2 * i + 1]), field.getText().length());
        }
    }

    @Test
    public void eachGridOpensItsOwnTemplateWithItsNameFields() throws Exception {
        MainActivity home = home();
        // The third home template is read from the grid's own adapter, so the check does not
        // depend on which template the service puts there.
        Item_detail third = (Item_detail) ((GridView) home.findViewById(R.id.gvRecentList)).getAdapter().getItem(2);
        MainActivity love = category("Love");   // loads its own list after the home grid's

        CreateCardActivity fromHome = open(home, R.id.gvRecentList, 2);
        // The home grid passes "item", so CreateCardActivity reads Item.list at the same position
        // and must show that same template.
        assertEquals("item", fromHome.getIntent().getStringExtra("from"));
        assertEquals(third.getName(), ((TextView) fromHome.findViewById(R.id.tvCreateCardName)).getText().toString());
        assertEquals(third.getTotal_name(), ((LinearLayout) fromHome.findViewById(R.id.llCreateCardNames)).getChildCount());

        assertShows(open(love, R.id.gvCategoriesList, 0), "Love Hearts", "His Name", "10", "Her Name", "10");
        // This template asks for a single name.
        assertShows(open(love, R.id.gvCategoriesList, 1), "Love Rose", "Your Name", "15");

        Search search = Robolectric.buildActivity(Search.class).setup().get();
        ((EditText) search.findViewById(R.id.etSerchTextBox)).setText("lamp");
        search.findViewById(R.id.ivSerchButton).performClick();
        GridView results = search.findViewById(R.id.gvSerchList);
        waitFor(() -> results.getAdapter() != null);
        // The search grid passes "search", so this template comes from SearchItem.list.
        assertShows(open(search, R.id.gvSerchList, 0), "Festival Lamp", "Your Name", "12", "Friend Name", "12");
    }

    @Test
    public void createOpensTheCardScreenForTheTypedNames() throws Exception {
        home();
        MainActivity love = category("Love");
        CreateCardActivity card = open(love, R.id.gvCategoriesList, 0);
        field(card, 0).setText("Ann Lee");
        // The ampersand checks the URL encoding: "Bob & Co" must arrive as Bob+%26+Co rather than
        // splitting the query.
        field(card, 1).setText("Bob & Co");
        card.findViewById(R.id.btnCreateCard).performClick();

        Intent view = shadowOf(card).getNextStartedActivity();
        assertEquals(ViewAndDownloadImageActivity.class.getName(), view.getComponent().getClassName());
        // Id 3 belongs to the first Love template in the test data.
        assertEquals("http://api.example/createcard.php?id=3&name1=Ann+Lee&name2=Bob+%26+Co", view.getStringExtra("img"));
        assertEquals("category", view.getStringExtra("from"));
        assertEquals(0, view.getIntExtra("position", -1));
    }

    @Test
    public void anEmptyNameIsAskedForAndNothingStarts() throws Exception {
        home();
        CreateCardActivity card = open(category("Love"), R.id.gvCategoriesList, 0);
        // Only the first of the two fields is filled, so the click must stop at the second.
        field(card, 0).setText("Ann");
        card.findViewById(R.id.btnCreateCard).performClick();
        assertEquals("Name fill first", ShadowToast.getTextOfLatestToast());
        // Nothing was started, because the click returned before building the intent.
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
