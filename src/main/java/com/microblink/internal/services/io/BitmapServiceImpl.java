/*
 * Downloads bitmaps for a batch of URLs in two ways. enqueue starts a BitmapAsyncTask that submits
 * one BitmapServiceCallable per URL to the shared network thread pool, waits on a latch and hands
 * the collected list to the listener from onPostExecute. execute instead downloads the URLs one by
 * one on the calling thread. Both first cancel whatever task or call this instance last started,
 * because bitmapAsyncTask and call hold only the latest one.
 */
package com.microblink.internal.services.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.OnNullableCompleteListener;
import com.microblink.internal.ExecutorSupplier;
import com.microblink.internal.Logger;
import com.microblink.internal.Priority;
import com.microblink.internal.PriorityRunnable;
import com.microblink.internal.ServiceUtils;
import com.microblink.internal.Utility;
import com.microblink.internal.services.ServiceGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public final class BitmapServiceImpl implements BitmapService {

    private static final String TAG = "BitmapServiceImpl";

    /**
     * The same list instance is handed to every listener whose URL collection was empty.
     */
    private List<Bitmap> EMPTY = new ArrayList<>();

    private BitmapAsyncTask bitmapAsyncTask;
    private Call<ResponseBody> call;

    @Override
    public final void cancel() {
        if (bitmapAsyncTask != null) {
            // cancel(true) may interrupt a running doInBackground. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so the listener of that earlier enqueue is
            // never notified.
            bitmapAsyncTask.cancel(true);
            bitmapAsyncTask = null;
        }
        ServiceUtils.cancel(call);
    }

    @Override
    public final void enqueue(@NonNull Collection<String> urls,
                              @NonNull final OnNullableCompleteListener<List<Bitmap>> listener) {
        try {
            // cancel previous bitmap requests
            cancel();

            // An empty collection is answered at once on the caller's thread, with no task
            // started.
            if (!Utility.isNullOrEmpty(urls)) {
                bitmapAsyncTask = new BitmapAsyncTask(BitmapAsyncTask.DEFAULT_TIMEOUT, new OnNullableCompleteListener<List<Bitmap>>() {
                    @Override
                    public void onComplete(@Nullable List<Bitmap> bitmaps) {
                        listener.onComplete(bitmaps);
                    }
                });

                // An AsyncTask instance can run only once, so each enqueue builds a new one.
                bitmapAsyncTask.execute(urls.toArray(new String[urls.size()]));
            } else {
                listener.onComplete(EMPTY);
            }
        } catch (Exception e) {
            Logger.e(TAG, e, "bitmap service enqueue exception!!!");
            // Any exception while starting reports null, which differs from the empty list used
            // for empty input.
            listener.onComplete(null);
        }
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public final List<Bitmap> execute(@NonNull Collection<String> urls) {
        try {
            // cancel previous bitmap requests
            cancel();

            final List<Bitmap> bitmapList = new ArrayList<>();
            // Downloads run in sequence. A failed status or missing body skips that URL, so the
            // list can be shorter than urls and positions need not match.
            for (String url : urls) {
                call = ServiceGenerator.createService(DownloadService.class).download(url);
                final Response<ResponseBody> response = call.execute();
                if (response.isSuccessful()) {
                    final ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            // An undecodable body adds a null entry here, unlike the async path,
                            // which drops null results.
                            bitmapList.add(BitmapFactory.decodeStream(responseBody.byteStream()));
                        } finally {
                            responseBody.close();
                        }
                    }
                } else {
                    Logger.e(TAG, ServiceUtils.errorMessage(response.errorBody()));
                }
            }
            return bitmapList;
        } catch (Exception e) {
            // Any exception, such as an I/O failure, aborts the whole batch and discards bitmaps
            // already decoded.
            Logger.e(TAG, e.toString());
        }
        // not returning empty bitmap!!!
        return null;
    }


    /*asynchronous calls*/
    static class BitmapAsyncTask extends AsyncTask<String, Void, List<Bitmap>> {

        private static final int DEFAULT_TIMEOUT = 10;

        private final int timeout;
        private OnNullableCompleteListener<List<Bitmap>> listener;

        @SuppressWarnings("all")
        BitmapAsyncTask(int timeout, OnNullableCompleteListener<List<Bitmap>> listener) {
            // The timeout is in seconds, and a non-positive value falls back to the default; for
            // example 0 or -5 becomes 10.
            this.timeout = (timeout <= 0) ? DEFAULT_TIMEOUT : timeout;
            this.listener = listener;
        }

        @Override
        @SuppressWarnings("all")
        protected List<Bitmap> doInBackground(String... urls) {
            try {
                ThreadPoolExecutor threadPoolExecutor = ExecutorSupplier.getInstance().network();
                // Pool threads add to it at once, so it is synchronized.
                final List<Bitmap> list = Collections.synchronizedList(new ArrayList<Bitmap>());
                // There is one count per URL. Each runnable counts down in finally, so failed
                // downloads still release the wait.
                final CountDownLatch latch = new CountDownLatch(urls.length);
                for (final String url : urls) {
                    threadPoolExecutor.submit(new PriorityRunnable(Priority.MEDIUM) {
                        @Override
                        public void run() {
                            super.run();
                            final BitmapServiceCallable callable = new BitmapServiceCallable(url);
                            try {
                                final Bitmap result = callable.call();
                                if (result != null) {
                                    // Bitmaps are added in completion order, not URL order, and
                                    // null results are dropped.
                                    list.add(result);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                latch.countDown();
                            }
                        }
                    });
                }
                // Waits at most timeout seconds, then returns a copy of whatever has been added to
                // the list by then.
                latch.await(timeout, TimeUnit.SECONDS);
                return new ArrayList<>(list);
            } catch (Exception e) {
                Logger.e(TAG, e.toString(), e);
            }
            // Reached when the wait is interrupted or a submission throws.
            return null;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            super.onPostExecute(result);
            // Runs on the main thread, and result may be null from the failure path of
            // doInBackground.
            listener.onComplete(result);
        }
    }
}
