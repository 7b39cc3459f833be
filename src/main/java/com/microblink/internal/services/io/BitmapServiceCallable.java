/*
 * Downloads one URL through the Retrofit DownloadService and decodes the body into a Bitmap, for
 * use as a task on a worker thread. call keeps its Call in a field so that cancel can abort it. It
 * returns null rather than throwing on any failure.
 */
package com.microblink.internal.services.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.microblink.Cancelable;
import com.microblink.internal.Logger;
import com.microblink.internal.ServiceUtils;
import com.microblink.internal.services.ServiceGenerator;

import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class BitmapServiceCallable implements Cancelable, Callable<Bitmap> {

    private static final String TAG = "BitmapServiceCallable";

    private String url;
    private Call<ResponseBody> call;

    public BitmapServiceCallable(@NonNull String url) {
        this.url = url;
    }

    @Override
    public Bitmap call() throws Exception {
        try {
            // cancel request if there is active call
            cancel();
            // create new call
            call = ServiceGenerator.createService(DownloadService.class).download(url);
            // Blocks the current thread until the response arrives.
            final Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                final ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // decodeStream returns null when the bytes are not a decodable image, so a
                        // successful HTTP response can still give null.
                        return BitmapFactory.decodeStream(body.byteStream());
                    } finally {
                        body.close();
                    }
                }
            } else {
                // Non-2xx responses are only logged, and control falls through to return null.
                Logger.e(TAG, ServiceUtils.errorMessage(response.errorBody()));
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        // not returning empty bitmap!!!
        return null;
    }

    @Override
    public void cancel() {
        ServiceUtils.cancel(call);
    }

}
