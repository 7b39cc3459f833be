package com.quasafen.android.scraping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.homepage.HomeTestApp;
import com.quasafen.android.model.MerchantAccount;
import com.quasafen.android.net.InitAppRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import kotlin.Unit;
import stubs.backend.ScrapeRoutes;
import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ScrapingManagerTest {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    public static ShadowWebView scriptContext(Scrapable scraper) throws Exception {
        Field scrape = MerchantScraper.class.getDeclaredField("scrapeController");
        scrape.setAccessible(true);
        Field context = Scrape.class.getDeclaredField("wvContext");
        context.setAccessible(true);
        return shadowOf((WebView) context.get(scrape.get(scraper)));
    }

    /** Answers the script's next call of that function with the given JSON. */
    public static void answer(ShadowWebView context, String function, String json) {
        AppStartTest.waitFor(() -> context.getLastEvaluatedJavascript() != null && context.getLastEvaluatedJavascript().startsWith(function + "("));
        context.getLastEvaluatedJavascriptCallback().onReceiveValue(json);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // A linked web-mail account: the manager picks its scraper, which downloads the script, loads
    // it, signs in with the stored password as the script answers and reports the status.
    @Test
    public void aLinkedAccountGetsItsScriptAndSignsInAsTheScriptSays() throws Exception {
        FakeAndroidKeyStore.install();
        Scrape.Companion.setInitInProgress(false);
        RPApplication app = ApplicationProvider.getApplicationContext();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.startRequest(new InitAppRequest(false, true, null), app);
        AppStartTest.waitFor(() -> app.getAppPreferences().getSessionToken() != null);
        ScrapeRoutes.Account linked = backend.scrapeRoutes.link(app.requestSubwayToken(), "ann@mail.com", ScrapeRoutes.WEB_MAIL, "ann@gmail.com");
        home.startRequest(new InitAppRequest(false, false, app.requestSubwayToken()), app);
        AppStartTest.waitFor(() -> app.getInitAppDataSet() != null && app.getInitAppDataSet().getMerchantAccounts().size() == 1);
        MerchantAccount account = app.getInitAppDataSet().getMerchantAccounts().get(0);
        boolean[] stored = {false};
        new PasswordStore(app).storePassword(account, "pw", () -> {
            stored[0] = true;
            return Unit.INSTANCE;
        });
        AppStartTest.waitFor(() -> stored[0]);

        ScrapingManager manager = app.getScrapingManager();
        manager.attachActivity(home);
        manager.handleResumptionOfScraping();
        assertTrue(manager.getScrapable() instanceof GmailScrapingController);
        ShadowWebView context = scriptContext(manager.getScrapable());
        AppStartTest.waitFor(() -> context.getLastLoadedUrl() != null);

        File script = ScriptDownloader.ScriptFileLocator.locateScriptFile(app, ScrapeRoutes.WEB_MAIL, false);
        assertEquals(script.toURI().toString(), context.getLastLoadedUrl());
        String html = new String(Files.readAllBytes(script.toPath()));
        assertTrue(html.contains("<script>var window = this; \n var state = {};\nfunction config("));
        assertEquals(Integer.valueOf(1), app.getAppPreferences().getScriptVersion(ScrapeRoutes.WEB_MAIL));

        // The script context has loaded; its config names one service, then sign-in starts.
        context.getWebViewClient().onPageFinished(null, context.getLastLoadedUrl());
        String config = "{\"serviceGroups\":[{\"name\":\"Inbox\",\"lastScrapedKey\":\"lastScraped\",\"exclusionKey\":\"exclusions\"}]}";
        answer(context, "config", config);
        answer(context, "config", config);
        AppStartTest.waitFor(() -> context.getLastEvaluatedJavascript().startsWith("startUp("));
        assertTrue(context.getLastEvaluatedJavascript().contains("ann@gmail.com"));
        context.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"command\":\"loggedIn\",\"accountName\":\"ann@gmail.com\"}");

        AppStartTest.waitFor(() -> linked.status == 2);
    }

    // Started from the launcher, the home page attached with init data that lists a linked account
    // starts that account's scrape in the background: its scraper loads the account's script.
    @Test
    public void aLinkedAccountInTheInitDataIsScrapedAfterStart() throws Exception {
        Scrape.Companion.setInitInProgress(false);
        HomeTestApp start = new HomeTestApp();
        start.launch();
        ScrapeRoutes.Account linked = backend.scrapeRoutes.link(start.app.requestSubwayToken(), "dee@mail.com", ScrapeRoutes.WEB_MAIL, "dee@gmail.com");
        start.launch();

        ScrapingManager manager = start.app.getScrapingManager();
        AppStartTest.waitFor(() -> manager.getScrapable() instanceof GmailScrapingController);
        assertEquals(linked.id, manager.getScrapable().getAccount().getAccountId());
        ShadowWebView context = scriptContext(manager.getScrapable());
        AppStartTest.waitFor(() -> context.getLastLoadedUrl() != null);
        assertTrue(context.getLastLoadedUrl().endsWith("store" + ScrapeRoutes.WEB_MAIL + ".html"));
    }

    // An account of a merchant that no scraper serves is passed over: the next linked account is
    // scraped.
    @Test
    public void anAccountNoScraperServesIsPassedOverForTheNextOne() throws Exception {
        Scrape.Companion.setInitInProgress(false);
        HomeTestApp start = new HomeTestApp();
        start.launch();
        backend.scrapeRoutes.link(start.app.requestSubwayToken(), "eve@mail.com", 12345, "eve@other.com");
        ScrapeRoutes.Account linked = backend.scrapeRoutes.link(start.app.requestSubwayToken(), "eve@mail.com", ScrapeRoutes.WEB_MAIL, "eve@gmail.com");
        start.launch();

        ScrapingManager manager = start.app.getScrapingManager();
        AppStartTest.waitFor(() -> manager.getScrapable() instanceof GmailScrapingController);
        assertEquals(linked.id, manager.getScrapable().getAccount().getAccountId());
    }
}
