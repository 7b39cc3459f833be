package com.quasafen.android.helpdesk;

import static com.quasafen.android.helpdesk.HelpdeskTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quasafen.android.R;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.model.ticket.TicketComment;
import com.quasafen.android.net.TicketCommentRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.HelpdeskRoutes;

@RunWith(RobolectricTestRunner.class)
public class HelpdeskTest {

    @BeforeClass
    public static void start() throws Exception {
        startBackend();
    }

    @AfterClass
    public static void stop() {
        stopBackend();
    }

    /** The account tab's settings screen, then its helpdesk banner. */
    static View openHelpdesk(HomePageActivity home) {
        click(home, R.id.accountTab);
        click(home, R.id.helpdeskBanner);
        Fragment helpdesk = home.getSupportFragmentManager().findFragmentByTag("HelpdeskFragment");
        assertNotNull(helpdesk);
        return helpdesk.requireView();
    }

    static Fragment openDetails(HomePageActivity home, View helpdesk, String subject) {
        RecyclerView list = helpdesk.findViewById(R.id.helpdeskTicketRecycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        clickRow(list, subject);
        Fragment details = home.getSupportFragmentManager().findFragmentByTag("TicketDetailsFragment");
        RecyclerView comments = details.requireView().findViewById(R.id.commentsRecycler);
        waitFor(() -> comments.getAdapter().getItemCount() > 0);
        return details;
    }

    @Test
    public void theListHasOpenAndClosedTabsWithUnreadMarksAndARowOpensItsDetails() throws Exception {
        HomePageActivity home = startApp(true);
        submitTicket("topic_receipts", "Where is my receipt?");
        int answered = submitTicket("topic_points", "My points are missing");
        int closed = submitTicket("topic_other", "An old question");
        backend.helpdesk.reply(answered, "We added them");
        TicketComment reason = new TicketComment();
        reason.setText("Solved");
        run(new TicketCommentRequest(closed, reason, "solved", app().getAppPreferences().getDeviceId(), app().requestSubwayToken()));

        View helpdesk = openHelpdesk(home);
        RecyclerView list = helpdesk.findViewById(R.id.helpdeskTicketRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertText("Open •", helpdesk.findViewById(R.id.openTicketsButton));
        assertText("Closed", helpdesk.findViewById(R.id.closedTicketsButton));
        assertEquals(1, app().getUnreadTicketCount());
        assertEquals(View.GONE, helpdesk.findViewById(R.id.helpdeskEmptyPlaceholder).getVisibility());
        assertEquals("User ID: " + app().getAppPreferences().getDeviceId(), ((TextView) helpdesk.findViewById(R.id.helpdeskUserIdText)).getText().toString());

        helpdesk.findViewById(R.id.closedTicketsButton).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, helpdesk.findViewById(R.id.helpdeskUserIdText).getVisibility());
        helpdesk.findViewById(R.id.openTicketsButton).performClick();

        Fragment details = openDetails(home, helpdesk, "Points and rewards");
        RecyclerView comments = details.requireView().findViewById(R.id.commentsRecycler);
        assertEquals(2, comments.getAdapter().getItemCount());
        // reading it marks it read: back on the account tab, the badge counts no unread ticket
        assertTrue(backend.helpdesk.tickets(app().requestSubwayToken()).stream().allMatch(t -> t.read));
    }

    @Test
    public void aTicketAndItsCommentWithoutADateListAndOpenWithTheirLabelsAlone() throws Exception {
        HomePageActivity home = startApp(true);
        submitTicket("topic_points", "My points are missing");
        HelpdeskRoutes.Ticket ticket = backend.helpdesk.tickets(app().requestSubwayToken()).get(0);
        ticket.date = "";
        ticket.comments.forEach(comment -> comment.date = "");

        View helpdesk = openHelpdesk(home);
        RecyclerView list = helpdesk.findViewById(R.id.helpdeskTicketRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertEquals("Sent", ((TextView) list.getChildAt(0).findViewById(R.id.helpdeskItemDate)).getText().toString());
        RecyclerView comments = openDetails(home, helpdesk, "Points and rewards").requireView().findViewById(R.id.commentsRecycler);
        layOut(comments);
        assertEquals("Sent ", ((TextView) comments.getChildAt(0).findViewById(R.id.commentDate)).getText().toString());
    }

    @Test
    public void anEmptyTabShowsThePlaceholderWhoseLinkOpensTheForm() throws Exception {
        HomePageActivity home = startApp(true);
        View helpdesk = openHelpdesk(home);
        waitFor(() -> helpdesk.findViewById(R.id.helpdeskEmptyPlaceholder).getVisibility() == View.VISIBLE);
        TextView message = helpdesk.findViewById(R.id.helpdeskEmptyMessage);
        android.text.Spanned text = (android.text.Spanned) message.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals("Send a message", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(message);
        assertEquals(TicketFormActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
