package com.microblink.internal;

import android.support.annotation.Nullable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Helpers of the SDK's HTTP services.
 */
public final class ServiceUtils {

    private static final String TAG = "ServiceUtils";

    /**
     * Media type of the parts of a multipart request.
     */
    public static final MediaType MULTI_MEDIA_TYPE = MediaType.parse("multipart/form-data");

    private ServiceUtils() {
    }

    /**
     * The error body's text, for the log.
     */
    public static String errorMessage(@Nullable ResponseBody body) {
        if (body == null) {
            return "no error body";
        }
        try {
            return body.string();
        } catch (Exception e) {
            return e.toString();
        }
    }

    public static void cancel(@Nullable Call<?> call) {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    public static void cancel(@Nullable List<Call> calls) {
        if (calls != null) {
            for (Call call : calls) {
                cancel(call);
            }
        }
    }
}
