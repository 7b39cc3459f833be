package com.microblink;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.microblink.internal.services.ServiceGenerator;

import org.junit.rules.ExternalResource;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A local HTTP server the SDK's base URL setting points at, for the length of a test. */
public class SdkServer extends ExternalResource {

    public final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws Throwable {
        server.start();
        ServiceGenerator.baseUrl(server.url("/").toString());
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        ReceiptSdk.initialize(app);
    }

    @Override
    protected void after() {
        ServiceGenerator.baseUrl(null);
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    public void answer(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    public RecordedRequest take() throws InterruptedException {
        return server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The request's form fields (or query parameters), decoded, in order. */
    public static Map<String, String> fields(String encoded) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }
}
