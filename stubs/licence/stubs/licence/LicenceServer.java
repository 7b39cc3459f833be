/*
 * Stand-in for the SDK's licence server (POST /api/licensees, LicenseApiService), which can't be
 * had here. It refuses every licence: each registration gets 403 and an error body, so no access
 * token is ever handed out and the SDK's licence check stays in force.
 *
 * Run alone: java stubs.licence.LicenceServer [port]; or mount(server) on another HttpServer.
 */
package stubs.licence;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenceServer {

    private LicenceServer() {
    }

    /** Answers /api/licensees on the server: every licence is refused. */
    public static void mount(HttpServer server) {
        server.createContext("/api/licensees", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{\"error\":\"licence refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mount(server);
        server.start();
        System.out.println("licence server stand-in on http://127.0.0.1:" + port + "/");
    }
}
