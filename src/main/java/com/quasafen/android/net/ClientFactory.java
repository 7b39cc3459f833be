package com.quasafen.android.net;

import com.quasafen.android.debug.DebugInfoStorage;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the HTTP client of the web service: every call carries the user agent and, when a user
 * name is set, basic-auth credentials; when CA certificates (PEM) are given, only servers they
 * sign are trusted. Each call is noted in the debug info storage.
 */
public class ClientFactory {
    private final String username;
    private final String password;
    private final String userAgent;
    private final List<String> caCertificates;
    private final DebugInfoStorage debugInfoStorage;

    public ClientFactory(String username, String password, String userAgent, List<String> caCertificates, DebugInfoStorage debugInfoStorage) {
        this.username = username;
        this.password = password;
        this.userAgent = userAgent;
        this.caCertificates = caCertificates;
        this.debugInfoStorage = debugInfoStorage;
    }

    public OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder().header("User-Agent", userAgent);
            if (username != null && !username.isEmpty()) {
                request.header("Authorization", Credentials.basic(username, password));
            }
            Request sent = request.build();
            Response response = chain.proceed(sent);
            debugInfoStorage.add(sent.method() + " " + sent.url() + " " + response.code());
            return response;
        });
        if (caCertificates != null && !caCertificates.isEmpty()) {
            X509TrustManager trustManager = trustManager();
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(context.getSocketFactory(), trustManager);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return builder.build();
    }

    private X509TrustManager trustManager() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            for (String pem : caCertificates) {
                Certificate certificate = factory.generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
                keyStore.setCertificateEntry("ca" + index++, certificate);
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
