/*
 * Default CameraRecognizerCallback that writes each camera and recognizer event to the log, except
 * onRecognizerDone, which does nothing. Subclasses can override only the events they need. It is
 * Parcelable but holds no state, so writeToParcel writes nothing and CREATOR rebuilds a fresh
 * instance from any parcel.
 */
package com.microblink;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.internal.Logger;

import java.io.File;

public class SimpleCameraRecognizerCallback implements Parcelable, CameraRecognizerCallback {

	private static final String TAG = "SimpleRecognizerCallback";
	public static final Creator<SimpleCameraRecognizerCallback> CREATOR = new Creator<SimpleCameraRecognizerCallback>() {
		@Override
		public SimpleCameraRecognizerCallback createFromParcel(Parcel in) {
			// The parcel is not read because writeToParcel writes nothing.
			return new SimpleCameraRecognizerCallback();
		}

		@Override
		public SimpleCameraRecognizerCallback[] newArray(int size) {
			return new SimpleCameraRecognizerCallback[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void onConfirmPicture(File file) {
		// A null file would throw here; RecognizerView calls onConfirmPicture only with a non-null
		// file.
		Logger.d(TAG, file.toString());
	}

	@Override
	public void onException(Throwable throwable) {
		Logger.e(TAG, throwable.toString());
	}

	@Override
	public void onPermissionDenied() {
		Logger.w(TAG, "camera permission denied");
	}

	@Override
	public void onPreviewStarted() {
		Logger.d(TAG, "camera preview started");
	}

	@Override
	public void onPreviewStopped() {
		Logger.d(TAG, "camera preview stopped");
	}

	@Override
	public void onRecognizerDone(ScanResults results, Media images) {     }

	@Override
	public void onRecognizerException(Throwable e) {
		Logger.e(TAG, e.toString());
	}

	@Override
	public void onRecognizerResultsChanged(RecognizerResult results) {
		Logger.d(TAG, "onRecognizerResultsChanged");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {     }
}
