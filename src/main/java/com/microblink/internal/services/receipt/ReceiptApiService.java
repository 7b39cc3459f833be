/*
 * Retrofit definitions for receipt calls. Two form-encoded POSTs go to relative paths, which
 * resolve against the service's base URL: one sends a field map for a receipt summary and the
 * other for a duplicate search. A multipart POST to a caller-supplied URL uploads receipt images.
 */
package com.microblink.internal.services.receipt;

import com.microblink.internal.services.receipt.duplicates.DuplicateSearchResponse;
import com.microblink.internal.services.receipt.summary.SummaryMediaResponse;
import com.microblink.internal.services.receipt.summary.SummaryResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ReceiptApiService {

    @FormUrlEncoded
    @POST("api/receipts")
    Call<SummaryResponse> summary(@FieldMap Map<String, String> orderInfo);

    @FormUrlEncoded
    @POST("api/receipts/duplicate_search")
    Call<DuplicateSearchResponse> duplicateSearch(@FieldMap Map<String, String> orderInfo);

    /**
     * One call carries one image part, plus its index, confidence and recognition id as separate
     * named text parts under the receipt_images prefix.
     */
    @Multipart
    @POST
    Call<SummaryMediaResponse> uploadImages(@Url String url,
                                            @Part MultipartBody.Part image,
                                            @Part("receipt_images[index]") RequestBody index,
                                            @Part("receipt_images[confidence]") RequestBody confidence,
                                            @Part("receipt_images[blink_receipt_id]") RequestBody recognitionId);
}
