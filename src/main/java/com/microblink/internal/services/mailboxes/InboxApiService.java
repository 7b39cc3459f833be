/*
 * Retrofit definitions for mailbox calls to caller-supplied URLs: one GET lists merchants, and two
 * form-encoded POSTs send a field map. One POST reads a raw string reply and the other reads a
 * list of inboxes.
 */
package com.microblink.internal.services.mailboxes;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface InboxApiService {

    @GET
    Call<List<InboxMerchant>> merchants(@Url String url);

    @FormUrlEncoded
    @POST
    Call<String> receipt(@Url String url,
                         @FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST
    Call<List<Inbox>> scrape(@Url String url,
                             @FieldMap Map<String, String> parameters);
}
