package com.quasafen.android.net;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DownloadRequest extends ApiRequest<Void, ResponseBody> {
    private String url;
    private boolean cacheDisabled;

    public DownloadRequest(String url, boolean cacheDisabled) {
        super(null);
        this.url = url;
        this.cacheDisabled = cacheDisabled;
    }

    @Override
    public boolean isCacheable() {
        // Cacheable unless the constructor's cacheDisabled flag was true.
        return !cacheDisabled;
    }

    @Override
    public Call<ResponseBody> createCall(RPWebService webService) {
        return webService.downloadFile("*/*", this.url);
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return true;
    }
}
