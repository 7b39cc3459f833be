package com.quasafen.android.net;

/**
 * Progress of a request; type 1 means uploading.
 */
public interface RequestListener {
    void onProgress(ApiRequest<?, ?> request, int progress, int type);
}
