package com.quasafen.android.helpdesk;

import static com.quasafen.android.helpdesk.HelpdeskTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.homepage.HomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.HelpdeskRoutes;

@RunWith(RobolectricTestRunner.class)
public class AddCommentTest {

    @BeforeClass
    public static void start() throws Exception {
        startBackend();
    }

    @AfterClass
    public static void stop() {
        stopBackend();
    }

    @Test
    public void aCommentWithAnImageIsAddedToAnOpenTicket() throws Exception {
        HomePageActivity home = startApp(true);
        int id = submitTicket("topic_receipts", "Missing receipt");
        backend.helpdesk.reply(id, "Can you send a photo?");
        Fragment details = HelpdeskTest.openDetails(home, HelpdeskTest.openHelpdesk(home), "Receipts");
        details.requireView().findViewById(R.id.ticketCommentButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(id, intent.getIntExtra(AddCommentActivity.TICKET_ID_PARAM, 0));

        AddCommentActivity screen = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.commentEditText)).setText("Here it is");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen, R.id.commentAttachImages);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(1));
        click(screen, R.id.cameraEreceiptsButton);
        waitFor(screen::isFinishing);

        HelpdeskRoutes.Ticket ticket = tickets().get(0);
        assertEquals("open", ticket.status);
        assertEquals("Here it is", ticket.comments.get(2).text);
        assertEquals(1, ticket.comments.get(2).attachmentIds.size());
    }
}
