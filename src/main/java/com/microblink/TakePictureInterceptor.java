/*
 * Receives camera frames before they reach the view's queue. It keeps the frame with the highest
 * blur score among the first three, then hands that frame to the view and the capture listener.
 * The first two frames pass through unchanged. On the third call it enqueues the kept frame and
 * removes itself from the view. It then labels the frame as receipt or not and as blurry or not,
 * and posts it to the listener on the main thread.
 */
package com.microblink;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.microblink.internal.BitmapUtils;
import com.microblink.internal.EdgeDetectionRepository;
import com.microblink.internal.FilterRepository;
import com.microblink.internal.Logger;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Intercepts camera frames to pick the sharpest of the first few frames for a picture
 * capture, then removes itself from the view.
 */

final class TakePictureInterceptor implements Interceptor {

	private static final String TAG = "TakePictureInterceptor";
	/**
	 * Example: with scores 20, 50, 30, frames one and two are enqueued as they are. Frame two
	 * becomes the kept frame, and the third call finishes the capture.
	 */
	private static final int MAX_FRAME_COMPARE_FOR_CAPTURE = 3;
	private TakePictureResult bestPicture;
	private AtomicInteger capturedFrameCount = new AtomicInteger(0);
	private AtomicInteger maxBlurrySeen      = new AtomicInteger(0);
	private CameraCaptureListener listener;
	/**
	 * Set by cancel(). It is checked only once the frame limit is reached, so earlier frames are
	 * still compared and enqueued.
	 */
	private AtomicBoolean cancelInterception = new AtomicBoolean(false);

	private RecognizerView view;
	/**
	 * Bound to the main looper so onCaptured runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private FilterRepository filterRepository = null;
	private EdgeDetectionRepository edgeDetectionRepository = null;

	TakePictureInterceptor(RecognizerView view, CameraCaptureListener listener) {
		this.view     = Objects.requireNonNull(view);
		this.listener = Objects.requireNonNull(listener);
		filterRepository = new FilterRepository();
		edgeDetectionRepository = new EdgeDetectionRepository();
	}

	@Override
	public void cancel() {
		cancelInterception.set(true);
	}

	@Override
	public void onIntercept(CameraFrameResult result) {
		capturedFrameCount.incrementAndGet();
		int blurScore = result.blurScore();
		// Starting at -1 means any non-negative score on the first frame becomes the kept frame.
		int bestBlurScore = bestPicture != null ? bestPicture.blurScore() : -1;

		if ( blurScore > bestBlurScore ) {
			try {
				bestPicture = new TakePictureResult(
					new CameraFrameResult(
						blurScore,
						BitmapUtils.copy(result.bitmap(), true),
						result.orientation(),
						result.stats(),
						result.frameId(),
						result.edgeDetection(),
						result.frame1080p()
					)
				);
			} catch (Exception | Error e) {
				// If building the copy fails, the earlier kept frame stays in place.
				Logger.e(TAG, e.toString());
			}
		}

		if ( blurScore > maxBlurrySeen.get() ) {
			// track the highest blur score seen so far
			maxBlurrySeen.set(blurScore);
		}

		if ( capturedFrameCount.get() >= MAX_FRAME_COMPARE_FOR_CAPTURE ) {
			try {
				if ( !cancelInterception.get() ) {
					CameraFrameResult cameraFrameResult = null;
					if(bestPicture != null) {
						cameraFrameResult = bestPicture.cameraResults();
					}
					if(cameraFrameResult != null) {
						// This uses the five-argument constructor, so the enqueued copy does not
						// carry the edge detection or 1080p frame held by bestPicture.
						view.enqueue(
							new TakePictureResult(
								new CameraFrameResult(
									cameraFrameResult.blurScore(),
									BitmapUtils.copy(cameraFrameResult.bitmap(), true),
									cameraFrameResult.orientation(),
									cameraFrameResult.stats(),
									cameraFrameResult.frameId()
								)
							)
						);
					}

					// Removing the interceptors stops later frames from reaching this instance.
					view.clearInterceptors();

					if ( listener != null ) {
						Bitmap bitmap = bestPicture.bitmap();
						EdgeDetection edgeDetection = bestPicture.edgeDetection();

						// Edges found means a receipt. No edges means FilterRepository decides.
						// With no stored result, edges are detected now and stored on bestPicture.
						// If detection returns null, the value stays false.
						boolean isReceipt = false;
						try {
							if(edgeDetection == null) {
								edgeDetection = edgeDetectionRepository.detectEdges(bitmap);
								if (edgeDetection != null) {
									bestPicture.edgeDetection(edgeDetection);
									if(!edgeDetection.noEdgesFound) {
										isReceipt = true;
									} else {
										isReceipt = filterRepository.receipt(bitmap);
									}
								}
							} else if(!edgeDetection.noEdgesFound) {
								isReceipt = true;
							} else {
								isReceipt = filterRepository.receipt(bitmap);
							}
						} catch (Exception e) {
							// A failure in detection leaves isReceipt false, and the capture still
							// goes ahead.
							Logger.e(TAG, e.toString());
						}

						try {
							// Example: kept score 40 with a highest seen score of 100 gives 40 <
							// 50, so the frame is marked blurry.
							double lowTrip = maxBlurrySeen.get() / 2.0;
							bestPicture.blurry(bestPicture.blurScore() < lowTrip);
						} catch (Exception e) {
							Logger.e(TAG, e.toString());
						}

						bestPicture.receipt(isReceipt);

						handler.post(new Runnable() {
							@Override
							public void run() {
								if ( bestPicture != null ) {
									listener.onCaptured(bestPicture);
								} else {
									listener.onException(new Throwable("Unable to capture a comparable frame."));
								}
							}
						});
					}
				} else {
					// On cancellation nothing is enqueued, the interceptors stay attached and the
					// listener is not called.
					Logger.d(TAG, "cancellation intercepted!!");
				}
			} catch (Exception | Error e) {
				// Errors are caught as well as exceptions, and the listener is notified directly
				// on the calling thread, not through the handler.
				Logger.e(TAG, e.toString());
				if ( listener != null ) {
					listener.onException(new Exception(e.toString()));
				}
			}
		} else {
			view.enqueue(result);
		}
	}
}
