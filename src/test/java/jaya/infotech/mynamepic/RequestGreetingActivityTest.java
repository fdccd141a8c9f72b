/*
 * Opens RequestGreetingActivity through the home screen's menu and checks both outcomes of its
 * Send button. Empty text starts nothing, while typed text starts a chooser around a mailto
 * ACTION_SENDTO intent that carries the text.
 */
package jaya.infotech.mynamepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestGreetingActivityTest extends WithWebService {

    @Test
    public void theMenuOpensItAndSendMailsTheTypedRequest() throws Exception {
        MainActivity home = home();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The menu is filled in after setup, so the test waits for its five items.
        waitFor(() -> toolbar.getMenu().size() == 5);
        toolbar.getMenu().performIdentifierAction(R.id.action_request_greting, 0);
        RequestGreetingActivity request = next(home, RequestGreetingActivity.class);

        request.findViewById(R.id.btnRequestGreetingSend).performClick();
        assertEquals("Greeting text fill first", ShadowToast.getTextOfLatestToast());
        // An empty request is refused before any intent is built.
        assertNull(shadowOf(request).getNextStartedActivity());

        ((EditText) request.findViewById(R.id.etRequestGreeting)).setText("A wedding anniversary card");
        request.findViewById(R.id.btnRequestGreetingSend).performClick();
        // The started intent is the chooser, and the mail intent is inside it under EXTRA_INTENT.
        Intent mail = shadowOf(request).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("A wedding anniversary card", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
