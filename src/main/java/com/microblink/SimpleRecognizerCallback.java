/*
 * Default RecognizerCallback that logs only recognizer exceptions and ignores the done and
 * results-changed events. Like the camera variant, it is Parcelable with no state to save.
 */
package com.microblink;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.internal.Logger;

public class SimpleRecognizerCallback implements Parcelable, RecognizerCallback {

	/**
	 * Uses the same log tag as SimpleCameraRecognizerCallback, so log lines from the two classes
	 * look the same.
	 */
	private static final String TAG = "SimpleRecognizerCallback";
	public static final Creator<SimpleRecognizerCallback> CREATOR = new Creator<SimpleRecognizerCallback>() {
		@Override
		public SimpleRecognizerCallback createFromParcel(Parcel in) {
			// Nothing is read from the parcel, matching the empty writeToParcel.
			return new SimpleRecognizerCallback();
		}

		@Override
		public SimpleRecognizerCallback[] newArray(int size) {
			return new SimpleRecognizerCallback[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void onRecognizerDone(ScanResults results, Media images) {

	}

	@Override
	public void onRecognizerException(Throwable e) {
		Logger.e(TAG, e.toString());
	}

	@Override
	public void onRecognizerResultsChanged(RecognizerResult results) {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
