package com.quasafen.android.helpdesk;

import static com.quasafen.android.helpdesk.HelpdeskTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quasafen.android.R;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.model.ticket.TicketComment;
import com.quasafen.android.net.SubmitTicketRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.HelpdeskRoutes;

@RunWith(RobolectricTestRunner.class)
public class TicketDetailsTest {

    @BeforeClass
    public static void start() throws Exception {
        startBackend();
    }

    @AfterClass
    public static void stop() {
        stopBackend();
    }

    @Test
    public void detailsShowTheCommentsAndStatusAndOpenACommentsAttachment() throws Exception {
        HomePageActivity home = startApp(true);
        Uri image = picked(1).getClipData().getItemAt(0).getUri();
        TicketComment description = new TicketComment();
        description.setText("The photo of my receipt");
        description.setAttachments(new ArrayList<>(List.of(AttachmentUtils.INSTANCE.readAttachmentInfo(app(), image))));
        run(new SubmitTicketRequest("TX", "topic_receipts", description, app().getAppPreferences().getDeviceId(), app().requestSubwayToken()));
        backend.helpdesk.reply(tickets().get(0).id, "Which store was it?");

        Fragment details = HelpdeskTest.openDetails(home, HelpdeskTest.openHelpdesk(home), "Receipts");
        View view = details.requireView();
        RecyclerView comments = view.findViewById(R.id.commentsRecycler);
        assertEquals(2, comments.getAdapter().getItemCount());
        assertText("Waiting for your reply", view.findViewById(R.id.ticketStatusBanner));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ticketCommentButtonContainer).getVisibility());
        String thread = rowText(comments);
        assertTrue(thread, thread.contains("Receipts") && thread.contains("The photo of my receipt")
                && thread.contains("Support team") && thread.contains("Which store was it?"));

        View photo = comments.getChildAt(0).findViewById(R.id.commentAttachmentsContainer);
        ((android.view.ViewGroup) photo).getChildAt(0).findViewById(R.id.commentAttachmentTitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment preview = home.getSupportFragmentManager().findFragmentByTag("AttachmentPreviewFragment");
        String url = preview.requireArguments().getString(AttachmentPreviewFragment.PATH_PARAM);
        assertTrue(url, url.startsWith(backend.baseUrl()));
        assertTrue(backend.helpdesk.attachment(Integer.parseInt(Uri.parse(url).getLastPathSegment())).length > 0);
        assertEquals("photo1.png", ((android.widget.ImageView) preview.requireView().findViewById(R.id.attachmentImageView)).getContentDescription());
    }

    @Test
    public void aTicketClosedWithAReasonAfterViewingItsImageIsListedAsClosed() throws Exception {
        HomePageActivity home = startApp(true);
        TicketComment description = new TicketComment();
        description.setText("Points missing");
        description.setAttachments(new ArrayList<>(List.of(AttachmentUtils.INSTANCE.readAttachmentInfo(app(), picked(1).getClipData().getItemAt(0).getUri()))));
        run(new SubmitTicketRequest("CA", "topic_points", description, app().getAppPreferences().getDeviceId(), app().requestSubwayToken()));
        View helpdesk = HelpdeskTest.openHelpdesk(home);
        Fragment details = HelpdeskTest.openDetails(home, helpdesk, "Points and rewards");
        // Viewing the image leaves Glide's own fragment in the activity's fragment manager.
        RecyclerView comments = details.requireView().findViewById(R.id.commentsRecycler);
        ((android.view.ViewGroup) comments.getChildAt(0).findViewById(R.id.commentAttachmentsContainer)).getChildAt(0)
                .findViewById(R.id.commentAttachmentTitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        TextView close = details.requireView().findViewById(R.id.cameraEreceiptsButton);
        assertText("Close request", close);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("CloseTicketDialogFragment");
        dialog.requireView().findViewById(R.id.closeButtonFaq).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("TicketDetailsFragment") == null);

        HelpdeskRoutes.Ticket ticket = tickets().get(0);
        assertEquals("solved", ticket.status);
        assertEquals("The FAQ answered my question", ticket.comments.get(1).text);
        RecyclerView list = helpdesk.findViewById(R.id.helpdeskTicketRecycler);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        helpdesk.findViewById(R.id.closedTicketsButton).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void closingWhileTheHelpdeskIsDownKeepsTheTicketOpenAndItsDetailsShown() throws Exception {
        HomePageActivity home = startApp(true);
        submitTicket("topic_points", "Points missing");
        Fragment details = HelpdeskTest.openDetails(home, HelpdeskTest.openHelpdesk(home), "Points and rewards");
        details.requireView().findViewById(R.id.cameraEreceiptsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("CloseTicketDialogFragment");

        backend.helpdesk.unavailable = true;
        try {
            dialog.requireView().findViewById(R.id.closeButtonFaq).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            backend.helpdesk.unavailable = false;
        }
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("TicketDetailsFragment"));
        assertEquals("new", tickets().get(0).status);
    }
}
