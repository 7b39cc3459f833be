package com.quasafen.android.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.fragment.RPInfoDialog;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.scraping.FakeAndroidKeyStore;
import com.quasafen.android.scraping.GmailScrapingController;
import com.quasafen.android.scraping.PasswordStore;
import com.quasafen.android.scraping.Scrapable;
import com.quasafen.android.scraping.Scrape;
import com.quasafen.android.scraping.ScrapingManager;
import com.quasafen.android.scraping.ScrapingManagerTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import kotlin.Unit;

import stubs.backend.ScrapeRoutes;
import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class GmailSignInTest {
    private static final String CONFIG = "{\"serviceGroups\":[{\"name\":\"Inbox\",\"lastScrapedKey\":\"lastScraped\",\"exclusionKey\":\"exclusions\"}]}";
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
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

        RegisterActivity activity = signInAgain(app, "cy@gmail.com");
        ScrapingManager manager = app.getScrapingManager();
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

    // Web-mail linked again by a user who also has a web-shop account, two orders a batch: the
    // web-mail run sends its three orders once each (with their server ids), then the manager
    // scrapes the accounts in turn and the web shop goes through tier 3; the run ends.
    @Test
    public void theWebMailRunSendsEachBatchOnceAndTheRunGoesOnThroughTier3() throws Exception {
        FakeAndroidKeyStore.install();
        Scrape.Companion.setInitInProgress(false);
        RPApplication app = ApplicationProvider.getApplicationContext();
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putInt("scrape_batch_size", 2).apply();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.startRequest(new InitAppRequest(false, true, null), app);
        AppStartTest.waitFor(() -> app.getAppPreferences().getSessionToken() != null);
        ScrapeRoutes.Account mail = backend.scrapeRoutes.link(app.requestSubwayToken(), "gus@mail.com", ScrapeRoutes.WEB_MAIL, "gus@gmail.com");
        ScrapeRoutes.Account shop = backend.scrapeRoutes.link(app.requestSubwayToken(), "gus@mail.com", ScrapeRoutes.WEB_SHOP, "gus@shop.com");
        home.startRequest(new InitAppRequest(false, false, app.requestSubwayToken()), app);
        AppStartTest.waitFor(() -> app.getInitAppDataSet() != null && app.getInitAppDataSet().getMerchantAccounts().size() == 2);
        boolean[] stored = {false};
        new PasswordStore(app).storePassword(app.getInitAppDataSet().findMerchantAccount(ScrapeRoutes.WEB_SHOP, "gus@shop.com"), "pw", () -> {
            stored[0] = true;
            return Unit.INSTANCE;
        });
        AppStartTest.waitFor(() -> stored[0]);

        signInAgain(app, "gus@gmail.com");
        ScrapingManager manager = app.getScrapingManager();

        playScript(app, manager, () -> manager.getScrapable() == null && shop.products.size() == 2);
        assertEquals(3, mail.tier1Items.size());
        assertEquals(ids(mail.tier1Items), ids(mail.orders));
        assertEquals(ids(shop.tier1Items), ids(shop.orders));
    }

    private static List<Integer> ids(List<? extends JsonElement> items) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            ids.add((object.has("order") ? object.getAsJsonObject("order") : object).get("ID").getAsInt());
        }
        Collections.sort(ids);
        return ids;
    }

    /**
     * Plays the scraper script and the download manager for whatever the running scrapes ask,
     * until the condition holds: each account signs in, its first tier-1 call lists orders, URLs
     * stay as they are, each order page downloads and reads as valid.
     */
    private static void playScript(RPApplication app, ScrapingManager manager, Supplier<Boolean> done) throws Exception {
        Set<Object> handled = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<String> listed = new HashSet<>();
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.get() && System.currentTimeMillis() < deadline) {
            Map<Long, DownloadManager.Request> requests = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
            synchronized (ShadowDownloadManager.class) {
                requests = new HashMap<>(requests);
            }
            // (a download's receiver is registered on the main looper before its request goes out)
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
            for (Map.Entry<Long, DownloadManager.Request> request : requests.entrySet()) {
                if (handled.add(request.getValue())) {
                    File page = new File(shadowOf(request.getValue()).getDestination().getPath());
                    page.getParentFile().mkdirs();
                    Files.write(page.toPath(), "<html>page</html>".getBytes());
                    shadowOf(request.getValue()).setStatus(DownloadManager.STATUS_SUCCESSFUL);
                    app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getKey()));
                }
            }
            Scrapable scraper = manager.getScrapable();
            ShadowWebView context = scraper == null ? null : ScrapingManagerTest.scriptContext(scraper);
            if (context == null || context.getLastLoadedUrl() == null) {
                continue;
            }
            if (handled.add(context)) {
                context.performSuccessfulPageLoadClientCallbacks();
                context.getWebViewClient().onPageFinished(null, context.getLastLoadedUrl());
            }
            String js = context.getLastEvaluatedJavascript();
            if (js == null || !handled.add(context.getLastEvaluatedJavascriptCallback())) {
                continue;
            }
            String user = scraper.getAccount().getUsername();
            String item = js.substring(js.lastIndexOf("`, ") + 3, js.length() - 1);
            String answer = js.startsWith("config(") ? CONFIG
                    : js.startsWith("startUp(") ? "{\"command\":\"loggedIn\",\"accountName\":\"" + user + "\"}"
                    : js.startsWith("startTier1Scrape(") ? "{\"command\":\"finished\",\"items\":" + (listed.add(user) ? orders(user.endsWith("gmail.com") ? 3 : 2) : "[]") + "}"
                    : js.startsWith("rewriteURL(") ? "\"" + js.substring(js.indexOf('`') + 1, js.indexOf("`, ")) + "\""
                    : js.startsWith("scrapeTier2(") ? "{\"valid\":true,\"order\":" + item + "}"
                    : js.startsWith("scrapeTier3(") ? "{\"valid\":true,\"product\":" + item + "}" : null;
            if (answer != null) {
                context.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
            }
        }
        assertTrue(done.get());
    }

    private static String orders(int count) {
        StringBuilder orders = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            orders.append(i > 1 ? "," : "").append("{\"OrderID\":\"").append(i).append("\",\"URL\":\"https://orders/").append(i).append("\"}");
        }
        return orders.append("]").toString();
    }

    // The reconnect screen of a linked web-mail account, signed in until its scraper runs.
    private static RegisterActivity signInAgain(RPApplication app, String email) {
        Intent intent = new Intent(app, RegisterActivity.class).putExtras(RegisterActivity.createArgsForGmail(2, email,
                backend.baseUrl() + "scripts/webmail.js", 1, false, false, null, null, null));
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.gmail_password)).setText("pw");
        activity.findViewById(R.id.gmail_signin_button).performClick();
        AppStartTest.waitFor(() -> signingIn(app.getScrapingManager()));
        return activity;
    }

    /** The sign-in's foreground scrape (an account's background scrape, started with the screen, gives way to it). */
    private static boolean signingIn(ScrapingManager manager) {
        return manager.getScrapable() instanceof GmailScrapingController && ((GmailScrapingController) manager.getScrapable()).getScrapingActive();
    }
}
