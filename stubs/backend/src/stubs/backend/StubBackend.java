/*
 * Stand-in for the app's web service (the receipt service behind RPWebService: ServiceCheck.svc
 * and Operations.svc), which can't be had here. A small HTTP server on localhost that answers the
 * endpoints the app calls from its own in-memory state: devices and their session tokens, users,
 * receipts, points, rewards, notifications and helpdesk tickets. Each endpoint is one route below;
 * add a route to answer another endpoint.
 *
 * Run: java -cp <test-classes>:<gson.jar> stubs.backend.StubBackend [port]
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {

    /** What a route sees of one call. */
    public static class Call {
        public final Map<String, String> query;
        public final Map<String, String> path = new HashMap<>();
        public final JsonElement body;
        Device device;

        Call(Map<String, String> query, JsonElement body) {
            this.query = query;
            this.body = body;
        }

        public JsonObject data() {
            JsonObject object = body.getAsJsonObject();
            // enveloped bodies carry their payload under "Data"
            return object.has("Data") ? object.getAsJsonObject("Data") : object;
        }

        public int pathInt(String name) {
            return Integer.parseInt(path.get(name));
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    /** An answer that sends the client on to another address (302). */
    public static class Redirect extends RuntimeException {
        final String location;

        public Redirect(String location) {
            this.location = location;
        }
    }

    /** An answer with an HTTP error status. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Device {
        int id;
        String uuid;
        String token;
        User user;
        final List<Notification> notifications = new ArrayList<>();
    }

    static class User {
        int id;
        String email;
        String dob;
        String gender;
        String zipCode;
        int points;
        final List<Receipt> receipts = new ArrayList<>();
    }

    static class Receipt {
        int id;
        int status;
        String storeName;
        String total;
        String date;
        int points;
        byte[] image;
        String currency = "$";
        String statusMessage;
        String note;
    }

    static class Notification {
        int id;
        String title;
        String message;
        String date;
        int readStatus = 1;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean authenticated;
        final Handler handler;

        Route(String method, String template, boolean authenticated, Handler handler) {
            this.method = method;
            this.authenticated = authenticated;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Device> devicesByUuid = new HashMap<>();
    private final Map<String, Device> devicesByToken = new HashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private int nextId = 1;
    public final ReceiptsRoutes receipts;
    private HttpServer server;
    /** The home screen's endpoints and per-device state. */
    public final HomeRoutes home;
    /** While true, the service check reports the service as down. */
    public volatile boolean down;
    public final RegisterRoutes register;
    public final RewardsRoutes rewardsRoutes;
    public final ScrapeRoutes scrapeRoutes;
    /** The helpdesk endpoints and the tickets they keep. */
    public final HelpdeskRoutes helpdesk;

    public StubBackend() {
        route("GET", "/ServiceCheck.svc/GetServiceStatus", false, call -> {
            JsonObject status = new JsonObject();
            status.addProperty("Status", down ? "Down" : "Up");
            status.addProperty("Title", down ? "Down for maintenance" : "");
            status.addProperty("MessageToUser", down ? "The service is down for maintenance. Please try again later." : "");
            return status;
        });
        route("POST", "/Operations.svc/ClientUtility/InitializeApp", false, this::initializeApp);
        route("POST", "/Operations.svc/ClientUser/ManageUserAccountStatus", true, this::manageUserAccountStatus);
        route("PUT", "/Operations.svc/ClientUser", true, this::registerUser);
        home = new HomeRoutes(this);
        route("GET", "/Operations.svc/ClientReceipt/Search/{DeviceID}", true, this::searchReceipts);
        receipts = new ReceiptsRoutes(this);
        route("GET", "/Operations.svc/NotificationCenter/Messages", true, this::notificationMessages);
        route("GET", "/Operations.svc/NotificationCenter/ReadStatus", true, this::notificationReadStatus);
        CameraRoutes.register(this);
        register = new RegisterRoutes(this);
        rewardsRoutes = new RewardsRoutes(this);
        scrapeRoutes = new ScrapeRoutes(this);
        helpdesk = new HelpdeskRoutes(this);
    }

    /** Adds an endpoint; {Name} in the template matches one path segment. */
    public void route(String method, String template, boolean authenticated, Handler handler) {
        routes.add(new Route(method, template, authenticated, handler));
    }

    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.createContext(ReceiptsRoutes.IMAGES, receipts::serveImage);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an unread message to the device holding this session token; returns its id. */
    public synchronized int addNotification(String token, String title, String message) {
        Notification n = new Notification();
        n.id = nextId++;
        n.title = title;
        n.message = message;
        n.date = now();
        devicesByToken.get(token).notifications.add(n);
        return n.id;
    }

    /** The read status of that device's message (1 unread, 2 read); 0 once it is deleted. */
    public synchronized int notificationStatus(String token, int id) {
        for (Notification n : devicesByToken.get(token).notifications) {
            if (n.id == id) {
                return n.readStatus;
            }
        }
        return 0;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    synchronized Device device(String token) {
        return devicesByToken.get(token);
    }

    synchronized java.util.Collection<Device> devices() {
        return devicesByUuid.values();
    }

    synchronized int newId() {
        return nextId++;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            Object result = dispatch(exchange);
            if (result instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) result);
                return;
            }
            reply = gson.toJson(result);
        } catch (Redirect e) {
            exchange.getResponseHeaders().set("Location", e.location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        } catch (HttpError e) {
            status = e.status;
            reply = gson.toJson(message(false, e.getMessage()));
        } catch (RuntimeException e) {
            status = 400;
            reply = gson.toJson(message(false, String.valueOf(e)));
        }
        send(exchange, status, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!route.method.equals(method) || !m.matches()) {
                continue;
            }
            Call call = new Call(query(exchange.getRequestURI().getRawQuery()), body(exchange.getRequestBody()));
            for (int i = 0; i < route.names.size(); i++) {
                call.path.put(route.names.get(i), m.group(i + 1));
            }
            if (route.authenticated) {
                call.device = devicesByToken.get(call.query.get("SubwayToken"));
                if (call.device == null) {
                    throw new HttpError(401, "Invalid session token");
                }
            }
            return route.handler.handle(call);
        }
        throw new HttpError(404, "No endpoint " + method + " " + path);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static JsonElement body(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static JsonObject message(boolean success, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("Success", success);
        object.addProperty("Message", message);
        return object;
    }

    static void ownDevice(Call call, int deviceId) {
        if (call.device.id != deviceId) {
            throw new HttpError(403, "DeviceID does not belong to the session");
        }
    }

    static User user(Call call) {
        if (call.device.user == null) {
            throw new HttpError(403, "Not registered");
        }
        return call.device.user;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    User userByEmail(String email) {
        return usersByEmail.get(email.toLowerCase(Locale.US));
    }

    // An unknown device UUID gets a new device; a missing or stale token a new session.
    private Object initializeApp(Call call) {
        String uuid = call.query.get("DUUID");
        if (uuid == null || uuid.isEmpty()) {
            throw new HttpError(400, "DUUID is required");
        }
        Device device = devicesByUuid.get(uuid);
        if (device == null) {
            device = new Device();
            device.id = nextId++;
            device.uuid = uuid;
            devicesByUuid.put(uuid, device);
            Notification welcome = new Notification();
            welcome.id = nextId++;
            welcome.title = "Welcome";
            welcome.message = "Snap your receipts to collect points.";
            welcome.date = now();
            device.notifications.add(welcome);
        }
        if (device.token == null || !device.token.equals(call.query.get("SubwayToken"))) {
            devicesByToken.remove(device.token);
            device.token = UUID.randomUUID().toString();
            devicesByToken.put(device.token, device);
        }
        JsonObject data = new JsonObject();
        data.addProperty("DeviceID", device.id);
        data.addProperty("SubwayToken", device.token);
        data.addProperty("IsRegistered", device.user != null);
        if (device.user != null) {
            data.addProperty("UserID", device.user.id);
            data.addProperty("Email", device.user.email);
            data.addProperty("Points", device.user.points);
        }
        data.addProperty("BadgeCount", device.notifications.stream().filter(n -> n.readStatus == 1).count());
        data.add("MerchantAccounts", scrapeRoutes.initData(device));
        data.addProperty("EReceiptsProcessingTime", "24 hours");
        register.addInitData(device, data);
        rewardsRoutes.addInitData(device, data);
        home.addInitData(device, data);
        return data;
    }

    // A known e-mail signs this device in to that user; an unknown one is reported as new.
    private Object manageUserAccountStatus(Call call) {
        User user = usersByEmail.get(call.query.get("Email").toLowerCase(Locale.US));
        JsonObject reply = message(true, null);
        reply.addProperty("IsNewUser", user == null);
        if (user != null) {
            call.device.user = user;
        }
        return reply;
    }

    private Object registerUser(Call call) {
        JsonObject body = call.data();
        String email = string(body, "Email");
        if (email == null || !email.contains("@")) {
            throw new HttpError(400, "A valid e-mail is required");
        }
        JsonObject reply = body.deepCopy();
        // A known e-mail re-associates this device with that user's account.
        User user = user(email);
        reply.addProperty("IsReassociation", user != null);
        if (user == null) {
            user = addUser(email, string(body, "DOB"), string(body, "Gender"), string(body, "ZipCode"));
        }
        call.device.user = user;
        reply.addProperty("Status", "success");
        return reply;
    }

    public synchronized User user(String email) {
        return email == null ? null : usersByEmail.get(email.trim().toLowerCase(Locale.US));
    }

    synchronized User addUser(String email, String dob, String gender, String zipCode) {
        User user = new User();
        user.id = nextId++;
        user.email = email;
        user.dob = dob;
        user.gender = gender;
        user.zipCode = zipCode;
        usersByEmail.put(email.trim().toLowerCase(Locale.US), user);
        return user;
    }

    private Object searchReceipts(Call call) {
        ownDevice(call, call.pathInt("DeviceID"));
        JsonArray list = new JsonArray();
        if (call.device.user != null) {
            for (Receipt receipt : call.device.user.receipts) {
                list.add(gsonReceipt(receipt));
            }
        }
        return list;
    }

    private JsonObject gsonReceipt(Receipt receipt) {
        JsonObject object = new JsonObject();
        object.addProperty("ReceiptID", receipt.id);
        object.addProperty("Status", receipt.status);
        object.addProperty("StoreName", receipt.storeName);
        object.addProperty("Total", receipt.total);
        object.addProperty("Date", receipt.date);
        object.addProperty("Points", receipt.points);
        receipts.addFields(receipt, object);
        return object;
    }

    // Deleted messages (status 3) are no longer listed.
    private Object notificationMessages(Call call) {
        JsonArray items = new JsonArray();
        for (Notification n : call.device.notifications) {
            JsonObject item = new JsonObject();
            item.addProperty("ID", n.id);
            item.addProperty("Title", n.title);
            item.addProperty("Message", n.message);
            item.addProperty("Date", n.date);
            item.addProperty("ReadStatus", n.readStatus);
            items.add(item);
        }
        JsonObject set = new JsonObject();
        set.add("Items", items);
        return set;
    }

    private Object notificationReadStatus(Call call) {
        int status = Integer.parseInt(call.query.get("ReadStatus"));
        List<String> ids = List.of(call.query.get("NotificationIDs").split(","));
        call.device.notifications.removeIf(n -> status == 3 && ids.contains(String.valueOf(n.id)));
        for (Notification n : call.device.notifications) {
            if (ids.contains(String.valueOf(n.id))) {
                n.readStatus = status;
            }
        }
        JsonObject reply = message(true, null);
        reply.addProperty("BadgeCount", call.device.notifications.stream().filter(n -> n.readStatus == 1).count());
        return reply;
    }

    public static void main(String[] args) throws Exception {
        StubBackend backend = new StubBackend();
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub backend listening on http://localhost:" + port + "/");
    }
}
