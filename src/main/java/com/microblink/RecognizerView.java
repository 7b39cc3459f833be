package com.microblink;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.microblink.internal.BitmapUtils;
import com.microblink.internal.EdgeDetectionProcessor;
import com.microblink.internal.Logger;
import com.microblink.internal.Utility;
import com.microblink.internal.Validate;
import com.microblink.view.CameraEventsListener;

import java.io.File;
import java.util.Objects;

/**
 * This class presents and connects the receipt sdk to the CameraView.
 * The view has all the necessary components to handle a receipt scan from initiation to confirmation.
 */

public final class RecognizerView extends RecognizerCameraView implements CameraDataListener, OnCompleteListener<BitmapResult>, RecognizeDataCallback {

	/**
	 * Tag used for every log line written by this view.
	 */
	private static final String TAG = "RecognizerView";

	/**
	 * Thread Lock
	 */
	private static final Object lock = new Object();

	/**
	 * Callback for handling created frames and evaluated scan results.
	 */
	private CameraRecognizerCallback callback;

	/**
	 * Dispatches camera frames to the recognizer.
	 */
	private RecognizerDispatcher dispatcher;

	/**
	 * Options the recognizer was initialized with; null until initialize() succeeds.
	 */
	private ScanOptions scanOptions = null;

	/**
	 * Stores confirmed frames.
	 */
	private FrameUploadRepository frameRepository = null;

	/**
	 * flag set once scanning has been finished
	 */
	private boolean finishing = false;

	/**
	 * Delegates with null attributes, so the same listener wiring and camera defaults apply.
	 */
	public RecognizerView(Context context) {
		this(context, null);
	}

	/**
	 * simpleCameraEvents is a field initializer, so it is already assigned when the constructor
	 * body registers it below.
	 */
	public RecognizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cameraDataListener(this);
		cameraEventsListener(simpleCameraEvents);

