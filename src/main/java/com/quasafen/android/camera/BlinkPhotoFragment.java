/*
 * Runs a camera screen that takes up to five overlapping snaps with a recognizer view, saves each
 * to a .jpg path in the photo cache, and then either opens a preview screen with the paths or
 * stitches them into one file for the calling activity. Once the recognizer view has a size,
 * onLayoutReady fits the scan region, sizes the snap image views and derives thumbnailRatio and
 * slideDistance. takePhoto captures a frame, onConfirmPicture crops it so each later snap loses
 * the strip the previous one already covers, and saveSnap records the path and slides the
 * thumbnail up. A tutorial step kept in the user session drives a chain of popups that disable the
 * controls while shown, and the fragment's lifecycle calls are forwarded to the recognizer unless
 * a licence failure has nulled it.
 */
package com.quasafen.android.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.microblink.BitmapResult;
import com.microblink.CameraCaptureListener;
import com.microblink.CameraRecognizerCallback;
import com.microblink.DynamicViewPort;
import com.microblink.FrameCharacteristics;
import com.microblink.InvalidLicenceException;
import com.microblink.Media;
import com.microblink.RecognizerResult;
import com.microblink.RecognizerView;
import com.microblink.Retailer;
import com.microblink.ScanOptions;
import com.microblink.ScanResults;
import com.microblink.hardware.orientation.Orientation;
import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.fragment.ConfirmDialogFragment;
import com.quasafen.android.tutorial.CameraTutorialFragment;
import com.quasafen.android.util.BitmapUtils;
import com.quasafen.android.util.CaptureOptionsParser;
import com.quasafen.android.util.DialogUtils;
import com.quasafen.android.util.DisplayUtils;
import com.quasafen.android.util.PhotoCache;
import com.quasafen.android.widget.BlinkPopupView;

import logging.core.Logger2;

import java.io.File;
import java.util.ArrayList;

/**
 * Camera screen that takes up to five overlapping snaps of one receipt.
 */
public class BlinkPhotoFragment extends BaseFragment2 implements CameraRecognizerCallback {

    /**
     * Paths of the saved snaps in capture order; its size is the snap count that caps capture at
     * five, picks the photo button image, and decides whether cancelling needs confirmation.
     */
    protected ArrayList<String> snapPaths;//拍攝圖片的檔名
    /**
     * Set in the save callback and then shown by animateLatestSnap; after that it is the bitmap
     * behind the latest-snap view's drawable, which the recycle helpers free.
     */
    protected Bitmap lastSnapBitmap;//最新的圖片
    /**
     * Snap view height subtracted from the 60dp thumbnail height, so it is negative for any snap
     * view taller than 60dp; translating a snap by it lifts the view until only its bottom 60dp
     * shows at the top of the scan region. Example: a 1350px view and 180px for 60dp give -1170.
     */
    protected int slideDistance;

    /**
     * Size of the first saved snap, set once in saveSnap while both are still zero; later snaps
     * are shorter by the overlap, so computePreviewSize treats this as the full snap height.
     */
    private int snapWidth;
    private int snapHeight;
    /**
     * Picture size chosen in chooseCameraPictureSize, kept with width as the shorter side.
     */
    private int cameraPictureWidth;
    private int cameraPictureHeight;

    /**
     * 60dp divided by the snap view height: the fraction of a snap that the next snap overlaps,
     * used both when cropping and when stitching.
     */
    private double thumbnailRatio;
    /**
     * Snap view height divided by width; cropCapturedBitmap cuts captured frames to this shape.
     */
    private double viewAspectRatio;

    /**
     * Holds a copy of the captured frame until cropCapturedBitmap uses it; every branch of that
     * method clears it, recycling it unless it is the returned bitmap.
     */
    private Bitmap capturedBitmap;//onCaptured，之後再裁切
    /**
     * Set only by computePreviewSize when scaling applies; otherwise it stays 0 and is passed on
     * as 0.
     */
    private int previewSnapHeight;
    /**
     * Region top plus the 60dp strip, which places the more-snaps popup just below the first
     * snap's visible strip.
     */
    private int moreSnapsTranslationY;

