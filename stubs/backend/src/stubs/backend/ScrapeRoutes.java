/*
 * Stand-in for the merchant-linking and scraping endpoints of the app's web service
 * (Operations.svc Discovery/MerchantConnect, MerchantAccountStatus, MerchantDisconnect,
 * MerchantTier1Data, MerchantTier2Data, MerchantTier3Data, ManualScrapeLog) and for the scraper
 * scripts the service hands out for each merchant it supports (GET /scripts/<name>). It keeps each
 * user's linked accounts (listed in InitializeApp), the status and reports the scrapers send,
 * the orders tier 1 found and the order and product data tiers 2 and 3 sent.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScrapeRoutes {
    /** The web shop and the web-mail merchant the service supports. */
    public static final int WEB_SHOP = 200087, WEB_MAIL = 1097211;

    /** One linked account with what its scrapes sent. */
    public static class Account {
        public int id;
        public int storeId;
        public String userName;
        public int status;
        public final List<String> reports = new ArrayList<>();
        public final List<JsonObject> tier1Items = new ArrayList<>();
        public final List<JsonElement> orders = new ArrayList<>();
        public final List<JsonElement> products = new ArrayList<>();
        public int manualScrapes;
    }

    private final StubBackend backend;
    private final Map<StubBackend.User, List<Account>> accounts = new HashMap<>();
    /** Script name, version and text per merchant. */
    private final Map<Integer, String[]> scripts = new HashMap<>();

    ScrapeRoutes(StubBackend backend) {
        this.backend = backend;
        scripts.put(WEB_MAIL, new String[] {"webmail.js", "1", script("https://mail.google.com/", "Inbox")});
        scripts.put(WEB_SHOP, new String[] {"webshop.js", "1", script("https://www.amazon.com/", "Regular")});
        backend.route("GET", "/scripts/{Name}", false, this::scriptFile);
        backend.route("POST", "/Operations.svc/Discovery/MerchantConnect", true, this::merchantConnect);
        backend.route("POST", "/Operations.svc/Discovery/MerchantAccountStatus", true, this::accountStatus);
        backend.route("POST", "/Operations.svc/Discovery/MerchantDisconnect", true, this::disconnect);
        backend.route("POST", "/Operations.svc/Discovery/MerchantTier1Data", true, this::tier1Data);
        backend.route("POST", "/Operations.svc/Discovery/MerchantTier2Data", true, call -> toScrape(call, false));
        backend.route("PUT", "/Operations.svc/Discovery/MerchantTier2Data", true, call -> submit(call, "OrdersData", false));
        backend.route("POST", "/Operations.svc/Discovery/MerchantTier3Data", true, call -> toScrape(call, true));
        backend.route("PUT", "/Operations.svc/Discovery/MerchantTier3Data", true, call -> submit(call, "ProductsData", true));
        backend.route("PUT", "/Operations.svc/Discovery/ManualScrapeLog", true, call -> {
            Account account = find(StubBackend.user(call), call.data());
            if (account != null) {
                account.manualScrapes++;
            }
            return reply(account != null, account == null ? "Unknown account" : null);
        });
    }

    // The script a merchant's scraper runs: config gives the service groups and timeouts; each
    // step answers a command (load the sign-in page, report the signed-in account, list orders).
    private static String script(String page, String service) {
        return "var state = {};\n"
                + "function config(deviceHash, sessionId) { return {serviceGroups: [{name: '" + service
                + "', lastScrapedKey: 'lastScraped', exclusionKey: 'exclusions'}], timeoutAjax: 10}; }\n"
                + "function startUp(user, password, service, stateJson) { state = {user: user, password: password};"
                + " return {command: 'load', url: '" + page + "'}; }\n"
                + "function nextStep(html) { if (html.indexOf('signed-in') >= 0) return {command: 'loggedIn', accountName: state.user};"
                + " if (html.indexOf('verify') >= 0) return {command: 'userInteractionRequired'};"
                + " return {command: 'run', script: 'document.forms[0].submit()'}; }\n"
                + "function startTier1Scrape(account, fromDate, limit, service, foreground, exclusions) {"
                + " return {command: 'load', url: '" + page + "orders'}; }\n"
                + "function confirmOrderListPageUrl(url) { return url.indexOf('/orders') >= 0; }\n"
                + "function rewriteURL(url, tier) { return url; }\n"
                + "function scrapeTier2(html, item) { return {valid: html.length > 0, order: JSON.parse(item)}; }\n"
                + "function scrapeTier3(html, item) { return {valid: html.length > 0, product: JSON.parse(item)}; }\n";
    }

    /** Where the service's answer about this account sends the app for its script. */
    private void addScript(JsonObject account, int storeId) {
        String[] script = scripts.get(storeId);
        if (script != null) {
            account.addProperty("ScrapeJSURL", backend.baseUrl() + "scripts/" + script[0]);
            account.addProperty("ScrapeJSVersion", Integer.parseInt(script[1]));
        }
    }

    private Object scriptFile(StubBackend.Call call) {
        for (String[] script : scripts.values()) {
            if (script[0].equals(call.path.get("Name"))) {
                return script[2].getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        throw new StubBackend.HttpError(404, "No such script");
    }

    /**
     * Signs the device holding this session token in to the user of that e-mail (registering it
     * when new) and links that merchant account; the script and tests use it to set up a user.
     */
    public synchronized Account link(String token, String email, int storeId, String userName) {
        StubBackend.Device device = backend.device(token);
        StubBackend.User user = backend.user(email);
        device.user = user != null ? user : backend.addUser(email, "01/01/1990", "F", "10001");
        return link(device.user, storeId, userName);
    }

    /** The user's linked accounts. */
    public synchronized List<Account> accounts(String email) {
        return accounts.getOrDefault(backend.userByEmail(email), new ArrayList<>());
    }

    /** Links (or finds) the user's account of that merchant. */
    synchronized Account link(StubBackend.User user, int storeId, String userName) {
        List<Account> list = accounts.computeIfAbsent(user, u -> new ArrayList<>());
        for (Account account : list) {
            if (account.storeId == storeId && account.userName.equalsIgnoreCase(userName)) {
                return account;
            }
        }
        Account account = new Account();
        account.id = backend.newId();
        account.storeId = storeId;
        account.userName = userName.toLowerCase(Locale.US);
        account.status = 1;
        list.add(account);
        return account;
    }

    private JsonObject json(Account account) {
        JsonObject object = new JsonObject();
        object.addProperty("AccountID", account.id);
        object.addProperty("StoreID", account.storeId);
        object.addProperty("UserName", account.userName);
        object.addProperty("DiscoveryStatusID", account.status);
        object.addProperty("MerchantName", account.storeId == WEB_SHOP ? "Amazon" : "Gmail");
        // Per-service data the scrapers read: last scraped dates and exclusion lists.
        object.add("Metadata", new JsonObject());
        addScript(object, account.storeId);
        return object;
    }

    /** The accounts InitializeApp lists for this device's user. */
    synchronized JsonArray initData(StubBackend.Device device) {
        JsonArray list = new JsonArray();
        if (device.user != null) {
            accounts.getOrDefault(device.user, new ArrayList<>()).forEach(a -> list.add(json(a)));
        }
        return list;
    }

    private synchronized Account find(StubBackend.User user, JsonObject body) {
        String userName = StubBackend.string(body, "UserName");
        int storeId = body.has("StoreID") ? body.get("StoreID").getAsInt() : 0;
        for (Account account : accounts.getOrDefault(user, new ArrayList<>())) {
            if (account.storeId == storeId && account.userName.equalsIgnoreCase(userName)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject reply(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", success);
        reply.addProperty("Message", message);
        return reply;
    }

    private static void ownDevice(StubBackend.Call call, JsonObject body) {
        if (body.has("DeviceID")) {
            StubBackend.ownDevice(call, body.get("DeviceID").getAsInt());
        }
    }

    // Links a web-shop account; the password stays on the device (the scraper signs in there).
    private Object merchantConnect(StubBackend.Call call) {
        JsonObject body = call.data();
        ownDevice(call, body);
        String userName = StubBackend.string(body, "UserName");
        int storeId = body.get("StoreID").getAsInt();
        if (userName == null || userName.trim().isEmpty() || !scripts.containsKey(storeId)) {
            return reply(false, "This account can't be connected");
        }
        StubBackend.User user = StubBackend.user(call);
        synchronized (this) {
            String old = StubBackend.string(body, "OldUserName");
            if (old != null && !old.equalsIgnoreCase(userName)) {
                accounts.getOrDefault(user, new ArrayList<>()).removeIf(a -> a.storeId == storeId && a.userName.equalsIgnoreCase(old));
            }
            link(user, storeId, userName.trim());
        }
        JsonObject reply = reply(true, null);
        reply.add("MerchantDiscoveryAccounts", initData(call.device));
        return reply;
    }

    // The scraper's sign-in status (1 started, 2 signed in, 3 needs the user, 5 failed) and report.
    private Object accountStatus(StubBackend.Call call) {
        JsonObject body = call.data();
        ownDevice(call, body);
        Account account = find(StubBackend.user(call), body);
        if (account == null) {
            return reply(false, "Unknown account");
        }
        synchronized (this) {
            if (body.has("DiscoveryStatusID")) {
                account.status = body.get("DiscoveryStatusID").getAsInt();
            }
            String html = StubBackend.string(body, "ScrapeHTML");
            if (html != null) {
                account.reports.add(html);
            }
        }
        return reply(true, null);
    }

    private Object disconnect(StubBackend.Call call) {
        JsonObject body = call.data();
        ownDevice(call, body);
        StubBackend.User user = StubBackend.user(call);
        Account account = find(user, body);
        if (account == null) {
            return reply(false, "Unknown account");
        }
        synchronized (this) {
            accounts.get(user).remove(account);
        }
        return reply(true, null);
    }

    // Tier 1: the orders the scraper listed; each new one gets an id and waits for tier 2.
    private Object tier1Data(StubBackend.Call call) {
        JsonObject body = call.data();
        ownDevice(call, body);
        Account account = find(StubBackend.user(call), body);
        if (account == null) {
            return reply(false, "Unknown account");
        }
        synchronized (this) {
            String html = StubBackend.string(body, "ScrapeHTML");
            if (html != null) {
                account.reports.add(html);
            }
            JsonElement items = body.get("TierOneData");
            if (items != null && items.isJsonArray()) {
                for (JsonElement item : items.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        JsonObject order = item.getAsJsonObject().deepCopy();
                        order.addProperty("ID", backend.newId());
                        account.tier1Items.add(order);
                    }
                }
            }
        }
        return reply(true, null);
    }

    // Tiers 2 and 3: the listed orders whose pages are still to be read.
    private Object toScrape(StubBackend.Call call, boolean products) {
        JsonObject body = call.data();
        ownDevice(call, body);
        Account account = find(StubBackend.user(call), body);
        JsonArray pending = new JsonArray();
        if (account != null) {
            synchronized (this) {
                List<JsonElement> done = products ? account.products : account.orders;
                for (JsonObject item : account.tier1Items) {
                    if (!containsId(done, item.get("ID").getAsInt())) {
                        pending.add(item);
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add(products ? "TierThreeDataToBeScraped" : "TierTwoDataToBeScraped", pending);
        return reply;
    }

    private static boolean containsId(List<JsonElement> done, int id) {
        for (JsonElement element : done) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new String[] {"order", "product"}) {
                if (object.has(key) && object.getAsJsonObject(key).has("ID") && object.getAsJsonObject(key).get("ID").getAsInt() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object submit(StubBackend.Call call, String key, boolean products) {
        JsonObject body = call.data();
        ownDevice(call, body);
        Account account = find(StubBackend.user(call), body);
        if (account == null) {
            return reply(false, "Unknown account");
        }
        JsonElement data = body.get(key);
        synchronized (this) {
            if (data != null && data.isJsonArray()) {
                for (JsonElement element : data.getAsJsonArray()) {
                    (products ? account.products : account.orders).add(element);
                }
            }
        }
        return reply(true, null);
    }
}
