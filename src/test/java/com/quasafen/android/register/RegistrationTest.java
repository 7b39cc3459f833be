package com.quasafen.android.register;

import static com.quasafen.android.register.RegFlow.backend;
import static com.quasafen.android.register.RegFlow.click;
import static com.quasafen.android.register.RegFlow.dialog;
import static com.quasafen.android.register.RegFlow.screen;
import static com.quasafen.android.register.RegFlow.tap;
import static com.quasafen.android.register.RegFlow.type;
import static com.quasafen.android.register.RegFlow.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.account.AccountSettingsFragment;
import com.quasafen.android.fragment.NotificationFragment;
import com.quasafen.android.homepage.HomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @BeforeClass
    public static void start() throws Exception {
        RegFlow.startBackend();
    }

    @AfterClass
    public static void stop() {
        RegFlow.stopBackend();
    }

    private static HomePageActivity home;

    private static RegisterActivity enterEmail(String email) throws Exception {
        home = RegFlow.launch();
        RegisterActivity register = RegFlow.openRegistration(home);
        Fragment emailScreen = screen(register);
        assertTrue(emailScreen instanceof RegisterEmailFragment);
        type(emailScreen, R.id.emailEditText, email);
        click(emailScreen, R.id.continueButton);
        return register;
    }

    /** The details form with month and year of birth, gender and the given ZIP code filled in. */
    private static Fragment fillForm(RegisterActivity register, String zipCode) {
        waitFor(() -> screen(register) instanceof RegisterFragment);
        Fragment form = screen(register);
        click(form, R.id.maleButton);
        ((DatePicker) form.requireView().findViewById(R.id.registerDatePicker)).updateDate(1990, 2, 17);
        type(form, R.id.zipCodeEditText, zipCode);
        assertEquals(View.VISIBLE, form.requireView().findViewById(R.id.registerButton).getVisibility());
        return form;
    }

    @Test
    public void aNewUserFillsTheDetailsAndIsRegistered() throws Exception {
        RegisterActivity register = enterEmail("new.user@example.com");
        Fragment form = fillForm(register, "60614");
        // e-mail connection is on; turning it off asks first, and "Not now" turns it off
        tap(form.requireView().findViewById(R.id.emailConnectionContainer));
        dialog(register).requireView().findViewById(R.id.button_dialog_right).performClick();
        assertFalse(((SwitchCompat) form.requireView().findViewById(R.id.emailConnectionSwitch)).isChecked());

        click(form, R.id.registerButton);

        waitFor(() -> screen(register) instanceof NotificationFragment);
        assertTrue(RegFlow.shows(screen(register).requireView(), register.getString(R.string.register_done_title)));
        assertArrayEquals(new String[] {"03/01/1990", "M", "60614"}, backend.register.profile("new.user@example.com"));
        RPApplication app = ApplicationProvider.getApplicationContext();
        waitFor(() -> app.getInitAppDataSet().isRegistered());
        assertEquals("new.user@example.com", app.getInitAppDataSet().getEmail());
        // the home page's account tab no longer marks the user as unregistered
        assertEquals(View.GONE, home.findViewById(R.id.accountBadge).getVisibility());
    }

    @Test
    public void anInvalidEmailIsRefusedOnScreen() throws Exception {
        RegisterActivity register = enterEmail("not-an-email@");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment emailScreen = screen(register);
        assertTrue(emailScreen instanceof RegisterEmailFragment);
        assertEquals(1f, emailScreen.requireView().findViewById(R.id.invalidEmailText).getAlpha(), 0f);
        assertNull(backend.register.profile("not-an-email@"));
    }

    @Test
    public void anExistingUserGoesOnWithoutTheForm() throws Exception {
        backend.register.addUser("known@example.com", "05/01/1980", "F", "10001");
        RegisterActivity register = enterEmail("known@example.com");

        waitFor(() -> screen(register) instanceof NotificationFragment);
        assertEquals(R.layout.register_done_reassociation, screen(register).requireArguments().getInt("layout"));
        RPApplication app = ApplicationProvider.getApplicationContext();
        waitFor(() -> app.getInitAppDataSet().isRegistered());
    }

    @Test
    public void theHomePageComesBackShowingTheRegisteredUser() throws Exception {
        backend.register.addUser("back.home@example.com", "05/01/1980", "F", "10001");
        ActivityController<HomePageActivity> controller = RegFlow.launchController();
        RegisterActivity register = RegFlow.openRegistration(controller.get());
        controller.pause().stop();
        type(screen(register), R.id.emailEditText, "back.home@example.com");
        click(screen(register), R.id.continueButton);
        waitFor(() -> screen(register) instanceof NotificationFragment);
        RPApplication app = ApplicationProvider.getApplicationContext();
        waitFor(() -> app.getInitAppDataSet().isRegistered());
        click(screen(register), R.id.done_button);
        assertTrue(register.isFinishing());

        HomePageActivity back = controller.restart().resume().get();

        assertEquals(View.GONE, back.findViewById(R.id.accountBadge).getVisibility());
        assertTrue(screen(back) instanceof AccountSettingsFragment);
    }

    @Test
    public void aZipCodeOfFourDigitsIsRefused() throws Exception {
        RegisterActivity register = enterEmail("short.zip@example.com");
        Fragment form = fillForm(register, "6061");

        click(form, R.id.registerButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1f, form.requireView().findViewById(R.id.invalidZipText).getAlpha(), 0f);
        assertTrue(screen(register) instanceof RegisterFragment);
        assertNull(backend.register.profile("short.zip@example.com"));
    }
}
