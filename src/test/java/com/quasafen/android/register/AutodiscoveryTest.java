package com.quasafen.android.register;

import static com.quasafen.android.register.RegFlow.backend;
import static com.quasafen.android.register.RegFlow.click;
import static com.quasafen.android.register.RegFlow.dialog;
import static com.quasafen.android.register.RegFlow.screen;
import static com.quasafen.android.register.RegFlow.type;
import static com.quasafen.android.register.RegFlow.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.fragment.NotificationFragment;
import com.quasafen.android.fragment.RPDialog;
import com.quasafen.android.fragment.RPInfoDialog;
import com.quasafen.android.fragment.WebViewFragment;
import com.quasafen.android.homepage.HomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * Registration with "connect e-mail" on: the server's answer for the address picks the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class AutodiscoveryTest {

    @BeforeClass
    public static void start() throws Exception {
        RegFlow.startBackend();
    }

    @AfterClass
    public static void stop() {
        RegFlow.stopBackend();
    }

    /** Registration of a new address up to the form, sent with the e-mail connection on. */
    private static ActivityController<RegisterActivity> registerConnecting(String email) throws Exception {
        HomePageActivity home = RegFlow.launch();
        home.findViewById(R.id.accountTab).performClick();
        waitFor(() -> home.findViewById(R.id.register_button) != null);
        home.findViewById(R.id.register_button).performClick();
        ActivityController<RegisterActivity> controller = RegFlow.startedController(home, RegisterActivity.class);
        RegisterActivity register = controller.get();
        type(screen(register), R.id.emailEditText, email);
        click(screen(register), R.id.continueButton);
        waitFor(() -> screen(register) instanceof RegisterFragment);
        Fragment form = screen(register);
        click(form, R.id.femaleButton);
        ((DatePicker) form.requireView().findViewById(R.id.registerDatePicker)).updateDate(1985, 6, 1);
        type(form, R.id.zipCodeEditText, "94110");
        click(form, R.id.registerButton);
        return controller;
    }

    /** What the OAuth page sends the browser back to, as the browser would follow it. */
    private static Uri followOAuthPage(RegisterActivity register) throws Exception {
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent tab = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        HttpURLConnection page = (HttpURLConnection) new URL(tab.getData().toString()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return Uri.parse(page.getHeaderField("Location"));
    }

    private static void returnFromBrowser(ActivityController<RegisterActivity> controller, Uri redirect) {
        controller.pause().stop();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, redirect)).restart().start().resume();
    }

    @Test
    public void aUserAndPasswordProviderSignsInOnItsOwnScreen() throws Exception {
        backend.register.addMailAccount("jane@yahoo.com", "right-password");
        RegisterActivity register = registerConnecting("jane@yahoo.com").get();
        waitFor(() -> screen(register) instanceof AutodiscoveryUserPassFragment);
        Fragment signIn = screen(register);

        type(signIn, R.id.emailConnectPassword, "wrong-password");
        click(signIn, R.id.emailConnectSignIn);
        waitFor(() -> dialog(register) instanceof RPDialog);
        assertTrue(RegFlow.shows(dialog(register).requireView(), register.getString(R.string.view_faq)));
        dialog(register).requireView().findViewById(R.id.button_dialog_right).performClick();

        type(signIn, R.id.emailConnectPassword, "right-password");
        click(signIn, R.id.emailConnectSignIn);
        waitFor(() -> dialog(register) instanceof RPInfoDialog);
        assertEquals(Collections.singleton("jane@yahoo.com"), backend.register.connectedEmails("jane@yahoo.com"));
        assertArrayEquals(new String[] {"07/01/1985", "F", "94110"}, backend.register.profile("jane@yahoo.com"));
        dialog(register).requireView().findViewById(R.id.button_ok).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void theFaqOpensOnTopOfTheSignInScreen() throws Exception {
        RegisterActivity register = registerConnecting("faq.reader@yahoo.com").get();
        waitFor(() -> screen(register) instanceof AutodiscoveryUserPassFragment);

        RegFlow.clickLink(screen(register).requireView().findViewById(R.id.connectEmailFaq), "FAQ");

        Fragment faq = screen(register);
        assertTrue(faq instanceof WebViewFragment);
        ViewGroup window = register.findViewById(android.R.id.content);
        assertEquals(faq.requireView(), window.getChildAt(window.getChildCount() - 1));
    }

    @Test
    public void anOAuthProviderSignsInInTheBrowserAndComesBack() throws Exception {
        ActivityController<RegisterActivity> controller = registerConnecting("john@outlook.com");
        Uri redirect = followOAuthPage(controller.get());
        assertEquals("oauth_success", redirect.getHost());

        returnFromBrowser(controller, redirect);

        waitFor(() -> dialog(controller.get()) instanceof RPInfoDialog);
        assertFalse(controller.get().isFinishing());
        assertEquals(Collections.singleton("john@outlook.com"), backend.register.connectedEmails("john@outlook.com"));
    }

    @Test
    public void aFailedOAuthSignInRegistersWithoutTheConnection() throws Exception {
        ActivityController<RegisterActivity> controller = registerConnecting("mary@hotmail.com");
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);

        returnFromBrowser(controller, Uri.parse("quasafen://oauth_fail"));

        RegisterActivity register = controller.get();
        waitFor(() -> screen(register) instanceof NotificationFragment);
        assertEquals(R.layout.register_done_without_autodiscovery, screen(register).requireArguments().getInt("layout"));
        assertArrayEquals(new String[] {"07/01/1985", "F", "94110"}, backend.register.profile("mary@hotmail.com"));
        assertTrue(backend.register.connectedEmails("mary@hotmail.com").isEmpty());
    }

    @Test
    public void anAddressNobodyCanConnectIsNotAvailable() throws Exception {
        // this server also asks registrations for the device's fingerprint
        backend.register.needsDeviceFingerprint = true;
        RegisterActivity register = registerConnecting("someone@example.org").get();
        backend.register.needsDeviceFingerprint = false;

        waitFor(() -> dialog(register) instanceof RPDialog);
        assertFalse(backend.register.fingerprint("someone@example.org").isEmpty());
        assertTrue(RegFlow.shows(dialog(register).requireView(), register.getString(R.string.registration_autodiscovery_not_available_instructions)));
        assertTrue(screen(register) instanceof RegisterFragment);
    }
}
