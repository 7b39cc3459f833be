package com.quasafen.android.helpdesk;

import static com.quasafen.android.helpdesk.HelpdeskTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quasafen.android.R;
import com.quasafen.android.receipts.CameraUploadDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.HelpdeskRoutes;

@RunWith(RobolectricTestRunner.class)
public class TicketFormTest {

    @BeforeClass
    public static void start() throws Exception {
        startBackend();
    }

    @AfterClass
    public static void stop() {
        stopBackend();
    }

    static TicketFormActivity openForm(String topic) {
        Intent intent = new Intent(app(), TicketFormActivity.class);
        if (topic != null) {
            intent.putExtra(TicketFormActivity.TOPIC_KEY_PARAM, topic);
        }
        return Robolectric.buildActivity(TicketFormActivity.class, intent).setup().get();
    }

    /** Picks the option from the list the button opens, once the field dictionary is there. */
    static void pick(TicketFormActivity form, int button, String option) {
        waitFor(() -> {
            if (form.getSupportFragmentManager().findFragmentByTag("SelectItemFragment") == null) {
                form.findViewById(button).performClick();
            }
            return form.getSupportFragmentManager().findFragmentByTag("SelectItemFragment") != null;
        });
        Fragment list = form.getSupportFragmentManager().findFragmentByTag("SelectItemFragment");
        clickRow(list.requireView().findViewById(R.id.selectItemRecycler), option);
        assertText(option, form.findViewById(button));
    }

    @Test
    public void aNewTicketWithPickedImagesIsSubmittedAndStored() throws Exception {
        startApp(true);
        TicketFormActivity form = openForm(null);
        pick(form, R.id.selectStateButton, "California");
        pick(form, R.id.selectTopicButton, "Receipts");
        ((EditText) form.findViewById(R.id.ticketDescriptionEditText)).setText("My receipt was rejected");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, R.id.ticketFormAttachFile);
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, picked(2));
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.ticketFormRecycler)).getAdapter().getItemCount());

        // the progress shows before the answer is handled (no idle that could run the answer too)
        form.findViewById(R.id.ticketSubmitButton).performClick();
        form.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(form.getSupportFragmentManager().findFragmentByTag(""));
        waitFor(form::isFinishing);
        HelpdeskRoutes.Ticket ticket = tickets().get(0);
        assertEquals("CA", ticket.state);
        assertEquals("topic_receipts", ticket.topic);
        assertEquals("My receipt was rejected", ticket.comments.get(0).text);
        assertEquals(2, ticket.comments.get(0).attachmentIds.size());
    }
}
