/*
 * Drives a receipt-capture screen on the android.hardware.Camera API. onResume builds a fresh
 * SurfaceView, and its surfaceCreated callback opens the back camera (or camera 0), sizes the
 * preview and picture, and starts the preview and autofocus; onPause releases both. The shutter
 * first requests focus, then takes a picture whose JPEG goes to ImageSaveTask, which reports back
 * through onImageCaptured. The bitmap is then saved to the photo cache, and onImageSaved either
 * hands the file on (tutorialMode) or appends it to capturedPaths and switches to the check-photo
 * stage. Confirm merges every captured file into one JPEG and opens ConfirmPhotoDialog, whose
 * onFinished closes the activity with RESULT_OK.
 */
package com.quasafen.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.tutorial.CameraTutorialFragment;
import com.quasafen.android.util.AppPreferences;
import com.quasafen.android.util.AutoFocusHelper;
import com.quasafen.android.util.BitmapUtils;
import com.quasafen.android.util.DialogUtils;
import com.quasafen.android.util.ImageSaveTask;
import com.quasafen.android.util.LayoutAnimator;
import com.quasafen.android.util.PhotoCache;
import com.quasafen.android.util.SoundHelper;
import com.quasafen.android.widget.CustomRecyclerView;

import logging.core.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CameraFragment extends BaseFragment2 implements ConfirmPhotoDialog.ConfirmListener, ImageSaveTask.TaskListener {

	/**
	 * Static, so one value is shared by every instance. When true, bindViews hides the multi-shot
	 * overlays, each saved shot leaves this screen at once instead of being collected,
	 * restartCapture skips the stage reset, the info button opens the tutorial, and isCancelable
	 * returns true.
	 */
	public static boolean tutorialMode = true;
	/**
	 * Values for stage; setStage swaps the visible button row between capture (0) and check-photo
	 * (1).
	 */
	private static final int STAGE_CAPTURE = 0;
	private static final int STAGE_CHECK_PHOTO = 1;

	private FrameLayout surfaceViewContainer;
	private View cameraPreviewSwipeInstruction;
	private View cameraAlignInstruction;
	private Camera.CameraInfo cameraInfo;
	private SurfaceView surfaceView;
	private ImageButton flashButton;
	private View infoButton;
	private View photoButton;
	private Camera camera;
	private RPActivity activity;
	private View cancelButton;
	private View confirmButton;
	private View snapAgainButton;
	private View confirmBubble;
	private View cancelBubble;
	private View snapAgainBubble;
	private View checkPhotoButtonsContainer;
	private View cameraButtonsContainer;
	private View receiptTemplateView;
	private int stage;
	private CustomRecyclerView receiptPreviewList;
	private LinearLayoutManager layoutManager;
	private ReceiptPreviewAdapter adapter;
	private View cameraTemplateLabelLeft;
	private View cameraTemplateLabelRight;
	private View cameraTemplateLabelTop;
	private AutoFocusHelper cameraHelper;
	/**
	 * Paths of the shots collected in the current session, in capture order. The list is given to
	 * ReceiptPreviewAdapter, and its size selects the hints in setStage: one shot shows the align
	 * and check-photo hints, two shows the swipe hint.
	 */
	private ArrayList<String> capturedPaths = new ArrayList<>();
	private int[] viewLocation = new int[2];
	private int[] viewSize = new int[2];

	/**
	 * Pairs a manufacturer name with model prefixes. needsLowJpegQuality compares them against
	 * lower-cased Build values, so entries only match if they are written in lower case.
	 */
	private static final Pair<String, String[]>[] DEVICE_EXCLUSIONS = new Pair[1];

	static {
		DEVICE_EXCLUSIONS[0] = new Pair<>("lge", new String[]{"lm-g7"});
	}

	/**
	 * Receives the JPEG bytes from takePicture and passes them to ImageSaveTask together with
	 * cameraInfo.orientation, so openCamera must have set cameraInfo first. The result comes back
	 * through onImageCaptured.
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			playShutterSound();

			new ImageSaveTask(CameraFragment.this, 0, cameraInfo.orientation).execute(data);

			// When earlier shots are already in the strip, the strip is dimmed to 0.25 right after
			// the shutter fires.
			if (capturedPaths.size() > 0) {
				LayoutAnimator.fadeTo(receiptPreviewList, 0.25f);
			}
		}
	};

	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				camera = openCamera(holder);
				camera.startPreview();
				cameraHelper.start(camera);
			} catch (Throwable e) {
				Toast.makeText(getActivity(), R.string.unable_to_finish, Toast.LENGTH_LONG).show();
				if (camera != null) {
					camera.release();
				}
				activity.finish();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	};

	/**
	 * The ids and the retake flag are stored in the arguments Bundle, so they survive recreation
	 * of the fragment. getCardId, getPunchId and isRetakeMode read them back under the same keys.
	 */
	public static CameraFragment newInstance(int cardId, int punchId, boolean isRetakeMode) {
		Bundle extras = new Bundle();
		extras.putInt("CARD_ID", cardId);
		extras.putInt("PUNCH_ID", punchId);
		extras.putBoolean("RETAKE_MODE", isRetakeMode);

		CameraFragment fragment = new CameraFragment();
		fragment.setArguments(extras);

		return fragment;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger2.debug("onCreateContentView: ");
		View view = inflater.inflate(R.layout.camera, null);

		bindViews(view);

		bindClickListeners();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (RPActivity) activity;
	}

	/**
	 * Caches every view and sets the initial capture stage. It runs from onCreateContentView,
	 * before any click listener or lifecycle method uses these fields.
	 */
	private void bindViews(View view) {
		surfaceViewContainer = view.findViewById(R.id.surface_view_container);
		flashButton = view.findViewById(R.id.flash_button);
		infoButton = view.findViewById(R.id.info_button);
		photoButton = view.findViewById(R.id.photo_button);
		confirmButton = view.findViewById(R.id.confirm_button);
		cancelButton = view.findViewById(R.id.cancel_button);
		snapAgainButton = view.findViewById(R.id.snap_again_button);
		confirmBubble = view.findViewById(R.id.confirm_bubble);
		cancelBubble = view.findViewById(R.id.cancel_bubble);
		snapAgainBubble = view.findViewById(R.id.snap_again_bubble);
		cameraTemplateLabelLeft = view.findViewById(R.id.camera_template_label_left);
		cameraTemplateLabelRight = view.findViewById(R.id.camera_template_label_right);
		cameraTemplateLabelTop = view.findViewById(R.id.camera_template_label_top);
		// The flash button is hidden when the device lacks the flash feature; setFlashMode checks
		// the same feature and does nothing in that case.
		flashButton.setVisibility(hasFlash() ? View.VISIBLE : View.GONE);
		checkPhotoButtonsContainer = view.findViewById(R.id.check_photo_buttons_container);
		cameraButtonsContainer = view.findViewById(R.id.camera_buttons_container);
		receiptTemplateView = view.findViewById(R.id.receipt_temolate_view);
		receiptPreviewList = view.findViewById(R.id.receipt_preview_list);
		cameraPreviewSwipeInstruction = view.findViewById(R.id.camera_preview_swipe_instruction);
		cameraAlignInstruction = view.findViewById(R.id.camera_lign_up_instruction);

		cameraAlignInstruction.setVisibility(View.GONE);
		cameraPreviewSwipeInstruction.setVisibility(View.GONE);

		layoutManager = new LinearLayoutManager(getActivity());
		// Reverse layout places adapter position 0 at the end of the strip. setStage scrolls back
		// to position 0 when capture resumes.
		layoutManager.setReverseLayout(true);

		receiptPreviewList.setLayoutManager(layoutManager);

		adapter = new ReceiptPreviewAdapter(capturedPaths);

		receiptPreviewList.setAdapter(adapter);

		// Any change in scroll state hides the swipe hint, so the user's first swipe dismisses it.
		receiptPreviewList.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				if (cameraPreviewSwipeInstruction.getVisibility() == View.VISIBLE) {
					cameraPreviewSwipeInstruction.setVisibility(View.GONE);
				}
			}
		});

		updateFlashIcon(false);

		setStage(STAGE_CAPTURE);

		cameraHelper = new AutoFocusHelper();

		// Runs after setStage, so it overrides the visibility that setStage just applied to the
		// template, the labels and the strip.
		if (tutorialMode) {
			hideAllViews();
		}
	}

	private void hideAllViews() {
		cameraPreviewSwipeInstruction.setVisibility(View.GONE);
		receiptPreviewList.setVisibility(View.GONE);
		checkPhotoButtonsContainer.setVisibility(View.GONE);
		cameraAlignInstruction.setVisibility(View.GONE);
		receiptTemplateView.setVisibility(View.GONE);
		cameraTemplateLabelRight.setVisibility(View.GONE);
		cameraTemplateLabelLeft.setVisibility(View.GONE);
		cameraTemplateLabelTop.setVisibility(View.GONE);
	}

	/**
	 * Applies the layout for a stage and plays the first-use hints. Every hint is shown only while
	 * its counter in the user session is below 3, and each showing increments that counter.
	 */
	private void setStage(int stage) {
		this.stage = stage;

		if (stage == STAGE_CAPTURE) {
			photoButton.setEnabled(true);
			cameraButtonsContainer.setVisibility(View.VISIBLE);
			checkPhotoButtonsContainer.setVisibility(View.GONE);

			AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
			alpha.setDuration(300);
			alpha.setFillAfter(true);
			receiptTemplateView.startAnimation(alpha);

			receiptPreviewList.setScrollingEnabled(false);

			snapAgainBubble.clearAnimation();
			confirmBubble.clearAnimation();
			cancelBubble.clearAnimation();

			// hide swipe instruction when user goes back to capture mode
			cameraPreviewSwipeInstruction.setVisibility(View.GONE);

			// With shots already taken, the template moves up by 22% of its width. For example, a
			// template 1000 px wide gets a topMargin of -220. Before the first layout pass
			// getWidth() is 0, so the margin stays 0.
			if (capturedPaths.size() > 0) {
				layoutManager.scrollToPosition(0);
				LayoutAnimator.fadeTo(receiptPreviewList, 0.75f, 700);
				receiptPreviewList.setAlpha(0.67f);
				RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) receiptTemplateView.getLayoutParams();
				newLayoutParams.topMargin = (int) ((float) receiptTemplateView.getWidth() * -0.22f);
				receiptTemplateView.setLayoutParams(newLayoutParams);

				cameraTemplateLabelTop.clearAnimation();
				cameraTemplateLabelTop.setVisibility(View.GONE);
				cameraTemplateLabelLeft.startAnimation(alpha);
				cameraTemplateLabelRight.startAnimation(alpha);
			} else {
				cameraTemplateLabelTop.setVisibility(View.VISIBLE);
				cameraTemplateLabelLeft.clearAnimation();
				cameraTemplateLabelRight.clearAnimation();
				RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) receiptTemplateView.getLayoutParams();
				newLayoutParams.topMargin = 0;
				receiptTemplateView.setLayoutParams(newLayoutParams);
			}

			// Exactly one collected shot means the user is about to take the second one, so the
			// align hint is shown here.
			if (capturedPaths.size() == 1 && getUserSession().getAlignHintCount() < 3) {
				getUserSession().incrementAlignHintCount();

				Animation hintAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_long_and_hide);

				cameraAlignInstruction.setVisibility(View.VISIBLE);

				cameraAlignInstruction.startAnimation(hintAnim);
			}

		} else if (stage == STAGE_CHECK_PHOTO) {
			cameraButtonsContainer.setVisibility(View.GONE);
			checkPhotoButtonsContainer.setVisibility(View.VISIBLE);
			LayoutAnimator.resetAlpha(receiptPreviewList);
			receiptPreviewList.setScrollingEnabled(true);
			receiptPreviewList.setAlpha(1.0f);

			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
			alpha.setDuration(500);
			alpha.setFillAfter(true);
			receiptTemplateView.startAnimation(alpha);
			cameraTemplateLabelLeft.startAnimation(alpha);
			cameraTemplateLabelRight.startAnimation(alpha);

			// The bubbles appear in sequence: snap-again at once, cancel after 1500 ms, confirm
			// after 3000 ms. Each bubble loads its own Animation so the three start offsets stay
			// independent.
			if (capturedPaths.size() == 1 && getUserSession().getCheckPhotoHintCount() < 3) {
				getUserSession().incrementCheckPhotoHintCount();

				Animation hintAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_and_hide);
				snapAgainBubble.startAnimation(hintAnim);

				hintAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_and_hide);
				hintAnim.setStartOffset(1500);
				cancelBubble.startAnimation(hintAnim);

				hintAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_and_hide);
				hintAnim.setStartOffset(1000 * 3);
				confirmBubble.startAnimation(hintAnim);

				cameraTemplateLabelTop.startAnimation(alpha);
			} else {
				snapAgainBubble.setVisibility(View.GONE);
				confirmBubble.setVisibility(View.GONE);
				cancelBubble.setVisibility(View.GONE);
			}

			// The swipe hint is shown only after the second shot, when the strip first has
			// something to scroll.
			if (capturedPaths.size() == 2 && getUserSession().getSwipeHintCount() < 3) {
				getUserSession().incrementSwipeHintCount();

				AlphaAnimation alpha2 = new AlphaAnimation(0.5f, 1.0f);
				alpha2.setDuration(500);
				alpha2.setFillAfter(true);
				cameraPreviewSwipeInstruction.setVisibility(View.VISIBLE);
				cameraPreviewSwipeInstruction.startAnimation(alpha2);
			}
		}
	}

	/**
	 * Walks the camera ids and opens the first back-facing one, filling the caller's CameraInfo
	 * and storing it in the field. It returns null when no back camera exists. The display
	 * orientation is set only when Camera.open returned a camera.
	 */
	Camera openBackCamera(Camera.CameraInfo cameraInfo) {
		// Find the ID of the back-facing ("default") camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				Camera camera = Camera.open(i);
				if (null != camera) {
					DialogUtils.setCameraDisplayOrientation(getActivity(), i, camera);
				}

				this.cameraInfo = cameraInfo;
				return camera;
			}
		}
		return null;
	}

	/**
	 * Precondition: the camera field must be null, which releaseCamera ensures; otherwise this
	 * throws IllegalStateException. The camera is returned and not assigned here, so the caller
	 * stores it.
	 */
	Camera openCamera(SurfaceHolder surfaceHolder) throws IOException {
		if (camera != null) {
			throw new IllegalStateException("Camera is already initialized!");
		}

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

		Camera camera = openBackCamera(cameraInfo);
		// With no back camera, camera 0 is used, whichever way it faces. With no cameras at all,
		// camera stays null and getParameters below throws.
		if (camera == null && Camera.getNumberOfCameras() > 0) {
			// no back-facing camera, fall back to the first one
			camera = Camera.open(0);
			Camera.getCameraInfo(0, cameraInfo);
			this.cameraInfo = cameraInfo;
		}

		try {
		Camera.Parameters parameters = camera.getParameters();

		Point screenSize = DialogUtils.getScreenSize(getActivity());

		// JPEG quality drops to 40 on every device that does not match DEVICE_EXCLUSIONS.
		if (needsLowJpegQuality()) {
			parameters.setJpegQuality(40);
		}

		cameraHelper.start(camera);

		Point previewSize = CameraUtils.getBestPreviewSize(parameters, screenSize);

		parameters.setPreviewSize(previewSize.x, previewSize.y);

		// The picture size is chosen for the same aspect ratio as the preview. For example, a
		// 1920x1080 preview gives 1.777…, which is passed to selectPictureSize with the 6_000_000
		// argument.
		float aspectRatio = (float) previewSize.x / (float) previewSize.y;

		Camera.Size bestSize = CameraUtils.selectPictureSize(parameters.getSupportedPictureSizes(), aspectRatio, 6_000_000);

		parameters.setPictureSize(bestSize.width, bestSize.height);

		camera.setParameters(parameters);

		camera.getParameters().getPreviewSize();

		camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException | RuntimeException e) {
			if (camera != null) {
				camera.release();
			}
			throw e;
		}

		return camera;
	}

	/**
	 * Cancelling autofocus and turning off the torch are only attempted: errors are printed so
	 * that release() still runs. Setting the field to null lets openCamera succeed on the next
	 * surfaceCreated.
	 */
	void releaseCamera() {
		try {
			if (camera != null) {
				camera.cancelAutoFocus();
				setFlashMode(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	private void bindClickListeners() {
		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFlashClicked();
			}
		});
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInfoClicked();
			}
		});
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhotoClicked();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancel();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirmClicked();
			}
		});
		snapAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSnapAgain();
			}
		});
	}

	private void onCancel() {
		restartCapture();
	}

	/**
	 * Discards every collected path and resumes the preview. It does nothing when the camera is
	 * already released, for example after onPause.
	 */
	private void restartCapture() {
		Logger2.info("restart: ");

		if (camera == null) {
			return;
		}

		capturedPaths.clear();
		camera.startPreview();
		cameraHelper.start(camera);

		// In tutorial mode the adapter and stage are left unchanged, since those views were hidden
		// in bindViews.
		if (!tutorialMode) {
			adapter.refresh();
			setStage(STAGE_CAPTURE);
		}
	}

	/**
	 * Merges all captured files into one bitmap and saves it to the cache dir under a timestamped
	 * name. When saving finishes, it resets capture and opens the confirm dialog.
	 */
	private void onConfirmClicked() {
		final Bitmap combined = BitmapUtils.combineImages(getActivity(), capturedPaths);

		String filePath = activity.getCacheDir() + File.separator + "final" + System.currentTimeMillis() + ".jpg";

		showProgressBar();

		// The snap count is 1 for a single shot and 2 for any multi-shot session; for example, 3
		// shots still report 2.
		final int snapCount = capturedPaths.size() > 1 ? 2 : 1;

		BitmapUtils.saveBitmapToFile(combined, filePath, new BitmapUtils.SaveCallback() {
			@Override
			public void onSaved(String filePath, Bitmap bitmap) {
				Logger2.info("image saved: " + filePath);

				// Both bitmaps are recycled and capture is restarted before the dialog opens, so
				// the dialog works only from the saved file's URL.
				combined.recycle();
				bitmap.recycle();

				hideProgressBar();

				System.gc();

				restartCapture();

				String imageUrl = "file:///" + filePath;
				final ConfirmPhotoDialog photoProgressDialog = ConfirmPhotoDialog.newInstance(imageUrl, getDeviceId(), getCardId(), getPunchId(), snapCount);
				photoProgressDialog.setTargetFragment(CameraFragment.this, 0);
				photoProgressDialog.show(getFragmentManager(), "");
			}

			@Override
			public void onDone() {

			}
		});
	}

	@Override
	public void onFinished() {
		Activity activity = getActivity();

		if (activity != null) {
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
			activity.finish();
		}
	}

	@Override
	public void onDialogDismissed() {

	}

	@Override
	public int getTitleRes() {
		return R.string.snap;
	}

	/**
	 * Unlike cancel, this keeps capturedPaths, so the next shot is added to the same session.
	 */
	private void onSnapAgain() {
		if (camera != null) {
			camera.startPreview();
			cameraHelper.start(camera);
		}
		setStage(STAGE_CAPTURE);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger2.debug("onResume: ");

		photoButton.setEnabled(true);

		setupSurface();
	}

	protected void setupSurface() {
		// Removing the old view first drops the previous surface together with its callback.
		surfaceViewContainer.removeAllViews();

		surfaceView = new SurfaceView(surfaceViewContainer.getContext());
		surfaceView.setId(R.id.surface_view);
		surfaceView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		surfaceViewContainer.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		SurfaceHolder holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(surfaceCallback);
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseCamera();
		cameraHelper.release();
	}

	/**
	 * Disables the shutter so repeated taps cannot request a second picture. The shutter is
	 * re-enabled when takePicture fails, and also by setStage(STAGE_CAPTURE) and onResume.
	 */
	protected void onPhotoClicked() {
		Logger2.forTag("Focus").debug("dispatchPhotoClicked");

		// Passes the strip's current pixel size to the adapter before each shot.
		adapter.setSize(receiptPreviewList.getWidth(), receiptPreviewList.getHeight());
		photoButton.setEnabled(false);
		cameraHelper.requestFocus(new AutoFocusHelper.FocusCallback() {
			@Override
			public void onFocusComplete() {
				Logger2.forTag("Focus").debug("onFocused");

				try {
					camera.takePicture(null, null, null, pictureCallback);
				} catch (Throwable error) {
					photoButton.setEnabled(true);
					error.printStackTrace();
					showToastRes(R.string.unable_to_finish);
				}
			}
		});
	}

	protected void onInfoClicked() {
		setFlashMode(false);

		if (tutorialMode) {
			openFragmentInContainer(CameraTutorialFragment.newInstance(false), true, false, RPActivity.CONTAINER_OVERLAY);
		} else {
			openFragmentInContainer(CameraInstructionsFragment.newInstance(), true, false, RPActivity.CONTAINER_OVERLAY);
		}
	}

	/**
	 * Toggles the torch: a flash mode of "off" turns it on, and any other mode turns it off. This
	 * includes null, which getFlashMode returns when flash is unsupported.
	 */
	protected void onFlashClicked() {
		if (camera == null) {
			return;
		}

		Camera.Parameters cameraParams = getCameraParameters();

		if ( cameraParams != null ) {
			setFlashMode("off".equals(cameraParams.getFlashMode()));
		}

	}

	/**
	 * Uses torch mode, so the light stays on during preview. The icon changes before the
	 * parameters are applied, even if applying them then fails.
	 */
	private void setFlashMode(boolean enabled) {
		if (camera == null) {
			return;
		}

		if (hasFlash()) {
			updateFlashIcon(enabled);

			Camera.Parameters cameraParams = getCameraParameters();

			if ( cameraParams != null ) {
				cameraParams.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);

				applyCameraParameters(cameraParams);

			}

		}
	}

	/**
	 * Returns null when there is no camera or when reading fails, and callers check for that null.
	 * onCameraParamsRead is recorded only when the read succeeds.
	 */
	private Camera.Parameters getCameraParameters() {
		Camera.Parameters params = null;

		if ( camera != null ) {
			AppPreferences userSession = getUserSession();

			try {
				params = camera.getParameters();

				userSession.onCameraParamsRead();
			} catch (Exception e) {
				Logger2.error("CameraParamsException: " + e.getMessage());
			}
		}

		return params;
	}

	/**
	 * The failure is only logged; onCameraParamsApplied is recorded only after setParameters
	 * succeeds.
	 */
	private void applyCameraParameters(Camera.Parameters cameraParams) {
		if ( camera != null ) {
			AppPreferences userSession = getUserSession();
			try {
				camera.setParameters(cameraParams);

				userSession.onCameraParamsApplied();
			} catch (Exception e) {
				Logger2.error("CameraParamsException: " + e.getMessage());
			}
		}
	}

	/**
	 * Checks the device-wide flash feature, not the open camera's own parameters. It needs an
	 * attached activity.
	 */
	boolean hasFlash() {
		return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	@Override
	public void onImageCaptured(Bitmap bitmap, Exception error, String uri) {
		String photoCacheDir = PhotoCache.getPhotoCacheDir(activity);
		String photoFilePath = photoCacheDir + "/image_" + System.currentTimeMillis() + ".jpg";

		BitmapUtils.saveBitmapToFile(bitmap, photoFilePath, new BitmapUtils.SaveCallback() {

			@Override
			public void onSaved(String filePath, Bitmap bitmap) {
				onImageSaved(filePath, bitmap);
			}

			@Override
			public void onDone() {
			}

		});
	}

	/**
	 * Returns early once the fragment is detached. Otherwise it recycles the bitmap, because only
	 * the saved file is used from here on.
	 */
	public void onImageSaved(String filePath, Bitmap bitmap) {
		RPActivity activity = rpActivity();

		if (activity == null) {
			return;
		}

		bitmap.recycle();

		if (tutorialMode) {
			// Nothing is done once the state is saved, because fragment transactions after
			// onSaveInstanceState would throw. In retake mode the file goes straight back to the
			// caller as FILEPATH with SNAP_COUNT 1.
			if (!isStateSaved()) {
				if (isRetakeMode()) {
					Intent intent = new Intent();
					intent.putExtra("FILEPATH", filePath);
					intent.putExtra("SNAP_COUNT", 1);

					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else {
					openFragmentAnimated(PhotoPreviewFragment.newInstance(filePath, getCardId(), getPunchId()), true, true);
				}
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 3;
			BitmapFactory.decodeFile(filePath, options);

			// In multi-shot mode the path joins the session, the strip is refreshed, and the
			// check-photo buttons are shown.
			capturedPaths.add(filePath);
			adapter.refresh();

			setStage(STAGE_CHECK_PHOTO);
		}
	}

	/**
	 * Sound errors are printed and swallowed so that they never interrupt a capture.
	 */
	protected void playShutterSound() {
		RPActivity activity = rpActivity();
		if (activity != null) {
			try {
				activity.getRPApplication().getSoundHelper().play(SoundHelper.SHUTTER);
			} catch (Throwable error) {
				error.printStackTrace();
			}
		}
	}

	public int getCardId() {
		return getArguments().getInt("CARD_ID");
	}

	public int getPunchId() {
		return getArguments().getInt("PUNCH_ID");
	}

	/**
	 * Unlike getCardId and getPunchId, this tolerates missing arguments and then returns false.
	 */
	public boolean isRetakeMode() {
		if (getArguments() != null) {
			return getArguments().getBoolean("RETAKE_MODE");
		}

		return false;
	}

	/**
	 * Sets drawable level 1 for on and 0 for off, on both the icon and the background.
	 */
	private void updateFlashIcon(boolean on) {
		flashButton.getDrawable().setLevel(on ? 1 : 0);
		flashButton.getBackground().setLevel(on ? 1 : 0);
	}

	@Override
	protected boolean isCancelable() {
		return tutorialMode;
	}

	/**
	 * Uses the system display density and rounds to the nearest pixel. For example, 10 dp at
	 * density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public static int dpToPx(float dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		return (int) (dp * (displayMetrics.density) + 0.5);
	}

	/**
	 * Devices in the list of exclusions keep the default JPEG quality.
	 *
	 * @return false if device is in the list of exclusions
	 */
	private static boolean needsLowJpegQuality() {
		// For example, manufacturer "LGE" with model "LM-G710" lower-cases to lge and lm-g710; the
		// model starts with "lm-g7", so this returns false.
		for (Pair<String, String[]> man : DEVICE_EXCLUSIONS) {
			if (Build.MANUFACTURER.toLowerCase().equals(man.first)) {
				for (String model : man.second) {
					if (Build.MODEL.toLowerCase().startsWith(model)) {
						Logger2.debug("Device is in the list of exclusions");
						return false;
					}
				}
			}
		}

		Logger2.debug("Device is NOT in the list of exclusions");
		return true;
	}
}
