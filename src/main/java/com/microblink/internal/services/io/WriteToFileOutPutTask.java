/*
 * Writes one string to a private app file on an AsyncTask background thread and reports true or
 * false to a listener. doInBackground opens the file, writes the first argument as UTF-8 through
 * an Okio sink and passes the stream to Utility.closeable on every path. onPostExecute then hands
 * the result to the listener.
 */
package com.microblink.internal.services.io;

import android.content.Context;
import android.os.AsyncTask;

import okio.BufferedSink;
import okio.Okio;

import com.microblink.OnCompleteListener;
import com.microblink.internal.Logger;
import com.microblink.internal.Utility;

import java.io.FileOutputStream;

public final class WriteToFileOutPutTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = "WriteToFileOutPutTask";

    private final Context context;

    private final OnCompleteListener<Boolean> listener;

    private final String name;

    WriteToFileOutPutTask(Context context, String name, OnCompleteListener<Boolean> onCompleteListener) {
        // Keeping the application context stops the task from holding on to an Activity while it
        // runs.
        this.context = context.getApplicationContext();
        this.listener = onCompleteListener;
        this.name = name;
    }

    @Override protected Boolean doInBackground(String... strings) {
        if (isCancelled()){
            Logger.w(TAG, "WriteToFileOutPutTask task has been cancelled!!");
            return false;
        }

        FileOutputStream fols = null;
        try{
            // MODE_PRIVATE replaces any existing file of this name, and the file is opened before
            // the data check, so empty data still leaves an empty file behind.
            fols = context.openFileOutput(name, Context.MODE_PRIVATE);
            // Only the first argument is written; calling execute with no strings makes this
            // throw, and the task returns false.
            final String data = strings[0];
            if (Utility.isNullOrEmpty(data)){
                Logger.e(TAG, "file write data is missing!!!");
                return false;
            }
            BufferedSink buffer = Okio.buffer(Okio.sink(fols));
            buffer.writeUtf8(data);
            buffer.close();
            return true;
        } catch (Exception e){
            Logger.e(TAG, e.toString());
            return false;
        } finally {
            Utility.closeable(fols);
        }
    }

    @Override protected void onPostExecute(Boolean aBoolean) {
        // Runs on the main thread, and a cancelled task skips onPostExecute, so the listener is
        // not told.
        listener.onComplete(aBoolean);
    }
}
