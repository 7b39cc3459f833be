/*
 * Turns a finished scan into a flat form of bracketed keys, sends it to the receipt API, and
 * uploads the receipt's image files. summary builds the map through parameters, whose small key
 * helpers name most fields, and enqueues the call with SummaryCallback, which maps each outcome to
 * the caller's listener. uploadImages filters the files by receipt id, runs each upload
 * synchronously, and reports after the last attempt is counted. Failures on both paths are logged
 * and reported as shared empty response objects instead of being thrown.
 */
package com.microblink.internal.services.receipt.summary;

import static com.microblink.internal.DateUtils.dateToString;
import static com.microblink.internal.ServiceUtils.MULTI_MEDIA_TYPE;
import static com.microblink.internal.ServiceUtils.errorMessage;
import static com.microblink.internal.Utility.isNullOrEmpty;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.microblink.Coupon;
import com.microblink.CouponType;
import com.microblink.OnCompleteListener;
import com.microblink.PaymentMethod;
import com.microblink.Product;
import com.microblink.ScanOptions;
import com.microblink.ScanResults;
import com.microblink.SdkVersion;
import com.microblink.TypeValueUtils;
import com.microblink.internal.DiskUtils;
import com.microblink.internal.Logger;
import com.microblink.internal.ServiceUtils;
import com.microblink.internal.merchant.MerchantResult;
import com.microblink.internal.services.ServiceGenerator;
import com.microblink.internal.services.receipt.ReceiptApiService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SummaryServiceImpl implements SummaryService {
    private static final String TAG = "SummaryServiceImpl";
    /**
     * One instance is handed to the listener for every summary failure, both by summary and by
     * SummaryCallback, so callers get an empty response rather than null.
     */
    static final SummaryResponse EMPTY_SUMMARY = new SummaryResponse();
    /**
     * Same role for uploads: delivered when the final attempt fails, or when the final successful
     * reply has no body.
     */
    private static final SummaryMediaResponse EMPTY_SUMMARY_IMAGE = new SummaryMediaResponse();

    /**
     * couponKey(1, "coupon_sku") gives "coupons[1][coupon_sku]", and a null or empty key leaves
     * the brackets empty. Locale.US keeps the index in ASCII digits whatever the device locale is.
     */
    private String couponKey(int index, String key) {
        return String.format(Locale.US, "coupons[%d][%s]", index, isNullOrEmpty(key) ? "" : key);
    }

    /**
     * Keeps, in input order, the files for which DiskUtils.containsId accepts receiptId. A file
     * whose check throws is logged and dropped, and the remaining files are still checked.
     */
    private List<File> filter(@NonNull List<File> images, @NonNull String receiptId) {
        List<File> filteredImages = new ArrayList();
        for (File image : images) {
            try {
                if (DiskUtils.containsId(image, receiptId)) {
                    filteredImages.add(image);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
        return filteredImages;
    }

    /**
     * merchantKey("source") gives "merchant[source]"; a null or empty key becomes "merchant[]".
     */
    private String merchantKey(String key) {
        return String.format(Locale.US, "merchant[%s]", isNullOrEmpty(key) ? "" : key);
    }

    /**
     * Builds the summary form body, which LinkedHashMap keeps in insertion order. Scalar receipt
     * values go under receipt[...], store values under store[...], and the merchant lookup under
     * merchant[...]. List items get indexed keys such as products[0][upc]. Optional text is added
     * only when non-empty, while prices, totals and several constant values are always written.
     */
    private Map<String, String> parameters(@NonNull ScanOptions scanOptions, @Nullable SummaryStats stats, @NonNull ScanResults results, @Nullable MerchantResult merchant) {
        Map<String, String> output = new LinkedHashMap();
        Date purchaseDate = results.receiptDateTime();
        // Both date keys are skipped when the scan found no date; if dateToString returns empty,
        // only that one key is dropped.
        if (purchaseDate != null) {
            // The patterns give day-month-year for purchased_date, and the same followed by 'T',
            // 24-hour time and a zone offset for purchased_time.
            String date = dateToString("dd-MM-yyyy", purchaseDate);
            if (!isNullOrEmpty(date)) {
                output.put(this.receiptKey("purchased_date"), date);
            }
            String time = dateToString("dd-MM-yyyy'T'HH:mm:ssZZZ", purchaseDate);
            if (!isNullOrEmpty(time)) {
                output.put(this.receiptKey("purchased_time"), time);
            }
        }
        // retailerId() must be non-null here; otherwise the exception reaches summary's catch and
        // the listener gets EMPTY_SUMMARY.
        output.put(this.receiptKey("banner_id"), Integer.toString(results.retailerId().bannerId()));
        // Every request carries an empty barcode and 0 for both coordinates.
        output.put(this.receiptKey("barcode"), "");
        output.put(this.receiptKey("latitude"), "0");
        output.put(this.receiptKey("longitude"), "0");
        output.put(this.receiptKey("country_code"), scanOptions.countryCode());
        // String.valueOf on the boolean sends the literal "true" or "false".
        output.put(this.receiptKey("sum_prices_equal_subtotal"), String.valueOf(results.subtotalMatches()));
        String merchantSource = results.merchantSource();
        if (!isNullOrEmpty(merchantSource)) {
            output.put(this.receiptKey("merchant_source"), merchantSource);
        }
        String storeNumber = TypeValueUtils.value(results.storeNumber());
        if (!isNullOrEmpty(storeNumber)) {
            output.put(this.receiptKey("store_location_number"), storeNumber);
        }
        // The three timing keys need stats and are left out together when it is null.
        if (stats != null) {
            output.put(this.receiptKey("ocr_speed"), Long.toString(stats.averageOcrTime()));
            output.put(this.receiptKey("frame_count"), Integer.toString(stats.frameCount()));
            output.put(this.receiptKey("session_length"), Long.toString(stats.duration()));
        }
        List<PaymentMethod> paymentMethods = results.paymentMethods();
        if (!isNullOrEmpty(paymentMethods)) {
            // The receipt-level payment_method joins each method's toString with commas, so two
            // methods give "first,second". Each method also gets its own indexed entries below.
            String paymentMethodType = TextUtils.join(",", paymentMethods);
            for (int i = 0; i < paymentMethods.size(); ++i) {
                PaymentMethod paymentMethod = paymentMethods.get(i);
                // Each method's amount is always sent, unwrapped through TypeValueUtils.value,
                // while its type is added only when non-empty.
                output.put(this.paymentKey(i, "payment_price"), String.valueOf(TypeValueUtils.value(paymentMethod.amount())));
                String type = paymentMethod.type();
                if (!isNullOrEmpty(type)) {
                    output.put(this.paymentKey(i, "payment_method"), type);
                }
            }
            if (!isNullOrEmpty(paymentMethodType)) {
                output.put(this.receiptKey("payment_method"), paymentMethodType);
            }
        }
        String cashierId = TypeValueUtils.value(results.cashierId());
        if (!isNullOrEmpty(cashierId)) {
            output.put(this.receiptKey("cashier_id"), cashierId);
        }
        String registerId = TypeValueUtils.value(results.registerId());
        if (!isNullOrEmpty(registerId)) {
            output.put(this.receiptKey("register_id"), registerId);
        }
        String last4cc = TypeValueUtils.value(results.last4cc());
        if (!isNullOrEmpty(last4cc)) {
            output.put(this.receiptKey("last_4_cc"), last4cc);
        }
        List<Product> products = results.products();
        // product_count and every products[i] key appear only for a non-empty list, with i
        // following list order.
        if (!isNullOrEmpty(products)) {
            output.put(this.receiptKey("product_count"), String.valueOf(products.size()));
            for (int i = 0; i < products.size(); ++i) {
                Product product = products.get(i);
                String upc = product.upc();
                // receipt_product_number is nested under the UPC check, so a product without a UPC
                // never sends its number, even when it has one.
                if (!isNullOrEmpty(upc)) {
                    output.put(this.productKey(i, "upc"), upc);
                    String number = TypeValueUtils.value(product.productNumber());
                    if (!isNullOrEmpty(number)) {
                        output.put(this.productKey(i, "receipt_product_number"), number);
                    }
                }
                // purchased_price comes from totalPrice and regular_price from fullPrice, and both
                // are always sent.
                output.put(this.productKey(i, "purchased_price"), String.valueOf(product.totalPrice()));
                output.put(this.productKey(i, "regular_price"), String.valueOf(product.fullPrice()));
                try {
                    // discounted is "true" when the full price exceeds the paid price by more than
                    // 0.001: 5.00 against 4.50 gives true, and equal prices give false. The
                    // tolerance keeps tiny differences from counting. If this throws, only this
                    // key is lost and the loop goes on.
                    output.put(this.productKey(i, "discounted"), String.valueOf(product.fullPrice() - product.totalPrice() > 0.001));
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }
                String unitOfMeasure = TypeValueUtils.value(product.unitOfMeasure());
                if (!isNullOrEmpty(unitOfMeasure)) {
                    output.put(this.productKey(i, "unit_of_measure"), unitOfMeasure);
                }
                // quantity and unit_quantity both take the product's quantity, so the two keys
                // always match.
                output.put(this.productKey(i, "quantity"), String.valueOf(TypeValueUtils.value(product.quantity())));
                output.put(this.productKey(i, "unit_quantity"), String.valueOf(TypeValueUtils.value(product.quantity())));
                output.put(this.productKey(i, "unit_price"), String.valueOf(TypeValueUtils.value(product.unitPrice())));
                String brand = product.brand();
                if (!isNullOrEmpty(brand)) {
                    output.put(this.productKey(i, "brand"), brand);
                }
                String name = product.productName();
                if (!isNullOrEmpty(name)) {
                    output.put(this.productKey(i, "product_name"), name);
                }
                String size = product.size();
                if (!isNullOrEmpty(size)) {
                    output.put(this.productKey(i, "size"), size);
                }
                String groupId = product.competitorRewardsGroup();
                if (!isNullOrEmpty(groupId)) {
                    output.put(this.productKey(i, "fetch_competitor_rewards_group"), groupId);
                }
                String imageUrl = product.imageUrl();
                if (!isNullOrEmpty(imageUrl)) {
                    output.put(this.productKey(i, "image_url"), imageUrl);
                }
                String category = product.category();
                if (!isNullOrEmpty(category)) {
                    output.put(this.productKey(i, "category"), category);
                }
            }
        }
        // subtotal, taxes and, further down, total are sent on every request, using whatever
        // TypeValueUtils.value yields even when unset.
        output.put(this.receiptKey("subtotal"), String.valueOf(TypeValueUtils.value(results.subtotal())));
        output.put(this.receiptKey("taxes"), String.valueOf(TypeValueUtils.value(results.taxes())));
        String transactionId = TypeValueUtils.value(results.transactionId());
        if (!isNullOrEmpty(transactionId)) {
            output.put(this.receiptKey("transaction_id"), transactionId);
        }
        // A found merchant name is written twice, under receipt[...] and store[...]. Address,
        // city, state, zip and phone below follow the same pattern, using receipt keys address,
        // city, state, zip_code and phone_number, while country goes only under store.
        String merchantName = TypeValueUtils.value(results.merchantName());
        if (!isNullOrEmpty(merchantName)) {
            output.put(this.receiptKey("merchant_name"), merchantName);
            output.put(this.storeKey("merchant_name"), merchantName);
        }
        output.put(this.receiptKey("blink_receipt_id"), results.blinkReceiptId());
        // sdk_version is the only key without a bracketed prefix.
        output.put("sdk_version", SdkVersion.versionName());
        output.put(this.receiptKey("total"), String.valueOf(TypeValueUtils.value(results.total())));
        String storeAddress = TypeValueUtils.value(results.storeAddress());
        if (!isNullOrEmpty(storeAddress)) {
            output.put(this.storeKey("store_address"), storeAddress);
            output.put(this.receiptKey("address"), storeAddress);
        }
        String storeCity = TypeValueUtils.value(results.storeCity());
        if (!isNullOrEmpty(storeCity)) {
            output.put(this.storeKey("store_city"), storeCity);
            output.put(this.receiptKey("city"), storeCity);
        }
        String storeState = TypeValueUtils.value(results.storeState());
        if (!isNullOrEmpty(storeState)) {
            output.put(this.storeKey("store_state"), storeState);
            output.put(this.receiptKey("state"), storeState);
        }
        String storeZip = TypeValueUtils.value(results.storeZip());
        if (!isNullOrEmpty(storeZip)) {
            output.put(this.storeKey("store_zip_code"), storeZip);
            output.put(this.receiptKey("zip_code"), storeZip);
        }
        String storeCountry = TypeValueUtils.value(results.storeCountry());
        if (!isNullOrEmpty(storeCountry)) {
            output.put(this.storeKey("store_country"), storeCountry);
        }
        String storePhoneNumber = TypeValueUtils.value(results.storePhone());
        if (!isNullOrEmpty(storePhoneNumber)) {
            output.put(this.storeKey("store_phone_number"), storePhoneNumber);
            output.put(this.receiptKey("phone_number"), storePhoneNumber);
        }
        // Every request carries zero store coordinates and empty store types.
        output.put(this.storeKey("store_latitude"), "0");
        output.put(this.storeKey("store_longitude"), "0");
        output.put(this.storeKey("store_types"), "");
        // Merchant keys come only from a lookup result. merchant[blink_receipt_id] repeats the
        // receipt id from results, and merchant_accepted is "true" whenever a result is present.
        if (merchant != null) {
            output.put(this.merchantKey("blink_receipt_id"), results.blinkReceiptId());
            if (!isNullOrEmpty(merchant.merchantSource())) {
                output.put(this.merchantKey("source"), merchant.merchantSource());
            }
            if (!isNullOrEmpty(merchant.googlePlaceId)) {
                output.put(this.merchantKey("google_place_id"), merchant.googlePlaceId);
            }
            if (!isNullOrEmpty(merchant.name)) {
                output.put(this.merchantKey("merchant_name"), merchant.name);
            }
            if (!isNullOrEmpty(merchant.yelpId)) {
                output.put(this.merchantKey("yelp_place_id"), merchant.yelpId);
            }
            output.put(this.merchantKey("merchant_accepted"), String.valueOf(Boolean.TRUE));
        }
        // got_results is written on every request: "true" with a merchant result and "false"
        // without.
        output.put(this.merchantKey("got_results"), Boolean.toString(merchant != null));
        List<Coupon> coupons = results.coupons();
        // Coupons have their own index space, coupons[i]. sku, description and type are optional,
        // while amount and product_index (the coupon's relatedProductIndex) are always sent.
        if (!isNullOrEmpty(coupons)) {
            for (int i = 0; i < coupons.size(); ++i) {
                Coupon coupon = coupons.get(i);
                String sku = TypeValueUtils.value(coupon.sku());
                if (!isNullOrEmpty(sku)) {
                    output.put(this.couponKey(i, "coupon_sku"), sku);
                }
                String description = TypeValueUtils.value(coupon.description());
                if (!isNullOrEmpty(description)) {
                    output.put(this.couponKey(i, "coupon_description"), description);
                }
                output.put(this.couponKey(i, "coupon_amount"), String.valueOf(coupon.amount()));
                output.put(this.couponKey(i, "product_index"), String.valueOf(coupon.relatedProductIndex()));
                CouponType couponType = coupon.type();
                if (couponType != null) {
                    output.put(this.couponKey(i, "coupon_type"), couponType.toString());
                }
            }
        }
        return output;
    }

    /**
     * paymentKey(0, "payment_price") gives "receipt[payment][0][payment_price]", nesting payments
     * inside the receipt object, unlike products and coupons.
     */
    private String paymentKey(int index, String key) {
        return String.format(Locale.US, "receipt[payment][%d][%s]", index, isNullOrEmpty(key) ? "" : key);
    }

    /**
     * productKey(2, "upc") gives "products[2][upc]".
     */
    private String productKey(int index, String key) {
        return String.format(Locale.US, "products[%d][%s]", index, isNullOrEmpty(key) ? "" : key);
    }

    /**
     * receiptKey("total") gives "receipt[total]"; a null key, which this helper accepts, gives
     * "receipt[]".
     */
    private String receiptKey(@Nullable String key) {
        return String.format(Locale.US, "receipt[%s]", isNullOrEmpty(key) ? "" : key);
    }

    /**
     * storeKey("store_city") gives "store[store_city]", keeping the store_ prefix inside the
     * brackets.
     */
    private String storeKey(String key) {
        return String.format(Locale.US, "store[%s]", isNullOrEmpty(key) ? "" : key);
    }

    /**
     * Delivers the result asynchronously through SummaryCallback once the call is queued.
     */
    public final void summary(@NonNull ScanOptions scanOptions, @Nullable SummaryStats stats, @NonNull ScanResults results, @Nullable MerchantResult merchant, @NonNull OnCompleteListener<SummaryResponse> listener) {
        // If building the map or creating and enqueuing the call throws, the listener is answered
        // at once on the calling thread with EMPTY_SUMMARY.
        try {
            Map<String, String> parameters = this.parameters(scanOptions, stats, results, merchant);
            ServiceGenerator.createService(ReceiptApiService.class).summary(parameters).enqueue(new SummaryCallback(this, listener));
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            listener.onComplete(EMPTY_SUMMARY);
        }
    }

    /**
     * Uploads run one after another through Retrofit's blocking execute, so this method holds the
     * calling thread until every filtered file has been attempted.
     */
    public final void uploadImages(@NonNull List<File> images, @NonNull String id, @NonNull OnCompleteListener<SummaryMediaResponse> listener) {
        List<File> imagesToUpload = this.filter(images, id);
        if (!isNullOrEmpty(imagesToUpload)) {
            // success and failed count finished attempts. The listener fires on the attempt that
            // brings their sum to total, and its argument depends only on that final attempt.
            int total = imagesToUpload.size();
            int success = 0;
            int failed = 0;
            for (int i = 0; i < total; ++i) {
                try {
                    File image = imagesToUpload.get(i);
                    if (image != null) {
                        // The file is sent as a form part named receipt_images[image] under its
                        // own file name, with MULTI_MEDIA_TYPE as its content type.
                        MultipartBody.Part part = MultipartBody.Part.createFormData("receipt_images[image]", image.getName(), RequestBody.create(MULTI_MEDIA_TYPE, image));
                        // Besides the file, each request sends three text parts with the same
                        // media type: the 1-based position i + 1, the constant "0.0" from
                        // Float.toString(0.0F), and the receipt id.
                        Response<SummaryMediaResponse> response = ServiceGenerator.createService(ReceiptApiService.class).uploadImages("https://api.scanservice.example/api/receipt_images", part, RequestBody.create(MULTI_MEDIA_TYPE, Integer.toString(i + 1)), RequestBody.create(MULTI_MEDIA_TYPE, Float.toString(0.0F)), RequestBody.create(MULTI_MEDIA_TYPE, id)).execute();
                        SummaryMediaResponse body;
                        // The listener is notified once the last upload has finished
                        if (response.isSuccessful()) {
                            ++success;
                            body = response.body();
                            // With three files where the first two fail and the third succeeds,
                            // the third reply's body is delivered even though most uploads failed.
                            if (success + failed >= total) {
                                Logger.d(TAG, "upload images success count: " + success + " failed count: " + failed + " receipt id: " + id);
                                listener.onComplete(body != null ? body : EMPTY_SUMMARY_IMAGE);
                            }
                        } else {
                            // Non-2xx replies log the decoded error body and count as failures.
                            Logger.e(TAG, errorMessage(response.errorBody()));
                            ++failed;
                            if (success + failed >= total) {
                                Logger.e(TAG, "upload images failed count: " + failed + " success count: " + success + " receipt id: " + id);
                                listener.onComplete(EMPTY_SUMMARY_IMAGE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception while building or executing a request also counts as a failure,
                    // so an error on the final file still ends with EMPTY_SUMMARY_IMAGE.
                    Logger.e(TAG, e.toString());
                    ++failed;
                    if (success + failed >= total) {
                        Logger.e(TAG, "upload images failed count: " + failed + " success count: " + success + " receipt id: " + id);
                        listener.onComplete(EMPTY_SUMMARY_IMAGE);
                    }
                }
            }
        }
    }

    /**
     * Adapts the enqueued summary call's Retrofit callbacks to the caller's listener, using
     * EMPTY_SUMMARY for failures.
     */
    static final class SummaryCallback implements Callback<SummaryResponse> {
        final SummaryServiceImpl this$0;
        final OnCompleteListener listener;

        SummaryCallback(SummaryServiceImpl this$0, OnCompleteListener listener) {
            this.this$0 = this$0;
            this.listener = listener;
        }

        public void onFailure(@NonNull Call<SummaryResponse> call, @NonNull Throwable throwable) {
            // Canceled calls end silently: nothing is logged and the listener is not called.
            if (!call.isCanceled()) {
                Logger.e("SummaryServiceImpl", throwable.toString());
                this.listener.onComplete(SummaryServiceImpl.EMPTY_SUMMARY);
            }
        }

        public void onResponse(@NonNull Call<SummaryResponse> call, @NonNull Response<SummaryResponse> response) {
            try {
                // A 2xx reply with an empty body still yields EMPTY_SUMMARY, so this path never
                // passes null to the listener.
                if (response.isSuccessful()) {
                    SummaryResponse summary = response.body();
                    this.listener.onComplete(summary != null ? summary : SummaryServiceImpl.EMPTY_SUMMARY);
                } else {
                    Logger.e("SummaryServiceImpl", ServiceUtils.errorMessage(response.errorBody()));
                    this.listener.onComplete(SummaryServiceImpl.EMPTY_SUMMARY);
                }
            } catch (Exception e) {
                // Any exception raised in the block above is logged and answered with
                // EMPTY_SUMMARY.
                Logger.e("SummaryServiceImpl", e.toString());
                this.listener.onComplete(SummaryServiceImpl.EMPTY_SUMMARY);
            }

        }
    }
}
