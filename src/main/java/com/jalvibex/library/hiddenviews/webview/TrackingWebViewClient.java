/*
 * Wraps an app's WebViewClient so that every callback still reaches it, while page loads are
 * reported to NetworkEventTracker and a monitoring script is injected into each loaded page.
 * onPageStarted creates a request id, which onPageFinished or a main-frame error reports and then
 * clears. Load, error and scale callbacks are also passed to the PageLoadListener and
 * ScaleListener. Injection is checked on page commit and finish: on KitKat and later through
 * evaluateJavascript, and earlier through a javascript: URL whose answer returns through
 * ExistCheckBridge into existListener.
 */
package com.jalvibex.library.hiddenviews.webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.provider.Browser;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvibex.library.LibraryCore;
import com.jalvibex.library.R;
import com.jalvibex.library.network.NetworkEventTracker;
import com.jalvibex.library.network.data.NetworkEventType;
import com.jalvibex.library.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

class TrackingWebViewClient extends WebViewClient {

    private static final String TAG = TrackingWebViewClient.class.getSimpleName();
    final private ReentryFlags reentryFlags = new ReentryFlags();
    /**
     * Set only by the pre-KitKat path of checkInjection and read later by existListener, which
     * runs in a posted task. It is therefore volatile and weak, so it does not keep the WebView
     * alive.
     */
    private volatile WeakReference<WebView> webViewRef;
    private final ExistListener existListener = new ExistListener() {
        @Override
        public void onExistChecked(boolean value) {
            // Only a missing script triggers injection. The loadUrl form is used, built without
            // the hidden-view part.
            if (!value) {
                WebView webView = webViewRef.get();
                if (webView == null) {
                    return;
                }
                webView.loadUrl(buildInjectScript(false));
            }
        }
    };
    /**
     * May be null, in which case every callback falls back to the base WebViewClient behaviour.
     */
    private WebViewClient wrappedClient;
    /**
     * Id shared by the Before event and the matching Complete or error report; null when no load
     * is pending.
     */
    private String requestId;
    private String cachedScript;
    private ScaleListener scaleListener;
    private PageLoadListener pageLoadListener;

    TrackingWebViewClient(WebViewClient wrappedClient) {
        this.wrappedClient = wrappedClient;
    }

    void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    ExistListener getExistListener() {
        return existListener;
    }