    @Bind(R.id.recognizer) RecognizerView mRecognizerView;
    @Bind(R.id.blink_cancel_button) View mCancelButton;
    @Bind(R.id.blink_photo_button) ImageView mPhotoButton;
    @Bind(R.id.blink_done_button) View mDoneButton;
    @Bind(R.id.blink_flash_button) ImageView mFlashButton;
    @Bind(R.id.blink_info_button) ImageView mInfoButton;
    @Bind(R.id.blink_dynamic_viewport) DynamicViewPort mDynamicViewPort;
    @Bind(R.id.blink_latest_snap) ImageView mLatestSnapView;
    @Bind(R.id.blink_before_latest_snap) ImageView mBeforeLatestSnapView;
    @Bind(R.id.blink_dashed_line) View mDashedLine;
    @Bind(R.id.blink_second_dashed_line) View mSecondDashedLine;
    /**
     * The popups are BlinkPopupView instances whose close listeners drive the tutorial chain in
     * showPopupForStep.
     */
    @Bind(R.id.blink_info_popup)
    BlinkPopupView mInfoPopup;

    @Bind(R.id.blink_long_snap_popup)
    BlinkPopupView mLongSnapPopup;

    @Bind(R.id.blink_more_snaps_popup)
    BlinkPopupView mMoreSnapsPopup;

    @Bind(R.id.blink_overlap_popup)
    BlinkPopupView mOverlapPopup;

    @Bind(R.id.blink_max_snaps_popup)
    BlinkPopupView mMaxSnapsPopup;

    /**
     * Flipped only after the recognizer reports a successful torch change, so it follows the
     * camera rather than the button taps.
     */
    private boolean torchOn = false;
    /**
     * Mirrors the last setControlsEnabled call; while false, back navigation is swallowed without
     * opening the cancel flow.
     */
    private boolean cancelEnabled = true;

    /**
     * The arguments are read back by getCardId, getPunchId and isRetakeMode; retake mode stitches
     * the snaps and returns a file to the activity instead of opening the preview screen.
     */
    public static BlinkPhotoFragment newInstance(int cardId, int punchId, boolean retakeMode) {
        Bundle args = new Bundle();
        args.putInt("CARD_ID", cardId);
        args.putInt("PUNCH_ID", punchId);
        args.putBoolean("RETAKE_MODE", retakeMode);
        BlinkPhotoFragment fragment = new BlinkPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists so the click handlers and the save callback always find a
        // list.
        snapPaths = new ArrayList<>();
        createGrayscaleMatrix();
    }

    // Picks a picture size matching the preview aspect ratio, stored in portrait orientation
    private void chooseCameraPictureSize() {
        // Opens the camera only to read its parameters; the finally releases it again even when a
        // lookup throws, so the camera is free afterwards.
        Camera camera = Camera.open();
        try {
        Camera.Parameters parameters = camera.getParameters();
        Point bestSize = CameraUtils.getBestPreviewSize(parameters, DialogUtils.getScreenSize(getActivity()));
        float targetAspectRatio = (float) bestSize.x / bestSize.y;
        // Selects a supported picture size close to the aspect ratio of the best preview size for
        // this screen.
        Camera.Size cameraSize = CameraUtils.selectPictureSize(parameters.getSupportedPictureSizes(), targetAspectRatio, 6000000);
        cameraPictureWidth = cameraSize.width;
        cameraPictureHeight = cameraSize.height;
        // A landscape size is swapped to portrait, e.g. 4000x3000 becomes 3000 wide and 4000 tall.
        if (cameraPictureWidth > cameraPictureHeight) {
            int temp = cameraPictureHeight;
            cameraPictureHeight = cameraPictureWidth;
            cameraPictureWidth = temp;
        }
        } finally {
        camera.release();
        }
    }

