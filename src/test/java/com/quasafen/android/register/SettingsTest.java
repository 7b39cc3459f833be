package com.quasafen.android.register;

import static com.quasafen.android.register.RegFlow.backend;
import static com.quasafen.android.register.RegFlow.click;
import static com.quasafen.android.register.RegFlow.screen;
import static com.quasafen.android.register.RegFlow.type;
import static com.quasafen.android.register.RegFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.fragment.RegistrationGateFragment;
import com.quasafen.android.fragment.WebViewFragment;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.settings.RegSettingsFragment;
import com.quasafen.android.settings.SettingsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void start() throws Exception {
        RegFlow.startBackend();
    }

    @AfterClass
    public static void stop() {
        RegFlow.stopBackend();
    }

    @Test
    public void theGateOpensSettingsWhoseRowsOpenTheirScreens() throws Exception {
        HomePageActivity home = RegFlow.launch();
        home.findViewById(R.id.accountTab).performClick();
        waitFor(() -> screen(home) instanceof RegistrationGateFragment);
        click(screen(home), R.id.settings_button);
        waitFor(() -> screen(home) instanceof SettingsFragment);
        Fragment settings = screen(home);

        click(settings, R.id.settings_terms_services);
        waitFor(() -> screen(home) instanceof WebViewFragment);
        assertEquals(backend.baseUrl() + "legal/terms", ((WebViewFragment) screen(home)).getUrl2());
        home.onBackPressed();
        waitFor(() -> screen(home) == settings);

        click(settings, R.id.settings_accounts);
        waitFor(() -> screen(home) instanceof RegSettingsFragment);
        // not registered yet: the accounts screen offers registration
        click(screen(home), R.id.settings_add_email);
        assertTrue(screen(RegFlow.started(home, RegisterActivity.class)) instanceof RegisterEmailFragment);
    }

    @Test
    public void theTermsLinkOfTheRegistrationFormOpensTheTermsPage() throws Exception {
        RegisterActivity register = RegFlow.openRegistration(RegFlow.launch());
        type(screen(register), R.id.emailEditText, "reader@example.com");
        click(screen(register), R.id.continueButton);
        waitFor(() -> screen(register) instanceof RegisterFragment);

        RegFlow.clickLink((TextView) screen(register).requireView().findViewById(R.id.termsAndPrivacyText), "Privacy Policy");

        waitFor(() -> screen(register) instanceof WebViewFragment);
        assertEquals(backend.baseUrl() + "legal/privacy", ((WebViewFragment) screen(register)).getUrl2());
        // the page is on top of the form, not under it
        ViewGroup window = register.findViewById(android.R.id.content);
        assertSame(screen(register).requireView(), window.getChildAt(window.getChildCount() - 1));
        assertTrue(backend.register.profile("reader@example.com") == null);
    }
}
