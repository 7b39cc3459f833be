/*
 * Shows a web page or inline HTML in a WebView, driven by values the factory methods store in the
 * argument Bundle. onCreateContentView builds the view, enables JavaScript, applies cookies and
 * picks a client. Inline HTML gets a chrome client that drives the progress bar from load
 * progress. Page mode gets a web client that routes tel, mailto and http links and clears the
 * loading state when a page finishes or fails. onViewCreated then loads the argument URL. The
 * WebView follows the fragment's pause and resume, is exposed by getActiveWebView only while the
 * view exists, and is destroyed in onDestroy.
 */
package com.quasafen.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.util.FormatUtils;

/**
 * Fragment for general showing webpages.
 */
public class WebViewFragment extends BaseFragment2 {

    /**
     * True from onCreateContentView until onDestroyView. It gates getActiveWebView so callers get
     * null while no view is shown, even though webView itself lives until onDestroy.
     */
    private boolean viewActive;

    private WebView webView;

    private ViewGroup footerContainer;

    @Override
    public CharSequence getTitle() {
        return getTitleText();
    }

    public static WebViewFragment newInstance(String url, String title) {
        // Plain page mode: links open inside the WebView, with no cookies and no inline HTML.
        return newInstanceWithContent(url, title, true, null, null, null);
    }

    public static WebViewFragment newInstanceWithLinkMode(String url, String title, boolean showLinksInternally) {
        return newInstanceWithContent(url, title, showLinksInternally, null, null, null);
    }

    /**
     * Every key is always written, even with null values, so the getters' containsKey checks
     * succeed and return those nulls. For example, newInstance(url, null) yields a null title
     * rather than the app-name fallback.
     */
    public static WebViewFragment newInstanceWithContent(String url,
                                                         String title,
                                                         boolean showLinksInternally,
                                                         String cookies,
                                                         String domain,
                                                         String htmlContent) {

        WebViewFragment fragment = new WebViewFragment();

        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_NAME, title);
        args.putBoolean(ARG_OPEN_LINKS_INTERNALLY, showLinksInternally);
        args.putString(ARG_COOKIES, cookies);
        args.putString(ARG_DOMAIN, domain);
        args.putString(ARG_HTML_CONTENT, htmlContent);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment coming back from the back stack still holds its old WebView until onDestroy,
        // so that WebView is destroyed here before a new one is inflated.
        if (this.webView != null) {
            this.webView.destroy();
        }

