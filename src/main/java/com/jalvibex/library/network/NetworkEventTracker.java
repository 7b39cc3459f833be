package com.jalvibex.library.network;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.jalvibex.library.network.data.NetworkEventType;
import com.jalvibex.library.util.Logger2;

/**
 * Records the page requests of tracked WebViews; each event names its request id, so a Before
 * event can be joined with its Complete or error event.
 */
public class NetworkEventTracker {

    private static final String TAG = NetworkEventTracker.class.getSimpleName();
    private static final NetworkEventTracker INSTANCE = new NetworkEventTracker();

    public static NetworkEventTracker getInstance() {
        return INSTANCE;
    }

    public void onPageEvent(NetworkEventType type, String url, String requestId) {
        Logger2.log(TAG, type + " " + url + " [" + requestId + "]", true);
    }

    public void onPageError(int errorCode, String description, String failingUrl, String requestId) {
        Logger2.log(TAG, "Error " + errorCode + " (" + description + ") " + failingUrl + " [" + requestId + "]", false);
    }

    public void onPageError(WebResourceRequest request, WebResourceError error, String requestId) {
        onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), String.valueOf(request.getUrl()), requestId);
    }
}
