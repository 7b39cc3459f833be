/*
 * Hosts an Amazon sign-in page in a web view, loading the user-interaction URL from its arguments
 * with the supplied user agent. Before the web view loads each URL, the URL goes to the shared
 * ScrapingController, which answers through a callback whether it is an orders confirmation page.
 * On a yes, the fragment opens AmazonSignIn in the full-screen container. Whenever the navigation
 * lock is queried while a web view is active, the current page HTML is captured and posted to the
 * server as a cancellation report.
 */
package com.quasafen.android.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.GsonBuilder;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.scraping.Scrapable;
import com.quasafen.android.scraping.ScrapingController;
import com.quasafen.android.scraping.ScrapingManager;
import com.quasafen.android.fragment.WebViewFragment;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.net.ReturnMessageDataSet;
import com.quasafen.android.net.UserUpdateRequest;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AmazonSignInWebFragment extends WebViewFragment {
    private String username;
    private String userInteractionUrl;
    private String userAgent;

    /**
     * Stays null unless the scraping manager's current scrapable is a ScrapingController; while it
     * is null, the web view client skips the order check entirely.
     */
    private ScrapingController interactionHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null, so getUrl2 falls back to the base URL and
        // the user agent is set to null.
        if (getArguments() != null) {
            username = getArguments().getString("username_param");
            userInteractionUrl = getArguments().getString("user_interaction_url");
            userAgent = getArguments().getString("user_agent");
        }
        ScrapingManager manager = rpApplication().getScrapingManager();
        if (manager != null) {
            Scrapable scrapable = manager.getScrapable();
            if (scrapable instanceof ScrapingController)
                interactionHandler = (ScrapingController) scrapable;
        }
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    public void configureSettings(final WebSettings webSettings) {
        super.configureSettings(webSettings);
        // The value comes from the arguments bundle; a null string here makes WebSettings use its
        // system default user agent.
        webSettings.setUserAgentString(userAgent);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // The check runs only while the fragment is shown, attached to an activity and has
                // a controller; otherwise the URL loads unchecked.
                if (isVisible() && getActivity() != null && interactionHandler != null) {
                    // checkOrders answers through this callback, possibly after
                    // shouldOverrideUrlLoading has returned, so the callback repeats the
                    // visibility and activity checks before it opens AmazonSignIn with state 1.
                    interactionHandler.checkOrders(url, new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean confirmOrdersPage) {
                            timber.log.Timber.d("confirmOrdersPage: " + confirmOrdersPage);
                            if (confirmOrdersPage && isVisible() && getActivity() != null) {
                                openFragmentInContainer(AmazonSignIn.newInstance(1, username),
                                        true, true, RPActivity.CONTAINER_FULL_SCREEN);
                            }
                            return null;
                        }
                    });
                }
                // The base client's answer is returned no matter what the check decides, so the
                // web view still loads the URL itself while the screen switch happens separately
                // in the callback.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading state is cleared both on finish and on error, so a failed load does
                // not leave it set.
                setLoading(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                setLoading(false);
            }

        };
    }

    @Override
    public String getUrl2() {
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty argument falls back to
        // the base class URL.
        if (!TextUtils.isEmpty(userInteractionUrl))
            return userInteractionUrl;
        return super.getUrl2();
    }

    /**
     * The bundle keys written here must match the ones onCreate reads, or the fields silently stay
     * null.
     */
    public static AmazonSignInWebFragment newInstance(String username, String userInteractionUrl, String userAgent) {
        Bundle arguments = new Bundle();
        arguments.putString("username_param", username);
        arguments.putString("user_interaction_url", userInteractionUrl);
        arguments.putString("user_agent", userAgent);
        AmazonSignInWebFragment fragment = new AmazonSignInWebFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public boolean isNavigationLocked() {
        // Each call with an active web view sends a report as a side effect; the lock decision
        // itself comes only from the base class at the end.
        if (getActiveWebView() != null) {
            // The URL is read now because the JavaScript callback runs later, when the web view
            // may already show another page.
            final String lastKnownUrl = getActiveWebView().getUrl();
            // evaluateJavascript returns its result as a JSON value, so the page HTML arrives as a
            // quoted, escaped string rather than raw markup.
            getActiveWebView().evaluateJavascript("document.documentElement.outerHTML.toString()", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    reportCancelled((String) value);
                }

                public void reportCancelled(String html) {
                    Map<String, String> logEntries = new HashMap<>();
                    String prefix = "<!-- SCRAPE_ERROR: Amazon UIR webview cancelled\n\n";
                    logEntries.put("lastKnownURL", lastKnownUrl);
                    String logContent = new GsonBuilder()
                            .setPrettyPrinting()
                            .disableHtmlEscaping()
                            .create().toJson(logEntries);
                    String suffix = "\n-->\n\n";

                    // The result is an HTML comment wrapping the pretty-printed JSON, for example
                    // the prefix line, a blank line, {"lastKnownURL": "<url>"}, then the closing
                    // -->, with the captured page string after it.
                    html = String.format("%s%s%s%s", prefix, logContent, suffix, html);

                    // The device id comes from the user session and the username from the
                    // arguments; the two numbers are fixed codes for this report, and the Gmail
                    // fragment uses the same layout with a different first code.
                    UserUpdateRequest.UserUpdateBody body = new UserUpdateRequest.UserUpdateBody(
                            getUserSession().getDeviceId(),
                            username,
                            200087,
                            4,
                            html);
                    UserUpdateRequest updateRequest = new UserUpdateRequest(body, rpApplication().requestSubwayToken(), false);
                    // The response is ignored: nothing is retried or shown to the user if the
                    // upload fails.
                    sendRequest(updateRequest, new RequestCallback<ReturnMessageDataSet>() {
                        @Override
                        public void onRequestFinished(RequestResult<ReturnMessageDataSet> result) {
                        }
                    });
                }

            });

        }
        return super.isNavigationLocked();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