        View view = createView();
        webView = (WebView)view.findViewById(R.id.webview);
        webView.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.default_background));

        footerContainer = (ViewGroup)view.findViewById(R.id.webview_footer_container);

        WebSettings settings = webView.getSettings();
        configureSettings(settings);
        // Cookies are set before any load starts, so the first request already carries them.
        syncCookies(getDomain(), getCookies());

        viewActive = true;

        String html = getHtmlContent();

        // In inline HTML mode no WebViewClient is set, so the link routing and onPageFinished
        // handling below do not apply.
        if(!FormatUtils.isNullOrEmpty(html)) {
            webView.setWebChromeClient(createChromeClient());
            webView.loadData(html, "text/html", null);
        }else {
            webView.setWebViewClient(createWebViewClient());
        }


        return view;
    }

    private String getHtmlContent() {
        Bundle args = getArguments();
        String html = null;
        if (args != null && args.containsKey(ARG_HTML_CONTENT)) {
            html = args.getString(ARG_HTML_CONTENT);
        }

        return html;
    }

    private String getCookies() {
        Bundle args = getArguments();
        String cookies = null;
        if (args != null && args.containsKey(ARG_COOKIES)) {
            cookies = args.getString(ARG_COOKIES);
        }

        return cookies;
    }

    private void syncCookies(final String domain, final String cookies) {
        CookieManager cookieManager = CookieManager.getInstance();

        // CookieManager is a process-wide singleton, so this turns on cookie acceptance for all of
        // the app's WebViews, not only this one.
        cookieManager.setAcceptCookie(true);

        // The whole cookie string is set for the domain in one call. With no cookies nothing is
        // set, but acceptance and flush still happen.
        if (!FormatUtils.isNullOrEmpty(cookies)) {
            cookieManager.setCookie(domain, cookies);
        }
        // flush writes the cookie store to persistent storage.
        CookieManager.getInstance().flush();
    }

    private WebChromeClient createChromeClient() {
        return new WebChromeClient() {

            // Records whether this client has already shown the progress bar, so showProgressBar
            // runs once per load rather than on every progress tick.
            private boolean showingSpinner = false;
            @SuppressWarnings("deprecation")
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                timber.log.Timber.tag("Javascript").e(message + " ---- From line " + lineNumber);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                timber.log.Timber.tag("MyApplication")
                             .e(cm.message() + " -- From line "
                                     + cm.lineNumber() + " of "
                                     + cm.sourceId());
                // Returning true marks the console message as handled by the app.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: ticks of 10, 40 and 100 show the bar at 10, do nothing at 40, and at
                // 100 hide it and reset the flag so the next load shows it again.
                if(newProgress == 100){
                    hideProgressBar();
                    showingSpinner = false;
                }else if (!showingSpinner){
                    showProgressBar();
                    showingSpinner = true;
                }
                super.onProgressChanged(view, newProgress);
            }
        };
    }

    /**
     * Subclasses may supply another layout, but it must contain R.id.webview, which
     * onCreateContentView looks up and uses.
     */
    protected View createView() {
        return View.inflate(getActivity(), R.layout.webview_fragment, null);
    }

    public void configureSettings(WebSettings settings) {
        // Public hook; subclasses can extend it to add settings on top of JavaScript.
        settings.setJavaScriptEnabled(true);
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Pairs with setLoading(true) in loadUrl2.
                setLoading(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no host, returning true cancels the navigation, since no intents can be
                // started.
                if (rpActivity() == null) {
                    return true;
                }

                try {
                    // The prefix checks run in order. Reaching the final return true means the URL
                    // was handled outside the WebView.
                    if (url.startsWith("tel:")) {
                        // just let intent deal with all the fancy intent stuff
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);

                    } else if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        // A chooser with no title lets the user pick which mail app handles the
                        // address.
                        startActivity(Intent.createChooser(intent, null));

                    } else if (url.startsWith("http")) {
                        // The "http" prefix also matches https. A missing flag reads as false,
                        // which would send the link outside the app; the factory methods always
                        // store it.
                        if (getArguments().getBoolean(ARG_OPEN_LINKS_INTERNALLY)) {
                            //Navigate internally
                            return false;
                        } else {
                            final Intent intent = new Intent();

                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                    } else {
                        // didn't recognize the protocol, let the WebView handle it
                        return false;
                    }
                } catch (Exception ex) {
                    // Starting an intent that no installed app handles throws. The user then gets
                    // a toast, and the navigation is still consumed by the return true below.
                    showToastRes(R.string.unable_to_finish);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // failed to load the page
                setLoading(false);
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateContentView, so cookies and settings are already in place. An empty URL
        // loads nothing.
        loadUrl2(getUrl2());
    }

    /**
     * Also serves as the fragment title through getTitle.
     */
    public String getTitleText() {
        final Bundle args = getArguments();

        if (args != null && args.containsKey(ARG_NAME)) {
            return args.getString(ARG_NAME);
        }

        return getString(R.string.app_name);
    }

    private static final String ARG_URL = "URL";
    private static final String ARG_NAME = "TITLE";
    private static final String ARG_OPEN_LINKS_INTERNALLY = "OPEN_LINKS_INTERNAL";
    private static final String ARG_COOKIES = "COOKIES";
    private static final String ARG_DOMAIN = "DOMAIN";
    private static final String ARG_HTML_CONTENT = "HTML_CONTENT";

    public void loadUrl2(String url) {
        if (!TextUtils.isEmpty(url)) {
            // With inline HTML there is no WebViewClient, so the chrome client shows progress instead.
            // Otherwise turned off again by onPageFinished or onReceivedError.
            if (FormatUtils.isNullOrEmpty(getHtmlContent())) {
                setLoading(true);
            }
            // This goes through getActiveWebView, so it must only be called while the view exists.
            getActiveWebView().loadUrl(url);
        }
    }

    public String getUrl2() {

        String url = null;
        final Bundle args = getArguments();

        if (args != null && args.containsKey(ARG_URL)) {
            url = args.getString(ARG_URL);
        }

        return url;
    }

    public String getDomain() {
        String domain = null;
        final Bundle args = getArguments();

        if (args != null && args.containsKey(ARG_DOMAIN)) {
            domain = args.getString(ARG_DOMAIN);
        }

        return domain;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView pauses after the fragment and resumes before it, mirroring the base calls in
        // reverse order.
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Only the flag is cleared. The WebView is kept so that a recreated view can destroy it
        // before inflating a new one.
        viewActive = false;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Destroying the web view to prevent memory leaks
        if (this.webView != null) {
            this.webView.destroy();
            // Set to null so onCreateContentView does not destroy the same WebView a second time.
            this.webView = null;
        }

        super.onDestroy();
    }

    public WebView getActiveWebView() {
        return viewActive ? webView : null;
    }

    public void setLoading(boolean value) {
        RPActivity activity = rpActivity();
        if (activity != null) {
            // Unlike showProgressBar, this goes straight to the host through rpActivity and does
            // nothing while detached.
            activity.setProgressBarVisible(value);
        }
    }
}