    void checkInjection(final WebView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript("(function() { return window.jalvibexIsExist; })()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handleResult(value);
                    }

                    public void handleResult(String result) {
                        // evaluateJavascript hands back the JSON form of the result, so an
                        // undefined or null flag arrives as the string "null".
                        if ("null".equalsIgnoreCase(result)) {
                            String script = buildInjectScript(true);
                            // A null script means reading the raw script resources failed, so
                            // nothing is injected.
                            if (script == null) {
                                return;
                            }
                            view.evaluateJavascript(script, null);
                        } else {
                            // The script is already present, so it is only asked to report the
                            // current hidden views again.
                            view.evaluateJavascript("(function() { window.jalvibex.updateCurrentHiddenViews(); })()", null);
                        }
                    }
                });
        } else {
            // On these older releases the existence check runs only when network monitoring is
            // enabled.
            if (!LibraryCore.getInstance().getOptions().isNetworkMonitoringEnabled()) {
                return;
            }

            webViewRef = new WeakReference<>(view);
            view.loadUrl("javascript: if (window.JalvibexExistListener) {\n" +
                    "window.JalvibexExistListener.onJalvibexExist(window.jalvibexIsExist != null); }");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (requestId != null) {
            // The completion is reported with the id created in onPageStarted, and clearing the id
            // stops a later error from reusing it.
            NetworkEventTracker.getInstance().onPageEvent(NetworkEventType.Complete, url, requestId);
            requestId = null;
        }

        // While the wrapped client is handling this callback, a nested call of the same callback
        // goes to the base class instead of being forwarded again. This prevents a client that
        // calls back into this one from recursing without end. The same pattern guards every
        // forwarded callback below.
        if (wrappedClient != null && !reentryFlags.pageFinishedActive) {
            reentryFlags.pageFinishedActive = true;
            wrappedClient.onPageFinished(view, url);
            reentryFlags.pageFinishedActive = false;
        } else {
            super.onPageFinished(view, url);
        }

        // Copied to a local so the null check and the call use the same reference.
        PageLoadListener listener = pageLoadListener;
        if (listener != null) {
            listener.onPageFinished();
        }

        // Runs after the wrapped client and the listener, so the injection check sees the finished
        // page.
        checkInjection(view);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL launched in another app returns true so the WebView does not also load it.
        if (tryHandleExternalUrl(view, url)) {
            return true;
        }

        boolean result;
        if (wrappedClient != null && !reentryFlags.overrideUrlActive) {
            reentryFlags.overrideUrlActive = true;
            result = wrappedClient.shouldOverrideUrlLoading(view, url);
            reentryFlags.overrideUrlActive = false;
        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (tryHandleExternalUrl(view, request.getUrl().toString())) {
            return true;
        }

        boolean result;
        if (wrappedClient != null && !reentryFlags.overrideRequestActive) {
            reentryFlags.overrideRequestActive = true;
            result = wrappedClient.shouldOverrideUrlLoading(view, request);
            reentryFlags.overrideRequestActive = false;
        } else {
            result = super.shouldOverrideUrlLoading(view, request);
        }
        return result;
    }

    private boolean tryHandleExternalUrl(WebView view, String url) {
        // External handling applies only when the wrapped client is exactly the base WebViewClient
        // class. A subclass decides URL loading itself, and a null client leaves everything to the
        // WebView.
        if (wrappedClient == null || wrappedClient.getClass() != WebViewClient.class) {
            return false;
        }
        if (url == null) {
            return false;
        }
        Intent intent;
        try {
            // Intent-scheme URLs are parsed into their intent; other URLs become view intents for
            // their data.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.w(TAG, "Bad URI " + url + ": " + e.getMessage());
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The component is cleared and the intent is limited to browsable targets, so a page URL
        // cannot name a specific activity; the selector gets the same treatment.
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Intent selector = intent.getSelector();
            if (selector != null) {
                selector.addCategory(Intent.CATEGORY_BROWSABLE);
                selector.setComponent(null);
            }
        }

        // The app's package is passed as the browser application id, so a browser opening the link
        // can tell which app sent it.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, view.getContext().getPackageName());
        try {
            view.getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            Log.w(TAG, "No application can handle " + url);
            // Returning false when no activity can take the URL lets the WebView try to load it
            // itself.
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, "Failed to start activity.", e);
            return false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The id is created before the Before event so that the event and the later completion or
        // error share it.
        newRequestId();
        NetworkEventTracker.getInstance().onPageEvent(NetworkEventType.Before, url, requestId);

        if (wrappedClient != null && !reentryFlags.pageStartedActive) {
            reentryFlags.pageStartedActive = true;
            wrappedClient.onPageStarted(view, url, favicon);
            reentryFlags.pageStartedActive = false;
        } else {
            super.onPageStarted(view, url, favicon);
        }

        PageLoadListener listener = pageLoadListener;
        if (listener != null) {
            listener.onPageStarted();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (wrappedClient != null && !reentryFlags.loadResourceActive) {
            reentryFlags.loadResourceActive = true;
            wrappedClient.onLoadResource(view, url);
            reentryFlags.loadResourceActive = false;
        } else {
            super.onLoadResource(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // Injection is checked here before forwarding, as well as again in onPageFinished.
        checkInjection(view);

        if (wrappedClient != null && !reentryFlags.commitVisibleActive) {
            reentryFlags.commitVisibleActive = true;
            wrappedClient.onPageCommitVisible(view, url);
            reentryFlags.commitVisibleActive = false;
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse result;
        if (wrappedClient != null && !reentryFlags.interceptUrlActive) {
            reentryFlags.interceptUrlActive = true;
            result = wrappedClient.shouldInterceptRequest(view, url);
            reentryFlags.interceptUrlActive = false;
        } else {
            result = super.shouldInterceptRequest(view, url);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse result;
        if (wrappedClient != null && !reentryFlags.interceptRequestActive) {
            reentryFlags.interceptRequestActive = true;
            result = wrappedClient.shouldInterceptRequest(view, request);
            reentryFlags.interceptRequestActive = false;
        } else {
            result = super.shouldInterceptRequest(view, request);
        }
        return result;
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (wrappedClient != null && !reentryFlags.redirectsActive) {
            reentryFlags.redirectsActive = true;
            wrappedClient.onTooManyRedirects(view, cancelMsg, continueMsg);
            reentryFlags.redirectsActive = false;
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // On M and later the request-based overload reports errors, and its base implementation
        // forwards main-frame errors to this one. The version check keeps them from being reported
        // twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (requestId == null) {
                // An error that arrives without a started load still gets an id of its own.
                newRequestId();
            }

            NetworkEventTracker.getInstance().onPageError(errorCode, description, failingUrl, requestId);
            requestId = null;

            PageLoadListener listener = pageLoadListener;
            if (listener != null) {
                listener.onPageFailed();
            }
        }

        if (wrappedClient != null && !reentryFlags.receivedErrorActive) {
            reentryFlags.receivedErrorActive = true;
            wrappedClient.onReceivedError(view, errorCode, description, failingUrl);
            reentryFlags.receivedErrorActive = false;
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // Only main-frame failures are reported and fail the page; subresource errors are just
        // forwarded.
        if (request.isForMainFrame()) {
            if (requestId == null) {
                newRequestId();
            }
            NetworkEventTracker.getInstance().onPageError(request, error, requestId);
            requestId = null;
        }

        if (wrappedClient != null && !reentryFlags.receivedRequestErrorActive) {
            reentryFlags.receivedRequestErrorActive = true;
            wrappedClient.onReceivedError(view, request, error);
            reentryFlags.receivedRequestErrorActive = false;
        } else {
            super.onReceivedError(view, request, error);
        }

        PageLoadListener listener = pageLoadListener;
        if (listener != null && request.isForMainFrame()) {
            listener.onPageFailed();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (wrappedClient != null && !reentryFlags.httpErrorActive) {
            reentryFlags.httpErrorActive = true;
            wrappedClient.onReceivedHttpError(view, request, errorResponse);
            reentryFlags.httpErrorActive = false;
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        PageLoadListener listener = pageLoadListener;
        // Any HTTP error, including one for a subresource, marks the page load as failed.
        if (listener != null) {
            listener.onPageFailed();
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (wrappedClient != null && !reentryFlags.formResubmitActive) {
            reentryFlags.formResubmitActive = true;
            wrappedClient.onFormResubmission(view, dontResend, resend);
            reentryFlags.formResubmitActive = false;
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (wrappedClient != null && !reentryFlags.historyUpdateActive) {
            reentryFlags.historyUpdateActive = true;
            wrappedClient.doUpdateVisitedHistory(view, url, isReload);
            reentryFlags.historyUpdateActive = false;
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (wrappedClient != null && !reentryFlags.sslErrorActive) {
            reentryFlags.sslErrorActive = true;
            wrappedClient.onReceivedSslError(view, handler, error);
            reentryFlags.sslErrorActive = false;
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (wrappedClient != null && !reentryFlags.clientCertActive) {
            reentryFlags.clientCertActive = true;
            wrappedClient.onReceivedClientCertRequest(view, request);
            reentryFlags.clientCertActive = false;
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (wrappedClient != null && !reentryFlags.httpAuthActive) {
            reentryFlags.httpAuthActive = true;
            wrappedClient.onReceivedHttpAuthRequest(view, handler, host, realm);
            reentryFlags.httpAuthActive = false;
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        boolean result;
        if (wrappedClient != null && !reentryFlags.keyEventActive) {
            reentryFlags.keyEventActive = true;
            result = wrappedClient.shouldOverrideKeyEvent(view, event);
            reentryFlags.keyEventActive = false;
        } else {
            result = super.shouldOverrideKeyEvent(view, event);
        }
        return result;
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (wrappedClient != null && !reentryFlags.unhandledKeyActive) {
            reentryFlags.unhandledKeyActive = true;
            wrappedClient.onUnhandledKeyEvent(view, event);
            reentryFlags.unhandledKeyActive = false;
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (wrappedClient != null && !reentryFlags.scaleChangedActive) {
            reentryFlags.scaleChangedActive = true;
            wrappedClient.onScaleChanged(view, oldScale, newScale);
            reentryFlags.scaleChangedActive = false;
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }

        ScaleListener listener = scaleListener;
        if (listener != null) {
            // Notified after forwarding, with the same old and new scale the WebView gave.
            listener.onScaleChanged(oldScale, newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (wrappedClient != null && !reentryFlags.loginRequestActive) {
            reentryFlags.loginRequestActive = true;
            wrappedClient.onReceivedLoginRequest(view, realm, account, args);
            reentryFlags.loginRequestActive = false;
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    private String buildInjectScript(boolean withHiddenViews) {
        // The script is built once and cached. If reading a resource fails, the cache stays null
        // and the next call tries again.
        if (cachedScript == null) {
            try {
                StringBuilder sb = new StringBuilder();
                // Append as a first item
                sb.append("var MAX_BODY_DATA_LENGTH = ").append(LibraryCore.getInstance().getMaxBodyDataLength()).append("; ");
                sb.append("var jalvibexIsDebug = ").append(false).append("; ");
                if (LibraryCore.getInstance().getOptions().isNetworkMonitoringEnabled()) {
                    appendRawScript(R.raw.jalvibex_inject_ajax, sb);
                }
                if (withHiddenViews) {
                    appendRawScript(R.raw.jalvibex_inject_hidden_view, sb);
                }
                // Sets the flag that checkInjection reads to decide whether injection is needed.
                sb.append("window.jalvibexIsExist = 1; ");
                if (withHiddenViews) {
                    // In MessageFormat, quoted braces are literal, so a body S becomes
                    // "(function() { S})()". The body itself is inserted as an argument, so its
                    // own braces and quotes are not interpreted.
                    cachedScript = MessageFormat.format("(function() '{' {0}'}')()", sb.toString());
                } else {
                    // The loadUrl form has to be a javascript: URL.
                    cachedScript = MessageFormat.format("javascript: {0}", sb.toString());
                }
            } catch (IOException e) {
                Logger2.error(TAG, "Failed to load jalvibex_inject_hidden_view", e);
            }
        }
        return cachedScript;
    }

    private void appendRawScript(int id, StringBuilder sb) throws IOException {
        InputStream stream = LibraryCore.getInstance().getContext().getResources().openRawResource(id);
        String script;
        try {
            // The resource is read with the platform default charset and closed even when reading
            // fails.
            script = IOUtils.toString(stream, Charset.defaultCharset());
        } finally {
            stream.close();
        }
        script = script.replace("\r\n", "\n");
        String[] lines = script.split("\n");
        for (String line : lines) {
            // The lines are joined with spaces into one line, where a line comment would swallow
            // everything after it. Only lines that start with // at the first column are dropped.
            if (line.startsWith("//")) {
                // Skip comments
                continue;
            }
            sb.append(line).append(' ');
        }
    }

    private void newRequestId() {
        requestId = UUID.randomUUID().toString();
    }

    /**
     * Holds one flag per forwarded callback, so different callbacks can still nest inside each
     * other while the same callback cannot re-enter the wrapped client.
     */
    private static class ReentryFlags {
        boolean pageFinishedActive;
        boolean overrideUrlActive;
        boolean overrideRequestActive;
        boolean pageStartedActive;
        boolean loadResourceActive;
        boolean commitVisibleActive;
        boolean interceptUrlActive;
        boolean interceptRequestActive;
        boolean redirectsActive;
        boolean receivedErrorActive;
        boolean receivedRequestErrorActive;
        boolean httpErrorActive;
        boolean formResubmitActive;
        boolean historyUpdateActive;
        boolean sslErrorActive;
        boolean clientCertActive;
        boolean httpAuthActive;
        boolean keyEventActive;
        boolean unhandledKeyActive;
        boolean scaleChangedActive;
        boolean loginRequestActive;
    }
}
