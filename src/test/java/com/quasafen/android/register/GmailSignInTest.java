package com.quasafen.android.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.fragment.RPInfoDialog;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.scraping.FakeAndroidKeyStore;
import com.quasafen.android.scraping.GmailScrapingController;
import com.quasafen.android.scraping.Scrape;
import com.quasafen.android.scraping.ScrapingManager;
import com.quasafen.android.scraping.ScrapingManagerTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import stubs.backend.ScrapeRoutes;
import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class GmailSignInTest {
    private static final String CONFIG = "{\"serviceGroups\":[{\"name\":\"Inbox\",\"lastScrapedKey\":\"lastScraped\",\"exclusionKey\":\"exclusions\"}]}";
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new StubBackend();
        backend.start(0);
        System.setProperty(RPApplication.API_BASE_URL, backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(RPApplication.API_BASE_URL);
    }

    private static <T> T shown(RegisterActivity activity, Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    // Registration's web-mail branch: the password is stored encrypted, the scrape signs in as the
    // script says, the server links the account, and the import screen runs tier 1 to "all set";
    // Done ends the registration with its success dialog.
    @Test
    public void signingInLinksTheAccountAndTheImportScreenRunsToAllSet() throws Exception {
        FakeAndroidKeyStore.install();
        Scrape.Companion.setInitInProgress(false);
        RPApplication app = ApplicationProvider.getApplicationContext();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.startRequest(new InitAppRequest(false, true, null), app);
        AppStartTest.waitFor(() -> app.getInitAppDataSet() != null);

        Intent intent = new Intent(app, RegisterActivity.class).putExtras(RegisterActivity.createArgsForGmail(0, "ann@gmail.com",
                backend.baseUrl() + "scripts/webmail.js", 1, true, true, "01/01/1990", "F", "10001"));
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertNotNull(shown(activity, GmailSignIn.class));
        ((EditText) activity.findViewById(R.id.gmail_password)).setText("pw");
        activity.findViewById(R.id.gmail_signin_button).performClick();

        ScrapingManager manager = app.getScrapingManager();
        AppStartTest.waitFor(() -> manager.getScrapable() instanceof GmailScrapingController);
        assertNotNull(app.getStorage().getEncryptedPassword("1097211_ann@gmail.com"));
        ShadowWebView context = ScrapingManagerTest.scriptContext(manager.getScrapable());
        AppStartTest.waitFor(() -> context.getLastLoadedUrl() != null);
        context.getWebViewClient().onPageFinished(null, context.getLastLoadedUrl());
        ScrapingManagerTest.answer(context, "config", CONFIG);
        ScrapingManagerTest.answer(context, "config", CONFIG);
        ScrapingManagerTest.answer(context, "startUp", "{\"command\":\"loggedIn\",\"accountName\":\"ann@gmail.com\"}");

        AppStartTest.waitFor(() -> shown(activity, GmailTier1Fragment.class) != null);
        List<ScrapeRoutes.Account> linked = backend.scrapeRoutes.accounts("ann@gmail.com");
        assertEquals(1, linked.size());
        assertEquals(ScrapeRoutes.WEB_MAIL, linked.get(0).storeId);

        // Tier 1 of the one service: the exclusion list reaches the script as its sixth argument.
        AppStartTest.waitFor(() -> context.getLastEvaluatedJavascript().startsWith("startTier1Scrape("));
        assertEquals(6, context.getLastEvaluatedJavascript().split("`, `").length);
        ScrapingManagerTest.answer(context, "startTier1Scrape", "{\"command\":\"finished\",\"items\":[{\"OrderID\":\"A1\",\"URL\":\"https://mail.google.com/orders/A1\"}]}");
        AppStartTest.waitFor(() -> linked.get(0).tier1Items.size() == 1);
        TextView title = activity.findViewById(R.id.tierTitle);
        AppStartTest.waitFor(() -> title.getText().toString().equals(activity.getString(R.string.you_are_all_set)));

        activity.findViewById(R.id.tierDone).performClick();
        AppStartTest.waitFor(() -> shown(activity, RPInfoDialog.class) != null);
    }

    // When the script needs the user (a second step), the screen asks, then opens the web page
    // the scrape stopped at; the server got status 3 for the account.
    @Test
    public void aStepThatNeedsTheUserOpensTheWebPageTheScrapeStoppedAt() throws Exception {
        FakeAndroidKeyStore.install();
        Scrape.Companion.setInitInProgress(false);
        RPApplication app = ApplicationProvider.getApplicationContext();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.startRequest(new InitAppRequest(false, true, null), app);
        AppStartTest.waitFor(() -> app.getAppPreferences().getSessionToken() != null);
        ScrapeRoutes.Account linked = backend.scrapeRoutes.link(app.requestSubwayToken(), "cy@mail.com", ScrapeRoutes.WEB_MAIL, "cy@gmail.com");
        home.startRequest(new InitAppRequest(false, false, app.requestSubwayToken()), app);
        AppStartTest.waitFor(() -> app.getInitAppDataSet() != null && app.getInitAppDataSet().getMerchantAccounts().size() == 1);

        Intent intent = new Intent(app, RegisterActivity.class).putExtras(RegisterActivity.createArgsForGmail(2, "cy@gmail.com",
                backend.baseUrl() + "scripts/webmail.js", 1, false, false, null, null, null));
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.gmail_password)).setText("pw");
        activity.findViewById(R.id.gmail_signin_button).performClick();

        ScrapingManager manager = app.getScrapingManager();
        AppStartTest.waitFor(() -> manager.getScrapable() instanceof GmailScrapingController);
        ShadowWebView context = ScrapingManagerTest.scriptContext(manager.getScrapable());
        AppStartTest.waitFor(() -> context.getLastLoadedUrl() != null);
        context.getWebViewClient().onPageFinished(null, context.getLastLoadedUrl());
        ScrapingManagerTest.answer(context, "config", CONFIG);
        ScrapingManagerTest.answer(context, "config", CONFIG);
        ScrapingManagerTest.answer(context, "startUp", "{\"command\":\"userInteractionRequired\",\"url\":\"https://mail.google.com/verify\"}");

        AppStartTest.waitFor(() -> linked.status == 3);
        AppStartTest.waitFor(() -> shown(activity, com.quasafen.android.fragment.RPDialog.class) != null);
        com.quasafen.android.fragment.RPDialog dialog = shown(activity, com.quasafen.android.fragment.RPDialog.class);
        AppStartTest.waitFor(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.button_ok).performClick();
        AppStartTest.waitFor(() -> shown(activity, GmailSignInWebFragment.class) != null);
        assertEquals("https://mail.google.com/verify", shown(activity, GmailSignInWebFragment.class).getUrl2());
    }
}