    private void createGrayscaleMatrix() {
        new ColorMatrix().setSaturation(0f);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug("onCreateContentView");
        View view = inflater.inflate(R.layout.blink_camera, container, false);
        // Binding right after inflation fills the @Bind fields before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug("onViewCreated");
        // Runs before initRecognizer, so the camera is opened and released here before the
        // recognizer view is created.
        chooseCameraPictureSize();
        initRecognizer();

        // Each button calls one method; setControlsEnabled and the enable/disable helpers decide
        // when these handlers can be reached.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancel();
            }
        });

        mPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTakingSnaps();
            }
        });

        mFlashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash();
            }
        });

        mInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorial();
            }
        });
    }

    /**
     * Sets the callback and orientation before initialize and create, and adds the layout listener
     * before create so the first layout pass reaches onLayoutReady. On an invalid licence the view
     * field is nulled, which makes the lifecycle methods skip it, and the plain camera fragment
     * replaces this one with the same card, punch and retake arguments.
     */
    private void initRecognizer() {
        Logger2.debug("initRecognizer");
        try {
            mRecognizerView.recognizerCallback(this);
            mRecognizerView.setInitialOrientation(Orientation.ORIENTATION_PORTRAIT);
            mRecognizerView.initialize(
                    ScanOptions.newBuilder()
                            .retailer(Retailer.UNKNOWN)
                            .logoDetection(true)
                            .frameCharacteristics(
                                    FrameCharacteristics.newBuilder()
                                            .storeFrames(true)
                                            .compressionQuality(100)
                                            .externalStorage(false)
                                            .build()
                            )
                            .build()
            );
            mRecognizerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so onLayoutReady runs once,
                    // at a point where the view's width and height are measured.
                    mRecognizerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    onLayoutReady();
                }
            });
            mRecognizerView.create();
        } catch (InvalidLicenceException e) {
            mRecognizerView = null;
            openFragment2(CameraFragment.newInstance(getCardId(), getPunchId(), isRetakeMode()), false);
        }
    }

    /**
     * Uses the measured recognizer view size to fit the scan region and size the snap views;
     * tutorial steps 0 and 1 start their popups here, step 2 is opened after the first snap's
     * animation, and later steps show nothing.
     */
    protected void onLayoutReady() {
        Logger2.debug("onGlobalLayout");
        int screenWidth = mRecognizerView.getWidth();
        int screenHeight = mRecognizerView.getHeight();
        RectF region = applyScanRegion(screenHeight);
        layoutSnapViews(region, screenWidth, screenHeight);
        int step = currentStep();
        if (step == 0 || step == 1) {
            showPopupForStep(step);
        }
    }

    /**
     * Reads the session's region of interest, falls back to the full frame when the parser returns
     * null, and forces the bottom to 1 before fitting the margins. The fitted rect sets the drawn
     * viewport, the recognizer's scan region and its metering area, so all three match, and it is
     * returned for sizing the snap views.
     */
    private RectF applyScanRegion(int screenHeight) {
        RectF region = CaptureOptionsParser.parseRegionOfInterest(getUserSession().getRegionOfInterest());
        if (region == null) {
            region = new RectF(0, 0, 1f, 1f);
        }
        region.bottom = 1f;
        RectF viewPort = fitToMinimalMargins(region, screenHeight);
        mDynamicViewPort.setViewPort(viewPort.left, viewPort.top, viewPort.width(), viewPort.height());
        mRecognizerView.scanRegion(viewPort);
        mRecognizerView.setMeteringAreas(new RectF[] { viewPort }, true);
        return viewPort;
    }

    // Maps the region's top into the space left between the minimal top and bottom margins
    private RectF fitToMinimalMargins(RectF region, int screenHeight) {
        int minimalTop = (int) getResources().getDimension(R.dimen.blink_roi_minimal_top);
        int minimalBottom = (int) getResources().getDimension(R.dimen.blink_roi_minimal_bottom);
        // Example: screenHeight 2000, minimalTop 200, minimalBottom 300 and region.top 0.1 give
        // top = 0.1 * 1500 + 200 = 350px, so the result spans 0.175 to 0.85 of the height;
        // region.bottom is ignored and left and right pass through.
        float top = region.top * (screenHeight - minimalTop - minimalBottom) + minimalTop;
        return new RectF(region.left, top / screenHeight, region.right, 1f - minimalBottom / (float) screenHeight);
    }

    /**
     * Converts the fitted region into pixels for the snap views and derives the ratios used by
     * cropping, animation and stitching.
     */
    private void layoutSnapViews(RectF region, int screenWidth, int screenHeight) {
        int width = screenWidth
                - (int) (region.left * screenWidth)
                - (int) (screenWidth * (1f - region.right));
        int height = screenHeight
                - (int) (region.top * screenHeight)
                - (int) ((1f - region.bottom) * screenHeight);
        int topMargin = (int) (screenHeight * region.top);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLatestSnapView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = topMargin;
        mLatestSnapView.setLayoutParams(layoutParams);
        // The same params object goes to both snap views so the previous snap lies exactly under
        // the latest one.
        mBeforeLatestSnapView.setLayoutParams(layoutParams);

        // Example: a 1080x2000 view with top 0.175 and bottom 0.85 gives a 1080x1350 snap area at
        // topMargin 350; with 180px for 60dp, slideDistance is -1170, thumbnailRatio about 0.133
        // and moreSnapsTranslationY 530.
        viewAspectRatio = height / (double) width;
        int previewSnapHeightPortrait = DisplayUtils.dpToPx(getContext(), 60.0F);
        slideDistance = previewSnapHeightPortrait - height;
        thumbnailRatio = previewSnapHeightPortrait / (double) height;
        moreSnapsTranslationY = topMargin + previewSnapHeightPortrait;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null recognizer means the licence check failed and this fragment has been replaced, so
        // the lifecycle call is skipped; the same check guards resume, pause, stop and destroy.
        if (mRecognizerView != null) {
            mRecognizerView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRecognizerView != null) {
            mRecognizerView.resume();
        }
    }

    /**
     * The five-snap cap is checked before any capture; disableCapture blocks further taps and the
     * done button until the snap is saved or a failure path calls enableCapture.
     */
    private void takePhoto() {
        Logger2.debug("onPhotoButtonClick");
        if (snapPaths.size() == 5) {
            showMaxSnapsPopup();
            return;
        }
        disableCapture();
        mRecognizerView.takePicture(new CameraCaptureListener() {
            @Override
            public void onCaptured(BitmapResult bitmapResult) {
                Logger2.debug("onCameraFrameCaptured");
                // The frame is confirmed with the recognizer, and a copy of its bitmap is kept in
                // capturedBitmap for onConfirmPicture to crop; when the result has no usable
                // bitmap, capture is re-enabled and nothing is kept.
                mRecognizerView.confirmPicture(bitmapResult);
                Bitmap bitmap = bitmapResult.bitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    capturedBitmap = bitmap.copy(bitmap.getConfig(), false);
                } else {
                    enableCapture();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                Logger2.error(throwable.toString());
                enableCapture();
            }
        });
    }

    @Override
    public void onConfirmPicture(File file) {
        Logger2.debug("onConfirmPicture");
        if (capturedBitmap != null) {
            saveSnap(cropCapturedBitmap());
        } else {
            enableCapture();
        }
    }

    /**
     * Cuts the frame, centred, to the snap view's shape and, for every snap after the first, also
     * drops a top strip of thumbnailRatio times the crop height, the part the previous snap's
     * visible strip already shows. Example: a 3000x4000 frame with viewAspectRatio 1.25 gives
     * croppedHeight 3750, so the first branch applies; with ratio 0.2 a later snap gets overlap
     * 750 and becomes 3000x3000 starting at y = 125 + 750 = 875.
     */
    private Bitmap cropCapturedBitmap() {
        int imageWidth = capturedBitmap.getWidth();
        int imageHeight = capturedBitmap.getHeight();
        int croppedWidth = (int) (imageHeight / viewAspectRatio);
        int croppedHeight = (int) (viewAspectRatio * imageWidth);

        int overlap = 0;
        if (hasSnaps()) {
            overlap = (int) (croppedHeight * thumbnailRatio);
        }

        // Frame taller than the view shape: keep the full width and centre vertically, shifting
        // the start down by the overlap.
        if (imageHeight > croppedHeight) {
            Bitmap cropped = Bitmap.createBitmap(capturedBitmap, 0, (imageHeight - croppedHeight) / 2 + overlap, imageWidth, croppedHeight - overlap);
            capturedBitmap.recycle();
            capturedBitmap = null;
            return cropped;
        } else if (imageWidth > croppedWidth) {
            Bitmap cropped = Bitmap.createBitmap(capturedBitmap, (imageWidth - croppedWidth) / 2, overlap, croppedWidth, imageHeight - overlap);
            capturedBitmap.recycle();
            capturedBitmap = null;
            return cropped;
        }
        // Frame already in shape: only the overlap is removed, and with no overlap the frame
        // itself is returned, which is why it is recycled only when a new bitmap was made.
        Bitmap result = overlap > 0 ? Bitmap.createBitmap(capturedBitmap, 0, overlap, imageWidth, imageHeight - overlap) : capturedBitmap;
        if (result != capturedBitmap) {
            capturedBitmap.recycle();
        }
        capturedBitmap = null;
        return result;
    }

    protected boolean hasSnaps() {
        return !snapPaths.isEmpty();
    }

    /**
     * The first saved snap fixes snapWidth and snapHeight. The snap is written at quality 100, and
     * the path is added only in onSaved and skipped if the fragment has lost its activity by then;
     * onPictureConfirmed then updates the UI. A null bitmap just re-enables capture.
     */
    protected void saveSnap(Bitmap bitmap) {
        if (bitmap != null) {
            if (snapWidth == 0 && snapHeight == 0) {
                snapWidth = bitmap.getWidth();
                snapHeight= bitmap.getHeight();
            }
            BitmapUtils.saveBitmapToFileWithQuality(bitmap, newSnapFilePath(), new BitmapUtils.SaveCallback() {
                @Override
                public void onSaved(String filePath, Bitmap bitmap) {
                    if (getActivity() == null) {
                        return;
                    }
                    snapPaths.add(filePath);
                    lastSnapBitmap = bitmap;
                    onPictureConfirmed();
                }

                @Override
                public void onDone() {

                }
            }, 100);
        } else {
            enableCapture();
        }
    }

    protected String newSnapFilePath() {
        // A millisecond timestamp gives each snap its own name, since capture stays disabled until
        // the previous snap is saved.
        return PhotoCache.getPhotoCacheDir(getContext()) + "/image_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Re-enables capture, then on the first snap switches the button to its snap-another image
     * and, at tutorial step 2, disables the controls ahead of the popup opened when the slide
     * animation ends; at five snaps the button shows its disabled image and the max popup opens.
     */
    public void onPictureConfirmed() {
        Logger2.debug("onPictureConfirmed");
        enableCapture();
        if (snapPaths.size() == 1) {
            resetPhotoButtonImage();
            if (currentStep() == 2) {
                setControlsEnabled(false);
            }
        } else if (snapPaths.size() == 5) {
            mPhotoButton.setImageResource(R.drawable.snap_another_disabled);
            showMaxSnapsPopup();
        }
        animateLatestSnap();
    }

    private void resetPhotoButtonImage() {
        mPhotoButton.setImageResource(R.drawable.selector_snap_another_button_bg);
    }

    /**
     * Close listeners advance the chain: closing 0 opens 1, closing 2 opens 3, and closing 1 or 3
     * re-enables the controls, with closing 1 leaving Done disabled. The controls are disabled
     * after the switch, and the stored step becomes step + 1 as soon as a popup shows, so leaving
     * the screen with a popup open resumes at the next step on the next visit.
     */
    private void showPopupForStep(int step) {
        switch (step) {
            case 0:
                mInfoPopup.show();
                mInfoPopup.setOnCloseListener(new BlinkPopupView.OnCloseListener() {
                    @Override
                    public void onClose() {
                        showPopupForStep(1);
                    }
                });
                break;
            case 1:
                mLongSnapPopup.show();
                mLongSnapPopup.setOnCloseListener(new BlinkPopupView.OnCloseListener() {
                    @Override
                    public void onClose() {
                        setControlsEnabled(true);
                        mDoneButton.setEnabled(false);
                    }
                });
                break;
            case 2:
                // Places the popup just below the first snap's strip at the top of the scan
                // region.
                mMoreSnapsPopup.setTranslationY(moreSnapsTranslationY);
                mMoreSnapsPopup.show();
                mMoreSnapsPopup.setOnCloseListener(new BlinkPopupView.OnCloseListener() {
                    @Override
                    public void onClose() {
                        showPopupForStep(3);
                    }
                });
                break;
            case 3:
                mOverlapPopup.show();
                mOverlapPopup.setOnCloseListener(new BlinkPopupView.OnCloseListener() {
                    @Override
                    public void onClose() {
                        setControlsEnabled(true);
                    }
                });
                break;
        }
        setControlsEnabled(false);
        getUserSession().setBlinkTutorialStep(step + 1);
    }

    /**
     * Not part of the tutorial chain, so the stored step is untouched; the controls come back when
     * the popup closes.
     */
    private void showMaxSnapsPopup() {
        mMaxSnapsPopup.show();
        mMaxSnapsPopup.setOnCloseListener(new BlinkPopupView.OnCloseListener() {
            @Override
            public void onClose() {
                setControlsEnabled(true);
            }
        });
        setControlsEnabled(false);
    }

    private int currentStep() {
        return getUserSession().getBlinkTutorialStep();
    }

    /**
     * Uses setEnabled, which is separate from the setClickable gating of the photo button in
     * enableCapture and disableCapture, so that button can be enabled yet unclickable during a
     * capture.
     */
    protected void setControlsEnabled(boolean enabled) {
        mInfoButton.setEnabled(enabled);
        mFlashButton.setEnabled(enabled);
        mCancelButton.setEnabled(enabled);
        mPhotoButton.setEnabled(enabled);
        mDoneButton.setEnabled(enabled);
        cancelEnabled = enabled;
    }

    /**
     * Reverses disableCapture; called on the capture failure paths, after each save, and when the
     * recognizer finishes or fails.
     */
    protected void enableCapture() {
        mPhotoButton.setClickable(true);
        mDoneButton.setEnabled(true);
    }

    private void disableCapture() {
        mPhotoButton.setClickable(false);
        mDoneButton.setEnabled(false);
    }

    /**
     * The flash button is gated by clickable so a torch change cannot be requested again before
     * the previous one is answered.
     */
    private void enableFlash() {
        mFlashButton.setClickable(true);
    }

    private void disableFlash() {
        mFlashButton.setClickable(false);
    }

    /**
     * Recycles the bitmap in the before-latest view, moves the current latest drawable there and
     * shows the new snap, so at most two snap bitmaps stay on screen. The latest snap and the
     * first dashed line slide from 0 to slideDistance while the snap fades to half; from the
     * second snap on, the previous snap and the second line start at slideDistance and move on to
     * twice that, stacking the two strips. When the first snap's slide ends at tutorial step 2,
     * the more-snaps popup opens.
     */
    private void animateLatestSnap() {
        recycleBeforeLatestSnapBitmap();
        mBeforeLatestSnapView.setImageDrawable(mLatestSnapView.getDrawable());
        mLatestSnapView.setImageBitmap(lastSnapBitmap);
        mLatestSnapView.setTranslationY(0);
        mLatestSnapView.setAlpha(1f);
        mDashedLine.setTranslationY(0);
        mDashedLine.setVisibility(View.VISIBLE);
        mLatestSnapView.animate().translationY(slideDistance).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (snapPaths.size() == 1 && getActivity() != null) {
                    int step = currentStep();
                    if (step == 2) {
                        showPopupForStep(step);
                    }
                }
            }
        }).start();
        mLatestSnapView.animate().alpha(0.5f).setDuration(1000).start();
        mDashedLine.animate().translationY(slideDistance).setDuration(1000).start();
        if (snapPaths.size() > 1) {
            mSecondDashedLine.setTranslationY(slideDistance);
            mSecondDashedLine.setVisibility(View.VISIBLE);
            mBeforeLatestSnapView.setTranslationY(slideDistance);
            mBeforeLatestSnapView.setAlpha(0.5f);
            mBeforeLatestSnapView.animate().translationY(slideDistance * 2).setDuration(1000).start();
            mSecondDashedLine.animate().translationY(slideDistance * 2).setDuration(1000).start();
        }
    }

    /**
     * Locks capture and flash and shows progress before telling the recognizer that scanning is
     * over; the flow continues in onRecognizerDone or onRecognizerException.
     */
    protected void finishTakingSnaps() {
        Logger2.debug("finishTakingSnaps");
        disableCapture();
        disableFlash();
        showProgressBar();
        mRecognizerView.finishedScanning();
    }

    @Override
    public void onRecognizerResultsChanged(RecognizerResult results) {
    }

    @Override
    public void onRecognizerDone(final ScanResults results, final Media media) {
        Logger2.debug("onRecognizerDone: %s", results.toString());
        finishWithResults(results);
        enableCapture();
        hideProgressBar();
    }

    /**
     * Does nothing once the fragment has lost its activity. In retake mode the snaps are stitched
     * here and the file path, the scan results as JSON and the snap count return with result code
     * -1, Activity.RESULT_OK; onDone also finishes the activity. Otherwise the preview screen
     * receives the paths and sizes and stitches them itself.
     */
    private void finishWithResults(final ScanResults results) {
        if (getActivity() == null) {
            return;
        }

        // Computed before either branch because it may set previewSnapHeight, which both branches
        // pass on.
        final Size previewSize = computePreviewSize();
        if (isRetakeMode()) {
            BlinkPhotoPreviewFragment.stitchAndSave(getContext(), snapPaths, previewSize.getWidth(), previewSize.getHeight(), thumbnailRatio, previewSnapHeight, getUserSession().getPhotoQuality(), new BitmapUtils.SaveCallback() {
                @Override
                public void onSaved(String filePath, Bitmap bitmap) {
                    RPActivity activity = rpActivity();
                    if (activity != null) {
                        Intent intent = new Intent();
                        intent.putExtra("FILEPATH", filePath);
                        intent.putExtra("SCAN_RESULTS", BlinkPhotoPreviewFragment.toJson(results, false));
                        intent.putExtra("SNAP_COUNT", snapPaths.size());
                        activity.setResult(-1, intent);
                        activity.finish();
                    }
                }

                @Override
                public void onDone() {
                    RPActivity activity = rpActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        } else {
            openFragmentAnimated(BlinkPhotoPreviewFragment.newInstance(getCardId(), getPunchId(), snapPaths, results, previewSize.getWidth(), previewSize.getHeight(), thumbnailRatio, previewSnapHeight), true, true);
        }
    }

    /**
     * Stitched height is snapCount full snaps minus snapCount - 1 overlap strips. Example:
     * 3000x3000 snaps, ratio 0.2 and 3 snaps give 3000x7800; a 3000x4000 camera picture is not
     * larger, so scaling runs: totalWidth = 3000 / 2.6 = 1153, dx = sqrt(12000000 / 4612000) =
     * 1.613, giving 1859x6452 and previewSnapHeight = 3000 / 2150 = 1.
     */
    private Size computePreviewSize() {
        int snapCount = snapPaths.size();
        int overlap = (int) (snapHeight * thumbnailRatio * (snapCount - 1));
        int totalHeight = snapHeight * snapCount - overlap;
        int totalWidth = snapWidth;
        // When the stitched snaps are not smaller than one camera picture, scale them to its area
        if (cameraPictureHeight * cameraPictureWidth <= totalHeight * snapWidth) {
            totalWidth = (int) (cameraPictureWidth / (double) (snapCount * (1 - thumbnailRatio) + thumbnailRatio));
            double dx = Math.sqrt((cameraPictureWidth * cameraPictureHeight) / (double) (totalWidth * cameraPictureHeight));
            totalWidth *= dx;
            totalHeight = (int) (cameraPictureHeight * dx);
            previewSnapHeight = snapHeight / (totalHeight / snapCount);
        }
        return new Size(totalWidth, totalHeight);
    }

    // Toggles the torch; the icon is updated once the camera reports success
    private void toggleFlash() {
        Logger2.debug("toggleFlashButton");
        disableFlash();
        try {
            // Requests the opposite of the current state; the answer arrives in
            // onTorchStateChanged, and a thrown error only re-enables the button, leaving torchOn
            // unchanged.
            mRecognizerView.setTorchState(!torchOn, state -> onTorchStateChanged(state));
        } catch (Exception e) {
            Logger2.error("Unable to switch torch state: " + e.getMessage());
            enableFlash();
        }
    }

    /**
     * Ignored once the fragment has lost its activity; otherwise the view updates are posted with
     * runOnUiThread so they run on the UI thread whichever thread delivers the callback.
     */
    private void onTorchStateChanged(boolean success) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    applyTorchState();
                } else {
                    enableFlash();
                }
            }
        });
    }

    private void applyTorchState() {
        torchOn = !torchOn;
        updateFlashIcon();
        enableFlash();
    }

    /**
     * Asks for the torch to be turned off before opening the tutorial overlay; the overlay opens
     * without waiting for the torch answer.
     */
    private void showTutorial() {
        if (torchOn) {
            toggleFlash();
        }
        CameraTutorialFragment cameraTutorialFragment = CameraTutorialFragment.newInstance(true);
        openFragmentInContainer(cameraTutorialFragment, true, false, RPActivity.CONTAINER_OVERLAY);
    }

    private void updateFlashIcon() {
        int iconResId = torchOn ? R.drawable.selector_blink_flash_on : R.drawable.selector_blink_flash_off;
        mFlashButton.setImageResource(iconResId);
    }

    private void setFlashVisible(boolean show) {
        mFlashButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecognizerException(Throwable throwable) {
        Logger2.debug("onRecognizerException");
        enableCapture();
        hideProgressBar();
    }

    @Override
    public void onPermissionDenied() {
        Logger2.debug("onPermissionDenied");
    }

    @Override
    public void onPreviewStarted() {
        Logger2.debug("onPreviewStarted");
        // Hides the flash button when the camera has no torch; checked once the preview has
        // started.
        setFlashVisible(mRecognizerView.isCameraTorchSupported());
    }

    @Override
    public void onPreviewStopped() {
        Logger2.debug("onPreviewStopped");
    }

    @Override
    public void onException(Throwable exception) {
        Logger2.debug("onCameraException");
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    /**
     * Always reports navigation as locked; while the controls are enabled the back attempt becomes
     * the cancel flow, and while a popup has them disabled it is ignored.
     */
    @Override
    public boolean isNavigationLocked() {
        if (cancelEnabled) {
            confirmCancel();
        }
        return true;
    }

    /**
     * Returns early once the state is saved, since a dialog cannot be shown then; with no snaps
     * the activity ends at once, otherwise a confirm dialog guards discarding them.
     */
    protected void confirmCancel() {
        if (isStateSaved()) {
            return;
        }
        if (snapPaths.size() == 0) {
            finishActivity();
        } else {
            ConfirmDialogFragment confirm = ConfirmDialogFragment.newInstance(R.string.blink_cancel_question);
            confirm.setOnConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishActivity();
                }
            });
            showDialog2(confirm);
        }
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecognizerView != null) {
            mRecognizerView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mRecognizerView != null) {
            mRecognizerView.stop();
        }
    }

    /**
     * Frees both on-screen snap bitmaps and any frame still waiting to be cropped, and destroys
     * the recognizer unless the licence check nulled it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleLatestSnapBitmap();
        recycleBeforeLatestSnapBitmap();
        if (mRecognizerView != null) {
            mRecognizerView.destroy();
        }
        if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
            capturedBitmap.recycle();
        }
    }

    /**
     * Recycles the bitmap behind the view's drawable but leaves the drawable set;
     * animateLatestSnap replaces it right after, and onDestroy calls this while tearing down.
     */
    private void recycleLatestSnapBitmap() {
        if (mLatestSnapView != null && mLatestSnapView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) mLatestSnapView.getDrawable();
            if (drawable.getBitmap() != null) {
                drawable.getBitmap().recycle();
            }
        }
    }

    private void recycleBeforeLatestSnapBitmap() {
        if (mBeforeLatestSnapView != null && mBeforeLatestSnapView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) mBeforeLatestSnapView.getDrawable();
            if (drawable.getBitmap() != null) {
                drawable.getBitmap().recycle();
            }
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.camera_status_bar;
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    /**
     * Reads the arguments set by newInstance without a null check; only isRetakeMode handles
     * missing arguments and returns false.
     */
    public int getCardId() {
        return getArguments().getInt("CARD_ID");
    }

    public int getPunchId() {
        return getArguments().getInt("PUNCH_ID");
    }

    public boolean isRetakeMode() {
        if (getArguments() != null) {
            return getArguments().getBoolean("RETAKE_MODE");
        }
        return false;
    }
}
