package com.quasafen.android.helpdesk;

import static com.quasafen.android.helpdesk.HelpdeskTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quasafen.android.R;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.register.RegisterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketFormRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        startBackend();
    }

    @AfterClass
    public static void stop() {
        stopBackend();
    }

    /** A form with state and topic chosen. */
    private static TicketFormActivity chosenForm() throws Exception {
        startApp(true);
        TicketFormActivity form = TicketFormTest.openForm(null);
        TicketFormTest.pick(form, R.id.selectStateButton, "Texas");
        TicketFormTest.pick(form, R.id.selectTopicButton, "Something else");
        return form;
    }

    @Test
    public void theSubmitButtonAppearsOnceStateTopicAndThreeCharactersAreGiven() throws Exception {
        startApp(true);
        TicketFormActivity form = TicketFormTest.openForm(null);
        View submit = form.findViewById(R.id.ticketSubmitButton);
        EditText description = form.findViewById(R.id.ticketDescriptionEditText);
        description.setText("Help");
        assertEquals(View.GONE, submit.getVisibility());
        TicketFormTest.pick(form, R.id.selectStateButton, "Texas");
        assertEquals(View.GONE, submit.getVisibility());
        TicketFormTest.pick(form, R.id.selectTopicButton, "Something else");
        assertEquals(View.VISIBLE, submit.getVisibility());
        description.setText("ab");
        assertEquals(View.GONE, submit.getVisibility());
        description.setText("abc");
        assertEquals(View.VISIBLE, submit.getVisibility());
    }

    @Test
    public void anUnregisteredUserIsSentToRegistrationWhoseSupportButtonOpensTheFormWithItsTopicLocked() throws Exception {
        HomePageActivity home = startApp(false);
        click(home, R.id.accountTab);
        click(home, R.id.settings_button);
        click(home, R.id.helpdeskBanner);
        click(home, R.id.createTicketButton);
        Intent registration = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), registration.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registration).setup().get();
        assertTrue(register.isOpenedFromHelpdesk());

        click(register, R.id.registerNeedSupportButton);
        Intent support = shadowOf(register).getNextStartedActivity();
        assertEquals("topic_registration", support.getStringExtra(TicketFormActivity.TOPIC_KEY_PARAM));
        TicketFormActivity form = Robolectric.buildActivity(TicketFormActivity.class, support).setup().get();
        waitFor(() -> "Registration".equals(((android.widget.TextView) form.findViewById(R.id.selectTopicButton)).getText().toString()));
        assertFalse(form.findViewById(R.id.selectTopicButton).isEnabled());
    }

    @Test
    public void withoutTheStoragePermissionItIsAskedForInsteadOfThePicker() throws Exception {
        startApp(true);
        TicketFormActivity form = TicketFormTest.openForm(null);
        click(form, R.id.ticketFormAttachFile);
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
    }

    @Test
    public void beyondTwentyFiveImagesTheRestIsDroppedWithTheLimitDialog() throws Exception {
        startApp(true);
        TicketFormActivity form = TicketFormTest.openForm(null);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, R.id.ticketFormAttachFile);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(26));
        assertEquals(AttachmentAdapter.MAX_ATTACHMENTS, ((RecyclerView) form.findViewById(R.id.ticketFormRecycler)).getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(form.getSupportFragmentManager().findFragmentByTag("RPDialog"));
    }

    @Test
    public void offlineTheTicketIsKeptInThePreferencesAndNotSent() throws Exception {
        TicketFormActivity form = chosenForm();
        ((EditText) form.findViewById(R.id.ticketDescriptionEditText)).setText("Written on a plane");
        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(form, R.id.ticketSubmitButton);
        assertTrue(form.isFinishing());
        assertTrue(app().getAppPreferences().getSavedTicketRequests().contains("Written on a plane"));
        assertTrue(tickets().isEmpty());
    }

    /** Sends the form with a photo while the helpdesk is down; returns the upload panel's button once it shows. */
    private View failedUploadButton(TicketFormActivity form, int buttonId) {
        ((EditText) form.findViewById(R.id.ticketDescriptionEditText)).setText("With a photo");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, R.id.ticketFormAttachFile);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(1));

        backend.helpdesk.unavailable = true;
        click(form, R.id.ticketSubmitButton);
        Fragment progress = form.getSupportFragmentManager().findFragmentByTag("");
        View button = progress.requireView().findViewById(buttonId);
        waitFor(button::isShown);
        backend.helpdesk.unavailable = false;
        return button;
    }

    @Test
    public void aFailedUploadOffersRetryWhichSendsIt() throws Exception {
        TicketFormActivity form = chosenForm();
        failedUploadButton(form, R.id.retry_button).performClick();
        waitFor(form::isFinishing);
        assertEquals(1, tickets().size());
    }

    @Test
    public void cancellingTheUploadKeepsTheFormAndSendsNothing() throws Exception {
        TicketFormActivity form = chosenForm();
        failedUploadButton(form, R.id.cancel_fail_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(form.getSupportFragmentManager().findFragmentByTag(""));
        assertFalse(form.isFinishing());
        assertTrue(tickets().isEmpty());
    }
}