		// Camera defaults come from CameraOptions.create() and are applied before any preview
		// starts.
		CameraOptions options = CameraOptions.create();
		setVideoResolutionPreset(options.videoResolutionPreset());
		setAspectMode(options.aspectMode());
		setOptimizeCameraForNearScan(options.optimizeCameraForNearScan());
	}

	private void checkIfInitialized() {
		if ( scanOptions == null ) {
			throw new IllegalStateException(
				"The recognizer has not been initialized with options, make sure to call Recognizer.getInstance().initialize() first. ( Scan options is null )"
			);
		}
	}

	private String receiptId() {
		return Recognizer.getInstance().receiptId();
	}

	// region camera events
	public void cameraEventsListener(CameraEventsListener listener) {
		// Only the built-in simpleCameraEvents instance is accepted; any other listener, including
		// null, throws IllegalArgumentException.
		if ( !Utility.areObjectsEqual(listener, simpleCameraEvents) ) {
			throw new IllegalArgumentException("camera event listener is implicitly set.");
		}

		super.setCameraEventsListener(listener);
	}

	private SimpleCameraEvents simpleCameraEvents = new SimpleCameraEvents() {
		@Override
		public void onAutofocusStarted(Rect[] areas) {
			super.onAutofocusStarted(areas);
			// Manual focus stays off while autofocus is running and comes back on when autofocus
			// stops.
			canFocusCamera(false);
		}

		@Override
		public void onAutofocusStopped(Rect[] areas) {
			super.onAutofocusStopped(areas);
			canFocusCamera(true);
		}

		@Override
		public void onCameraPermissionDenied() {
			super.onCameraPermissionDenied();
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					// The callback can be replaced or cleared between posting and running, so it
					// is checked again on the UI thread.
					if(callback != null) {
						callback.onPermissionDenied();
					}
				}
			});
		}

		@Override
		public void onCameraPreviewStarted() {
			super.onCameraPreviewStarted();

			// Frame dispatching only begins once the preview is live; dispatcher is null until
			// initialize() succeeds.
			if(dispatcher != null) {
				dispatcher.start();
			}

			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if(callback != null) {
						callback.onPreviewStarted();
					}
				}
			});

		}

		@Override
		public void onCameraPreviewStopped() {
			super.onCameraPreviewStopped();
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if(callback != null) {
						callback.onPreviewStopped();
					}
				}
			});
		}
	};
	// endregion

	/**
	 * After taking a picture, you can send that User confirmed it here.
	 * @param result - All the data collected during the scan of the image
	 */
	@SuppressWarnings("unused")
	public void confirmPicture(BitmapResult result) {
		// Throws IllegalStateException before initialize() has stored scan options.
		checkIfInitialized();
		try {
			Bitmap bitmap;
			if(result instanceof TakePictureResult) {
				// Picture captures confirm their high() bitmap; any other result confirms its
				// regular bitmap.
				bitmap = BitmapUtils.copy(((TakePictureResult) result).high(), false);
			} else {
				bitmap = BitmapUtils.copy(result.bitmap(), true);
			}

			// Created on first confirmation and reused for later ones.
			if(frameRepository == null) {
				frameRepository = new FrameUploadRepository(getContext());
			}

			if(scanOptions != null) {
				if(scanOptions.storeFrames()) {
					// This inner catch keeps a failure in optional frame storage from skipping the
					// internal capture below.
					try {
						frameRepository.capture(scanOptions, bitmap, receiptId(), result.blurScore())
							.addOnSuccessListener(new OnSuccessListener<File>() {
								@Override
								public void onSuccess(File file) {
									if(file == null) {
										if(callback != null) {
											callback.onException(new Throwable("Unable to confirm picture!"));
										}
									} else {
										if(callback != null) {
											callback.onConfirmPicture(file);
										}
									}
								}
							})
							.addOnFailureListener(new OnFailureListener() {
								@Override
								public void onFailure(Exception e) {
									Logger.e(TAG, e.toString());
									if(callback != null) {
										callback.onException(e);
									}
								}
							});
					} catch (Exception e) {
						Logger.e(TAG, e.toString());
						if (callback != null) callback.onException(e);
					}
				}
			}

			// Runs on every confirmation, whether or not frames are stored.
			frameRepository.captureToInternal(bitmap, receiptId(), result.blurScore());
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
			if (callback != null) callback.onException(e);
		}
	}

	/**
	 * Releases the camera view and terminates the recognizer.
	 */
	@Override
	public void destroy() {
		// Errors from terminate() are only logged, so destroy() never throws them to the caller.
		super.destroy();
		try {
			terminate();
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
	}

	/**
	 * This should be called if you have decided that the recognizer results are enough to go from.
	 * This allows the view to clean up its threads and memory.
	 */
	@SuppressWarnings("unused")
	public void finishedScanning() {
		// The finishing flag makes repeat calls no-ops. onRecognizerException clears the flag, so
		// scanning can be finished again after a recognizer error.
		synchronized (lock) {
			if(!finishing) {
				checkIfInitialized();
				finishing = true;
				if(dispatcher != null) {
					dispatcher.shutdown();
				}
				stopDispatchingFrames();
			}
		}
	}

	/**
	 * Initializes the recognizer and the frame dispatcher with the given scan options.
	 * @param options: Control the approach that the recognizer takes in reading receipt
	 *                         information.
	 */
	public void initialize(ScanOptions options) {
		Validate.sdkInitialized();
		// Options are stored before the recognizer starts, so the failure path below can clear
		// them again.
		scanOptions = Objects.requireNonNull(options);
		try {
			Recognizer.getInstance().initialize(scanOptions);

			if(options.detectEdges()) {
				this.edgeDetection = Recognizer.getInstance().edgeDetection();
			}

			dispatcher = new RecognizerDispatcher(
				getContext(),
				new DispatcherOptions(1).async(true),
				new RecognizerCallback() {
					@Override
					public void onRecognizerDone(final ScanResults results, final Media media) {
						// Every dispatcher event checks the callback before posting and again on
						// the UI thread, because it can be cleared in between.
						if(callback != null) {
							runOnUIThread(new Runnable() {
								@Override
								public void run() {
									if(callback != null) {
										callback.onRecognizerDone(results, media);
									}
								}
							});
						}
					}

					@Override
					public void onRecognizerException(final Throwable throwable) {
						finishing = false;
						if(callback != null) {
							runOnUIThread(new Runnable() {
								@Override
								public void run() {
									if(callback != null) {
										callback.onRecognizerException(throwable);
									}
								}
							});
						}
					}

					@Override
					public void onRecognizerResultsChanged(final RecognizerResult result) {
						if(callback != null) {
							runOnUIThread(new Runnable() {
								@Override
								public void run() {
									if(callback != null) {
										callback.onRecognizerResultsChanged(result);
									}
								}
							});
						}
					}
				},

				Recognizer.getInstance().merchantDetector(),
				Recognizer.getInstance().detector(),
				this
			);

		} catch (InvalidLicenceException | RecognizerException e) {
			Logger.e(TAG, e.toString());
			// After a licence or recognizer failure, the state is rolled back so
			// checkIfInitialized() fails again before the exception is rethrown.
			terminate();
			scanOptions = null;
			throw e;
		}
	}

	/**
	 * Blur score changes are ignored here.
	 */
	@Override
	public void onBlurScoreChange(int blurScore) {

	}

	/**
	 * When a frame cannot be analyzed have the error dropped here
	 *
	 * @param e: Details of the error caught
	 */
	@Override
	public void onCameraFrameException(final Exception e) {
		Logger.e(TAG, e.toString());
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onException(e);
			}
		});
	}

	/**
	 * Enqueues a camera frame to the dispatcher when continuous on-device OCR is enabled
	 * or the frame comes from a picture capture.
	 *
	 * @param result: A single frame captured from the camera in memory
	 */
	@Override
	public void onCameraFrameResults(BitmapResult result) {
		synchronized (lock) {
			// A frame is enqueued only if the dispatcher exists and is not shut down, and either
			// continuous on-device OCR is on or the frame is a picture capture. Any other frame is
			// dropped.
			if (!(
				dispatcher == null ||
					dispatcher.isShutdown() ||
					// here we check if we do on device OCR and submit file right away
					!(ReceiptSdk.onDeviceOcr() && ReceiptSdk.continuousFrames()) &&
						// or user is taking picture
						!(result instanceof TakePictureResult)
			)) {
				dispatcher.enqueue(result);
			}
		}
	}

	/**
	 * Forwards a completed frame result to the callback on the UI thread.
	 * @param bitmapResult: Parsed data from a single frame
	 */
	@Override
	public void onComplete(final BitmapResult bitmapResult) {
		if(callback != null) {
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if(callback != null) {
						callback.onRecognizerResultsChanged(bitmapResult);
					}
				}
			});
		}
	}

	@Override
	public void onEdgeDetectionResults(EdgeDetectionResult result) {
		// Edge detection results go to the callback as ordinary recognizer results.
		onRecognizerResult(result);
	}

	/**
	 * Process state changes are ignored.
	 * @param state: the new process state
	 */
	@Override
	public void onProcessStateChanged(int state) {

	}

	@Override
	public void onRecognizerException(RecognizerException e) {
		Logger.e(TAG, e.toString());
	}

	/**
	 * Forwards recognizer results to the callback on the UI thread.
	 * @param recognizerResult: the recognizer results
	 */
	@Override
	public void onRecognizerResult(final RecognizerResult recognizerResult) {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if(callback != null) {
					callback.onRecognizerResultsChanged(recognizerResult);
				}
			}
		});
	}

	/**
	 * Requests preliminary results for the current dispatcher state.
	 */
	public void preliminaryResults() {
		checkIfInitialized();
		// Rejects the request once finishedScanning() has shut the dispatcher down.
		if( dispatcher != null && dispatcher.isShutdown() ) {
			throw new IllegalStateException("Recognizer is already shutdown!");
		}

		Recognizer.getInstance().preliminaryResults(
			getContext(),
			dispatcher.state(),
			new SimpleRecognizerCallback(){
				@Override
				public void onRecognizerResultsChanged(final RecognizerResult result) {
					super.onRecognizerResultsChanged(result);
					if (result instanceof PreliminaryResult) {
						PreliminaryResult preliminaryResult = (PreliminaryResult) result;
						try {
							// Marks whether the dispatcher is in the middle of a frame when the
							// result arrives. Failures here are only logged.
							preliminaryResult.processing(dispatcher != null && dispatcher.processingFrame());
							onRecognizerResult(preliminaryResult);
						} catch (Exception e) {
							Logger.e(TAG, e.toString());
						}
					}
				}
			}
		);
	}

	/**
	 * Sets the callback that receives camera and recognizer events.
	 * @param callback the new interface to set up, if null then we will take it down.
	 */
	public void recognizerCallback(CameraRecognizerCallback callback) {
		// Passing null detaches the callback, and every dispatch checks for null.
		this.callback = callback;
	}

	/**
	 * @return true if edge detection should run on the current frame
	 */
	@Override
	/*package*/ boolean shouldRunEdgeDetection() {
		// Edge detection runs only if it is enabled in the options, a processor exists, its
		// above-threshold count is not at the limit, and this is an nth frame.
		EdgeDetectionProcessor edgeDetectionProcessor = Recognizer.getInstance().edgeDetection();
		return scanOptions != null
			&& scanOptions.detectEdges()
			&& edgeDetectionProcessor != null
			&& !edgeDetectionProcessor.aboveThresholdCountAtLimit()
			&& edgeDetectionProcessor.isNthFrame();
	}

	/**
	 * Call this method from the calling class if the user is going to take a picture with this recognizer instead of
	 * submitting a picture.
	 * @param callback this is the callback that will get the captured image
	 */
	@SuppressWarnings("unused")
	public void takePicture(final CameraCaptureListener callback) {
		checkIfInitialized();
		// The interceptor compares the next few frames and hands the best one to the listener.
		interceptor(new TakePictureInterceptor(this, callback));
	}

	/**
	 * Call this so that all parts that are currently running to stop
	 */
	/*package*/ void terminate() {
		// Uses the same lock as frame enqueueing and finishedScanning, so cancellation does not
		// interleave with them. The recognizer is terminated even when no dispatcher exists.
		synchronized (lock) {
			if(dispatcher != null) {
				dispatcher.cancel();
			}

			Recognizer.getInstance().terminate();
		}
	}
}
