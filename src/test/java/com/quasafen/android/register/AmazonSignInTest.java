package com.quasafen.android.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.scraping.FakeAndroidKeyStore;
import com.quasafen.android.scraping.Scrape;
import com.quasafen.android.scraping.ScrapingController;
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
public class AmazonSignInTest {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    /** A registered user (with a linked web-mail account) signs in to a web-shop account. */
    private static AmazonActivity signIn(RPApplication app, String email, String shopUser) {
        FakeAndroidKeyStore.install();
        Scrape.Companion.setInitInProgress(false);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.startRequest(new InitAppRequest(false, true, null), app);
        AppStartTest.waitFor(() -> app.getAppPreferences().getSessionToken() != null);
        backend.scrapeRoutes.link(app.requestSubwayToken(), email, ScrapeRoutes.WEB_MAIL, email.replace("@mail", "@gmail"));
        home.startRequest(new InitAppRequest(false, false, app.requestSubwayToken()), app);
        AppStartTest.waitFor(() -> app.getInitAppDataSet() != null && app.getInitAppDataSet().getMerchantAccounts().size() == 1);

        AmazonActivity activity = Robolectric.buildActivity(AmazonActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.amazon_username)).setText(shopUser);
        ((EditText) activity.findViewById(R.id.amazon_password)).setText("pw");
        activity.findViewById(R.id.amazon_signin_button).performClick();
        AppStartTest.waitFor(() -> app.getScrapingManager().getScrapable() instanceof ScrapingController);
        return activity;
    }

    // The web-shop connect screen (what the home and rewards "connect" actions open): the server
    // links the account, the password is stored encrypted and the foreground scrape signs in as
    // the script says, reporting the signed-in status; the import screen follows.
    @Test
    public void connectingAWebShopAccountLinksItAndSignsInItsScraper() throws Exception {
        RPApplication app = ApplicationProvider.getApplicationContext();
        AmazonActivity activity = signIn(app, "bob@mail.com", "bob@shop.com");

        ScrapingManager manager = app.getScrapingManager();
        List<ScrapeRoutes.Account> linked = backend.scrapeRoutes.accounts("bob@mail.com");
        assertEquals(2, linked.size());
        ScrapeRoutes.Account shop = linked.get(1);
        assertEquals(ScrapeRoutes.WEB_SHOP, shop.storeId);
        assertNotNull(app.getStorage().getEncryptedPassword("200087_bob@shop.com"));

        ShadowWebView context = ScrapingManagerTest.scriptContext(manager.getScrapable());
        AppStartTest.waitFor(() -> context.getLastLoadedUrl() != null);
        assertTrue(context.getLastLoadedUrl().endsWith("store200087.html"));
        context.getWebViewClient().onPageFinished(null, context.getLastLoadedUrl());
        ScrapingManagerTest.answer(context, "config", "{\"serviceGroups\":[]}");
        ScrapingManagerTest.answer(context, "startUp", "{\"command\":\"loggedIn\",\"accountName\":\"bob@shop.com\"}");
        AppStartTest.waitFor(() -> shop.status == 2);
        AppStartTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AmazonTierFragment") != null);
    }

    // A sign-in the script refuses shows the error under the username and no import screen.
    @Test
    public void aRefusedSignInShowsTheError() throws Exception {
        RPApplication app = ApplicationProvider.getApplicationContext();
        AmazonActivity activity = signIn(app, "flo@mail.com", "flo@shop.com");

        ShadowWebView context = ScrapingManagerTest.scriptContext(app.getScrapingManager().getScrapable());
        AppStartTest.waitFor(() -> context.getLastLoadedUrl() != null);
        context.getWebViewClient().onPageFinished(null, context.getLastLoadedUrl());
        ScrapingManagerTest.answer(context, "config", "{\"serviceGroups\":[]}");
        ScrapingManagerTest.answer(context, "startUp", "{\"command\":\"error\",\"error\":\"Wrong password\"}");
        TextView error = activity.findViewById(R.id.amazon_username_error);
        AppStartTest.waitFor(() -> error.getText().toString().equals(activity.getString(R.string.unable_to_log_in)));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AmazonTierFragment"));
    }
}
