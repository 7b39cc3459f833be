/*
 * Stand-in for the registration and e-mail connection endpoints of the app's web service
 * (Operations.svc ClientUser/SecondaryAddress, Discovery/Email, Discovery/RegEmail) and for the
 * mail providers behind them: which domains can be connected and how (web-mail, OAuth, user and
 * password), the mail accounts with their passwords, and the OAuth consent page that sends the
 * browser back to the app. State lives in memory next to StubBackend's users.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RegisterRoutes {
    /** EmailType of a provider: 1 OAuth in a browser, 2 user and password, 3 web-mail sign-in. */
    public static final int OAUTH = 1, USER_PASS = 2, WEB_MAIL = 3;
    /** Where the OAuth consent page sends the browser back to; RegisterActivity handles it. */
    public static final String REDIRECT = "quasafen://";

    static class Provider {
        final String name;
        final int emailType;

        Provider(String name, int emailType) {
            this.name = name;
            this.emailType = emailType;
        }
    }

    private final StubBackend backend;
    private final Map<String, Provider> providers = new HashMap<>();
    /** Mail accounts the user/password providers know: address to password. */
    private final Map<String, String> mailPasswords = new HashMap<>();
    private final Map<StubBackend.User, Set<String>> secondaryEmails = new HashMap<>();
    private final Map<StubBackend.User, Set<String>> connectedEmails = new HashMap<>();
    /** Addresses waiting for OAuth consent: address to the device that asked. */
    private final Map<String, StubBackend.Device> pendingOAuth = new HashMap<>();
    /** The device fingerprint (BlackBox) each registering address came with. */
    private final Map<String, String> fingerprints = new HashMap<>();
    /** Whether InitializeApp asks for the device fingerprint on registration. */
    public volatile boolean needsDeviceFingerprint;

    RegisterRoutes(StubBackend backend) {
        this.backend = backend;
        providers.put("gmail.com", new Provider("Gmail", WEB_MAIL));
        providers.put("outlook.com", new Provider("Outlook", OAUTH));
        providers.put("hotmail.com", new Provider("Outlook", OAUTH));
        providers.put("yahoo.com", new Provider("Yahoo", USER_PASS));
        providers.put("aol.com", new Provider("AOL", USER_PASS));
        backend.route("PUT", "/Operations.svc/ClientUser/SecondaryAddress", true, this::secondaryAddress);
        backend.route("PUT", "/Operations.svc/Discovery/Email", true, this::discoverEmail);
        backend.route("PUT", "/Operations.svc/Discovery/RegEmail", true, this::registerEmail);
        backend.route("GET", "/oauth/authorize", false, this::authorize);
    }

    /** A user registered (from another device) with this e-mail. */
    public void addUser(String email, String dob, String gender, String zipCode) {
        backend.addUser(email, dob, gender, zipCode);
    }

    /** A mail account of a user/password provider. */
    public synchronized void addMailAccount(String address, String password) {
        mailPasswords.put(address.toLowerCase(Locale.US), password);
    }

    public synchronized Set<String> secondaryEmails(String primaryEmail) {
        return secondaryEmails.getOrDefault(backend.user(primaryEmail), new LinkedHashSet<>());
    }

    public synchronized String fingerprint(String email) {
        return fingerprints.get(key(email));
    }

    public synchronized Set<String> connectedEmails(String primaryEmail) {
        return connectedEmails.getOrDefault(backend.user(primaryEmail), new LinkedHashSet<>());
    }

    /** The registered user's birth date, gender and ZIP code; null when the e-mail is unknown. */
    public synchronized String[] profile(String email) {
        StubBackend.User user = backend.user(email);
        return user == null ? null : new String[] {user.dob, user.gender, user.zipCode};
    }

    /** What InitializeApp adds for registration: the user's profile, links, bonuses. */
    void addInitData(StubBackend.Device device, JsonObject data) {
        String base = backend.baseUrl();
        data.addProperty("TermsOfServiceUrl", base + "legal/terms");
        data.addProperty("PrivacyPolicyUrl", base + "legal/privacy");
        data.addProperty("FaqUrl", base + "help/faq");
        data.addProperty("YahooFaqUrl", base + "help/faq/yahoo");
        data.addProperty("AolFaqUrl", base + "help/faq/aol");
        data.addProperty("RegisterDiscoveryBonus", "500");
        data.addProperty("SecondaryDiscoveryBonus", "250");
        data.addProperty("NeedsDeviceFingerprint", needsDeviceFingerprint);
        data.addProperty("EReceiptsEnabled", true);
        // E-receipts are connected once the user has a connected e-mail or a linked web-mail account.
        data.addProperty("EReceiptsConnected", device.user != null
                && (!connectedEmails.getOrDefault(device.user, new LinkedHashSet<>()).isEmpty()
                || backend.scrapeRoutes.accounts(device.user.email).stream().anyMatch(a -> a.storeId == ScrapeRoutes.WEB_MAIL)));
        if (device.user != null) {
            data.addProperty("DOB", device.user.dob);
            data.addProperty("Gender", device.user.gender);
            data.addProperty("ZipCode", device.user.zipCode);
            JsonArray secondary = new JsonArray();
            secondaryEmails.getOrDefault(device.user, new LinkedHashSet<>()).forEach(secondary::add);
            data.add("SecondaryEmails", secondary);
        }
    }

    private static String key(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.US);
    }

    private Provider provider(String email) {
        return providers.get(email.substring(email.indexOf('@') + 1));
    }

    private static void ownDevice(StubBackend.Call call, JsonObject body) {
        if (body.has("DeviceID") && body.get("DeviceID").getAsInt() != call.device.id) {
            throw new StubBackend.HttpError(403, "DeviceID does not belong to the session");
        }
    }

    private boolean usedByOther(String email, StubBackend.User user) {
        StubBackend.User owner = backend.user(email);
        if (owner != null && owner != user) {
            return true;
        }
        for (Map.Entry<StubBackend.User, Set<String>> entry : secondaryEmails.entrySet()) {
            if (entry.getKey() != user && entry.getValue().contains(email)) {
                return true;
            }
        }
        return false;
    }

    // Adds the address to the user's secondary addresses, in place of SecondaryEmail when given.
    private Object secondaryAddress(StubBackend.Call call) {
        JsonObject body = call.data();
        ownDevice(call, body);
        StubBackend.User user = StubBackend.user(call);
        String email = key(StubBackend.string(body, "Email"));
        String old = key(StubBackend.string(body, "SecondaryEmail"));
        JsonObject reply = body.deepCopy();
        Set<String> emails = secondaryEmails.computeIfAbsent(user, u -> new LinkedHashSet<>());
        if (email == null || !email.contains("@")) {
            reply.addProperty("Status", "A valid e-mail is required");
        } else if (email.equalsIgnoreCase(user.email) || usedByOther(email, user)) {
            reply.addProperty("Status", "This email is already in use");
        } else {
            if (old != null) {
                emails.remove(old);
            }
            emails.add(email);
            reply.addProperty("Status", "success");
        }
        return reply;
    }

    // Tells how the address's provider can be connected. PossibleReAssociation: the address
    // already belongs to an account.
    private Object discoverEmail(StubBackend.Call call) {
        JsonObject body = call.data();
        ownDevice(call, body);
        String email = key(StubBackend.string(body, "EmailAddress"));
        JsonObject reply = new JsonObject();
        if (email == null || !email.contains("@")) {
            reply.addProperty("Success", false);
            reply.addProperty("ErrorText", "A valid e-mail is required");
            return reply;
        }
        Provider provider = provider(email);
        if (!StubBackend.string(body, "BlackBox").isEmpty()) {
            fingerprints.put(email, StubBackend.string(body, "BlackBox"));
        }
        reply.addProperty("Success", true);
        reply.addProperty("IsSupported", provider != null);
        reply.addProperty("PossibleReAssociation", backend.user(email) != null);
        if (provider != null) {
            reply.addProperty("Name", provider.name);
            reply.addProperty("EmailType", provider.emailType);
            reply.addProperty("ImagePath", backend.baseUrl() + "logos/" + provider.name.toLowerCase(Locale.US) + ".png");
            if (provider.emailType == OAUTH) {
                pendingOAuth.put(email, call.device);
                reply.addProperty("URL", backend.baseUrl() + "oauth/authorize?email="
                        + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&registration=" + body.get("IsRegistration").getAsBoolean());
            } else if (provider.emailType == WEB_MAIL) {
                reply.addProperty("ScrapeJSURL", backend.baseUrl() + "scripts/webmail.js");
                reply.addProperty("ScrapeJSVersion", "1");
            }
        }
        return reply;
    }

    // Connects an address: with a password (user/password providers) or with a web-mail sign-in
    // status (LoginStatus 1 signed in, 2 failed). A registration also registers the user.
    private Object registerEmail(StubBackend.Call call) {
        JsonObject body = call.data();
        ownDevice(call, body);
        String email = key(StubBackend.string(body, "Email"));
        JsonObject reply = new JsonObject();
        boolean signedIn;
        if (body.has("PassWord")) {
            String password = mailPasswords.get(email);
            signedIn = password != null && password.equals(StubBackend.string(body, "PassWord"));
        } else {
            signedIn = body.has("LoginStatus") && body.get("LoginStatus").getAsInt() == 1;
        }
        if (!signedIn) {
            reply.addProperty("Success", false);
            reply.addProperty("Message", "We couldn't sign in to " + email + " with that password.");
            return reply;
        }
        connect(call.device, email, body.has("IsRegistration") && body.get("IsRegistration").getAsBoolean(),
                StubBackend.string(body, "DOB"), StubBackend.string(body, "Gender"), StubBackend.string(body, "ZipCode"));
        reply.addProperty("Success", true);
        if (body.has("StoreID")) {
            backend.scrapeRoutes.link(call.device.user, body.get("StoreID").getAsInt(), email);
        }
        reply.add("MerchantDiscoveryAccounts", backend.scrapeRoutes.initData(call.device));
        return reply;
    }

    // The provider's consent page: the user allowed access, so the address is connected and the
    // browser goes back to the app.
    private Object authorize(StubBackend.Call call) {
        String email = key(call.query.get("email"));
        StubBackend.Device device = pendingOAuth.remove(email);
        if (device == null) {
            throw new StubBackend.Redirect(REDIRECT + "oauth_fail");
        }
        connect(device, email, Boolean.parseBoolean(call.query.get("registration")), null, null, null);
        throw new StubBackend.Redirect(REDIRECT + "oauth_success");
    }

    private void connect(StubBackend.Device device, String email, boolean registration, String dob, String gender, String zipCode) {
        StubBackend.User user = backend.user(email);
        if (user == null && registration) {
            user = backend.addUser(email, dob, gender, zipCode);
        }
        if (user == null) {
            user = device.user;
            if (user == null) {
                throw new StubBackend.HttpError(403, "Not registered");
            }
            secondaryEmails.computeIfAbsent(user, u -> new LinkedHashSet<>()).add(email);
        }
        device.user = user;
        connectedEmails.computeIfAbsent(user, u -> new LinkedHashSet<>()).add(email);
    }
}
