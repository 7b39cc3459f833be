package com.quasafen.android.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * One call to the web service: the body it sends (B) and the response it parses (R). The call runs
 * on OkHttp's threads and its result is delivered on the main thread. The fields are transient so
 * that a request kept as JSON holds only its subclass's data.
 */
public abstract class ApiRequest<B, R> {
    private final transient B body;
    private final transient Object options;
    private transient Call<R> call;
    private transient RequestListener requestListener;
    private transient volatile boolean cancelled;
    private transient volatile boolean finished;
    private transient int attempts;

    public ApiRequest(B body) {
        this(body, null);
    }

    public ApiRequest(B body, Object options) {
        this.body = body;
        this.options = options;
    }

    public abstract Call<R> createCall(RPWebService service);

    public B getBody() {
        return body;
    }

    public Object getOptions() {
        return options;
    }

    /**
     * Builds the call and runs it. Requests that must do work first (read files, encode
     * attachments) override this and call execute when they are done.
     */
    public void prepare(Context context, RPWebService service, ApiCallback<R> callback) {
        execute(createCall(service), callback);
    }

    /**
     * Runs the call; a failed connection is tried again while allowsRetry, isRetryable and the
     * retry limit let it. The callback gets the result on the main thread.
     */
    public void execute(Call<R> call, final ApiCallback<R> callback) {
        if (cancelled) {
            return;
        }
        this.call = call;
        if (getTimeout() > 0) {
            call.timeout().timeout(getTimeout(), TimeUnit.SECONDS);
        }
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                if (response.isSuccessful()) {
                    deliver(callback, response.body(), null);
                } else {
                    deliver(callback, null, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                if (!cancelled && t instanceof IOException && allowsRetry() && isRetryable() && attempts < getRetryLimit()) {
                    attempts++;
                    execute(call.clone(), callback);
                } else {
                    deliver(callback, null, t);
                }
            }
        });
    }

    /**
     * Hands the result to the callback on the main thread, unless the request was cancelled.
     */
    protected void deliver(final ApiCallback<R> callback, final R data, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finished = true;
                if (!cancelled && callback != null) {
                    callback.onFinished(new RequestResult<>(ApiRequest.this, data, error));
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public boolean allowsRetry() {
        return true;
    }

    public boolean isRetryable() {
        return true;
    }

    public int getRetryLimit() {
        return 1;
    }

    /**
     * Seconds the whole call may take; 0 leaves it to the client's own timeouts.
     */
    public int getTimeout() {
        return 60;
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean isStreaming() {
        return false;
    }

    public boolean isAuthRequired() {
        return true;
    }

    public boolean isSkipParse() {
        return false;
    }

    public boolean isReady() {
        return true;
    }

    public boolean needsFile() {
        return false;
    }
}
