/*
 * Sends a store id, user name, page id and scraped HTML to the service's dismissInterstitialPage
 * call, with no body and an untyped Object response.
 */
package com.quasafen.android.net;

import retrofit2.Call;

public class GenericActionRequest extends ApiRequest<Object, Object> {
    private String userName;
    private int storeId;
    private String scrapeHtml;
    private final int pageId;

    public GenericActionRequest(String userName, int storeId, int pageId, String scrapeHtml) {
        super(null);
        this.userName = userName;
        this.storeId = storeId;
        this.scrapeHtml = scrapeHtml;
        this.pageId = pageId;
    }

    @Override
    public Call<Object> createCall(RPWebService webService) {
        // The argument order differs from the constructor: storeId comes before userName here.
        return webService.dismissInterstitialPage(this.storeId, this.userName, this.pageId, this.scrapeHtml);
    }
}
