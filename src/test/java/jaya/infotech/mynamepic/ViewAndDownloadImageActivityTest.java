package jaya.infotech.mynamepic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewAndDownloadImageActivityTest extends WithWebService {

    CreateCardActivity create;
    ViewAndDownloadImageActivity card;
    /**
     * The tests expect saves to land in this folder, and they also create, delete and list it
     * themselves to force or observe a save.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "MyNamePic");

    /** The card screen as the user reaches it: a category's first template, named and created. */
    @Before
    public void createCard() throws Exception {
        // Runs first so the app knows its endpoints: home() pulls once when application.Random is
        // still null.
        home();
        create = CreateCardActivityTest.open(CreateCardActivityTest.category("Love"), R.id.gvCategoriesList, 0);
        CreateCardActivityTest.field(create, 0).setText("Ann");
        CreateCardActivityTest.field(create, 1).setText("Bob");
        create.findViewById(R.id.btnCreateCard).performClick();
        card = next(create, ViewAndDownloadImageActivity.class);
        // Every test needs the card loaded, and this wait takes ivViewAndDownloadImage turning
        // GONE as the sign of that.
        waitFor(() -> card.findViewById(R.id.ivViewAndDownloadImage).getVisibility() == View.GONE);
    }

    /**
     * listFiles gives null when the folder is missing or is a plain file, so an empty array means
     * no saves.
     */
    File[] saved() {
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void theCardIsCutAndFramedInWhiteThenGrey() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.my_image_view)).getDrawable()).getBitmap();
        assertEquals(682, shown.getWidth());    // 800x560 fitted into 716x716, cut by 30/40 px, framed by 10 then 3 px
        // Traced: 716 - 2*30 + 2*(10+3) = 682 wide. Height is 560*716/800 = 501, then 501 - 2*40 +
        // 26 = 447.
        assertEquals(447, shown.getHeight());
        // At mid-height, x=1 lies in the outer 3 px grey band and x=8 in the 10 px white band
        // inside it (x=3 to 12).
        assertEquals(Color.LTGRAY, shown.getPixel(1, 200));
        assertEquals(Color.WHITE, shown.getPixel(8, 200));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadSavesOneJpegUnderMyNamePic() throws Exception {
        // The permission is granted first, so the click saves rather than asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        card.findViewById(R.id.btnViewAndDownloadImageDownload).performClick();
        // Clicked twice, yet exactly one file must result.
        card.findViewById(R.id.btnViewAndDownloadImageDownload).performClick();
        assertEquals(1, saved().length);
        assertTrue(saved()[0].getName().endsWith(".jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(saved()[0].toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        assertEquals("image/jpeg", size.outMimeType);
        // The width matches the shown bitmap's 682, so the frame is saved with the card.
        assertEquals(682, size.outWidth);
    }

    @Test
    public void downloadWithoutThePermissionAsksForItAndSavesNothing() {
        // No permission is granted here, so the shadow records the request and the click must not
        // save.
        card.findViewById(R.id.btnViewAndDownloadImageDownload).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(card).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, saved().length);
    }

    @Test
    public void shareSavesTheCardAndSendsThatFile() {
        // No permission is granted, yet sharing still saves the card.
        card.findViewById(R.id.btnViewAndDownloadImageShare).performClick();
        assertEquals(1, saved().length);
        // The send intent travels inside a chooser, as its EXTRA_INTENT.
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        card.findViewById(R.id.btnViewAndDownloadImageShare).performClick();   // a second share sends the same file
        send = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, saved().length);
    }

    @Test
    public void aShareWhoseSaveFailsSendsNothingAndALaterShareSavesAgain() throws Exception {
        // createNewFile returns false when anything already sits there, so this also checks that
        // the folder did not exist.
        assertTrue(folder.createNewFile());   // storage unavailable: a plain file where the folder goes
        // Drops intents started earlier so the null check sees only this share's.
        shadowOf(card).clearNextStartedActivities();
        card.findViewById(R.id.btnViewAndDownloadImageShare).performClick();
        assertNull(shadowOf(card).getNextStartedActivity());
        assertTrue(folder.delete());
        card.findViewById(R.id.btnViewAndDownloadImageShare).performClick();
        assertEquals(1, saved().length);
        Intent send = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aCardThatFailsToLoadReleasesTheWaitDialog() throws Exception {
        Intent bad = new Intent(card.getIntent()).putExtra("img", application.Createcard + "?id=999&name1=Ann");
        Robolectric.buildActivity(ViewAndDownloadImageActivity.class, bad).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreateReopensTheSameTemplate() {
        card.findViewById(R.id.btnViewAndDownloadImageRecreate).performClick();
        // Recreate closes this screen while reopening the create screen with the extras the card
        // was reached by: the category grid, position 0 and the same img.
        assertTrue(card.isFinishing());
        Intent again = shadowOf(card).getNextStartedActivity();
        assertEquals(CreateCardActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("category", again.getStringExtra("from"));
        assertEquals(0, again.getIntExtra("position", -1));
        assertEquals(card.getIntent().getStringExtra("img"), again.getStringExtra("img"));
    }

    @Test
    public void menuItemsStartWhatTheyName() throws Exception {
        Toolbar toolbar = card.findViewById(R.id.toolbar);
        // The menu is filled after setup, so the wait ends once all five items are there.
        waitFor(() -> toolbar.getMenu().size() == 5);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(Search.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_request_greting, 0);
        assertEquals(RequestGreetingActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_rate_us, 0);
        assertEquals("market://details?id=jaya.infotech.mynamepic", shadowOf(card).getNextStartedActivity().getDataString());
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=jaya.infotech.mynamepic", share.getStringExtra(Intent.EXTRA_TEXT));

        MainActivityTest.browserOnly();
        toolbar.getMenu().performIdentifierAction(R.id.action_like_us_on_fb, 0);
        assertEquals("https://www.facebook.com/pages/examplepage/YOUR_PAGE_ID", shadowOf(card).getNextStartedActivity().getDataString());
    }
}
