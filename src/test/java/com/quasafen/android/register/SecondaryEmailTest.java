package com.quasafen.android.register;

import static com.quasafen.android.register.RegFlow.backend;
import static com.quasafen.android.register.RegFlow.click;
import static com.quasafen.android.register.RegFlow.dialog;
import static com.quasafen.android.register.RegFlow.screen;
import static com.quasafen.android.register.RegFlow.tap;
import static com.quasafen.android.register.RegFlow.type;
import static com.quasafen.android.register.RegFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.account.AccountSettingsFragment;
import com.quasafen.android.fragment.NotificationFragment;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.settings.RegSettingsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

@RunWith(RobolectricTestRunner.class)
public class SecondaryEmailTest {

    @BeforeClass
    public static void start() throws Exception {
        RegFlow.startBackend();
    }

    @AfterClass
    public static void stop() {
        RegFlow.stopBackend();
    }

    private static ActivityController<HomePageActivity> homeController;

    /** The e-mail accounts screen of a registered user, from the account tab's settings. */
    private static RegSettingsFragment emailAccounts() throws Exception {
        homeController = RegFlow.launchController();
        HomePageActivity home = homeController.get();
        home.findViewById(R.id.accountTab).performClick();
        waitFor(() -> screen(home) instanceof AccountSettingsFragment);
        click(screen(home), R.id.settings_accounts);
        waitFor(() -> screen(home) instanceof RegSettingsFragment);
        return (RegSettingsFragment) screen(home);
    }

    /** On the secondary e-mail screen: the address typed and its connecting turned off. */
    private static Fragment typeWithoutConnecting(RegisterActivity register, String email) {
        Fragment secondary = screen(register);
        assertTrue(secondary instanceof RegisterSecondaryFragment);
        type(secondary, R.id.emailEditText, email);
        tap(secondary.requireView().findViewById(R.id.secondaryConnectionContainer));
        dialog(register).requireView().findViewById(R.id.button_dialog_right).performClick();
        return secondary;
    }

    /** On the secondary e-mail screen: the address, sent without connecting it. */
    private static void sendWithoutConnecting(RegisterActivity register, String email) {
        Fragment secondary = typeWithoutConnecting(register, email);
        click(secondary, R.id.continueButton);
        waitFor(() -> screen(register) instanceof NotificationFragment);
    }

    /** This device signs in to an account registered elsewhere. */
    private static void signIn(String email) throws Exception {
        RegisterActivity first = RegFlow.openRegistration(RegFlow.launch());
        type(screen(first), R.id.emailEditText, email);
        backend.register.addUser(email, "01/01/1970", "F", "02139");
        click(screen(first), R.id.continueButton);
        RPApplication app = ApplicationProvider.getApplicationContext();
        waitFor(() -> app.getInitAppDataSet() != null && app.getInitAppDataSet().isRegistered());
    }

    @Test
    public void anAddressOfAnotherAccountIsRefusedAsSecondary() throws Exception {
        backend.register.addUser("other.owner@example.org", null, null, null);
        signIn("owner2@example.com");
        RegSettingsFragment accounts = emailAccounts();
        click(accounts, R.id.settings_add_email);
        RegisterActivity add = RegFlow.started(accounts.requireActivity(), RegisterActivity.class);
        type(screen(add), R.id.emailEditText, "other.owner@example.org");

        // connecting is on: the address is not connectable, but it may be an account's, so it is sent
        click(screen(add), R.id.continueButton);

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.register.secondaryEmails("owner2@example.com").isEmpty());
    }

    @Test
    public void aSecondaryEmailIsAddedFromSettingsAndThenChanged() throws Exception {
        signIn("owner@example.com");

        RegSettingsFragment accounts = emailAccounts();
        click(accounts, R.id.settings_add_email);
        RegisterActivity add = RegFlow.started(accounts.requireActivity(), RegisterActivity.class);
        homeController.pause().stop();
        sendWithoutConnecting(add, "second@example.com");
        assertEquals(Collections.singleton("second@example.com"), backend.register.secondaryEmails("owner@example.com"));
        click(screen(add), R.id.done_button);
        homeController.restart().resume();

        // back on the same screen, which lists the new address
        ViewGroup items = accounts.requireView().findViewById(R.id.email_item_container);
        waitFor(() -> items.getChildCount() == 2);
        items.getChildAt(1).performClick();
        RegisterActivity edit = RegFlow.started(accounts.requireActivity(), RegisterActivity.class);
        assertEquals(edit.getString(R.string.settings_registration_email_edit), RegFlow.text(screen(edit), R.id.registerEmailTitle));
        assertEquals("second@example.com", RegFlow.text(screen(edit), R.id.emailEditText));
        sendWithoutConnecting(edit, "third@example.com");
        assertEquals(new LinkedHashSet<>(Arrays.asList("third@example.com")), backend.register.secondaryEmails("owner@example.com"));
    }

    @Test
    public void aSecondaryAddressSentWhileTheServerIsUnreachableKeepsTheScreenAndTellsTheError() throws Exception {
        signIn("owner3@example.com");
        RegSettingsFragment accounts = emailAccounts();
        click(accounts, R.id.settings_add_email);
        RegisterActivity add = RegFlow.started(accounts.requireActivity(), RegisterActivity.class);
        Fragment secondary = typeWithoutConnecting(add, "second3@example.com");

        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        try {
            click(secondary, R.id.continueButton);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            backend.start(port);
        }
        assertTrue(screen(add) instanceof RegisterSecondaryFragment);
        assertTrue(backend.register.secondaryEmails("owner3@example.com").isEmpty());
    }
}
