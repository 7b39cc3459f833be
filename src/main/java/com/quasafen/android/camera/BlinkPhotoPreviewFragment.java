/*
 * Previews the photos taken for one scan and stitches them into a single image on submit. One path
 * is shown in a zoom image view. Several paths are shown as a list of rows, each of which can be
 * retaken through RetakePhotoFragment, and onStart then drops the cached image for that row.
 * Submitting draws every photo top to bottom on one bitmap, deletes the pieces, saves the result
 * and opens ConfirmPhotoDialog with the scan results as JSON. Each start checks that the photo
 * folder and every file still exist, and leaves the screen when they do not.
 */
package com.quasafen.android.camera;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.microblink.Retailer;
import com.microblink.ScanResults;
import com.quasafen.android.R;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.fragment.ConfirmDialogFragment;
import com.quasafen.android.util.BitmapUtils;
import com.quasafen.android.util.PhotoCache;
import com.quasafen.android.widget.BlinkPopupView;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BlinkPhotoPreviewFragment extends BaseFragment2 implements ConfirmPhotoDialog.ConfirmListener{

	private static final String ARG_PATH_LIST = "image_paths";
	private static final String ARG_SCAN_RESULTS = "scan_results";
	private static final String ARG_RESULT_HEIGHT = "result_height";
	private static final String ARG_RESULT_WIDTH = "result_width";
	private static final String ARG_SNAP_OVERLAP = "snap_overlap";
	private static final String ARG_SAMPLE_SIZE = "sample_size_value";
	private static final String ARG_CARD_ID = "CARD_ID";
	private static final String ARG_PUNCH_ID = "PUNCH_ID";

	RecyclerView mRecyclerView;
	ImageView mZoomImageView;
	Button mStartOverButton;
	View mSubmitButton;

	BlinkPopupView mSingleSnapPopup;
	BlinkPopupView mMultipleSnapsPopup;

	private BlinkPreviewAdapter previewAdapter;
	private ArrayList<String> imagePaths;
	/**
	 * Row sent to RetakePhotoFragment whose image still has to be refreshed, or -1 when there is
	 * none.
	 */
	private int pendingRedoPosition = -1;

	/**
	 * False while a help popup is open; isNavigationLocked then skips the cancel dialog.
	 */
	private boolean buttonsEnabled = true;


	/**
	 * Everything the preview needs travels in the arguments bundle, so it comes back with the
	 * fragment; onCreate reads back only the path list.
	 */
	public static BlinkPhotoPreviewFragment newInstance(int cardId, int punchId, ArrayList<String> imagePaths, ScanResults scanResults,
	                                                    int resultWidth, int resultHeight, double snapOverlap, int sampleSize) {
		Bundle args = new Bundle();
		args.putInt(ARG_CARD_ID, cardId);
		args.putInt(ARG_PUNCH_ID, punchId);
		args.putStringArrayList(ARG_PATH_LIST, imagePaths);
		args.putParcelable(ARG_SCAN_RESULTS, scanResults);
		args.putInt(ARG_RESULT_WIDTH, resultWidth);
		args.putInt(ARG_RESULT_HEIGHT, resultHeight);
		args.putDouble(ARG_SNAP_OVERLAP, snapOverlap);
		args.putInt(ARG_SAMPLE_SIZE, sampleSize);

		BlinkPhotoPreviewFragment fragment = new BlinkPhotoPreviewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Stays null without arguments, which onViewCreated and onStart treat as nothing to
			// show.
			imagePaths = getArguments().getStringArrayList(ARG_PATH_LIST);
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Timber.tag("BlinkPhotoPreviewFrag").d("onCreateContentView");
		View v = inflater.inflate(R.layout.blink_photo_preview, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Timber.tag("BlinkPhotoPreviewFrag").d("onViewCreated");

		// Hide toolbar
		view.findViewById(R.id.header_bar).setVisibility(View.GONE);

		// Nothing to preview; onStart leaves.
		if (imagePaths == null || imagePaths.isEmpty()) {
			return;
		}

		// Multiple snaps or single snap
		if (isMultipleSnaps()) {
			mRecyclerView.setHasFixedSize(true);

			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
			mRecyclerView.setLayoutManager(mLayoutManager);
			// Each placeholder row gets the full width and an equal share of the result height;
			// for example, 3000 px over 3 paths gives 1000 px rows.
			previewAdapter = new BlinkPreviewAdapter(
					getContext(),
					imagePaths,
					getResultWidth(),
					getResultHeight() / imagePaths.size()
			);

			mRecyclerView.setAdapter(previewAdapter);
			previewAdapter.setOnRedoListener(new BlinkPreviewAdapter.OnRedoListener() {
				@Override
				public void onRedo(int position) {
					showPreviewAt(position);
				}
			});

		} else {
			mRecyclerView.setVisibility(View.GONE);
			mZoomImageView.setVisibility(View.VISIBLE);

			// Picasso loads by URI, so the path is prefixed with the file scheme.
			String imageUrl = "file:///" + imagePaths.get(0);
			Picasso.get()
					.load(imageUrl)
					.placeholder(android.R.color.transparent)
					.into(mZoomImageView);
		}

		// Start over
		mStartOverButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStartOverClicked();
			}
		});

		// Submit
		mSubmitButton.setOnClickListener(this::submitImages);

		showPopupsIfNeeded();
	}

	private void submitImages(View view) {
		mRecyclerView.stopScroll();
		showProgressBar();
		stitchAndSave(getContext(), imagePaths, getResultWidth(), getResultHeight(), getSnapOverlap(), getSampleSize(),
				getUserSession().getPhotoQuality(), new BitmapUtils.SaveCallback() {
					@Override
					public void onSaved(String path, Bitmap snappedBitmap) {
						// The dialog opens before the list is cleared because it reads
						// imagePaths.size() for the photo count; the source files were already
						// deleted while stitching.
						showResultDialog(path);
						imagePaths.clear();
					}

					@Override
					public void onDone() {
						hideProgressBar();
						popBackStack();
					}
				});
	}

	private void showPopupsIfNeeded() {
		//Show the popup if needed
		if (!isMultipleSnaps() && !getUserSession().isSingleSnapPopupShown()){
			mSingleSnapPopup.show();
			mSingleSnapPopup.setOnCloseListener(new BlinkPopupView.OnCloseListener() {
				@Override
				public void onClose() {
					setControlsEnabled(true);
				}
			});

			setControlsEnabled(false);
			getUserSession().setSingleSnapPopupShown(true);

		} else if (isMultipleSnaps() && !getUserSession().isMultipleSnapsPopupShown()){
			mMultipleSnapsPopup.show();
			mMultipleSnapsPopup.setOnCloseListener(new BlinkPopupView.OnCloseListener() {
				@Override
				public void onClose() {
					setControlsEnabled(true);
				}
			});

			setControlsEnabled(false);
			getUserSession().setMultipleSnapsPopupShown(true);
		}
	}

	private void setControlsEnabled(boolean enabled) {
		mStartOverButton.setEnabled(enabled);
		mSubmitButton.setEnabled(enabled);

		if (isMultipleSnaps()) {
			previewAdapter.setRedoEnabled(enabled);
			if (!enabled) {
				// A touch listener that returns true consumes every touch, so the list cannot
				// scroll while a popup is open.
				mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			} else {
				mRecyclerView.setOnTouchListener(null);
			}
		}
		// block back button
		buttonsEnabled = enabled;
	}

	private boolean isMultipleSnaps() {
		// Any count other than 1 counts as multiple snaps; an empty list never reaches the list
		// setup because onViewCreated returns first.
		return imagePaths.size() != 1;
	}

	private void showPreviewAt(int position) {
		// Kept so that onStart, run again after the retake screen, can drop Picasso's cached copy
		// of this row; the retake screen also gets the path above the row, or null for the first
		// row.
		this.pendingRedoPosition = position;
		String previousImagePath = position != 0 ? imagePaths.get(position - 1) : null;
		openFragmentAnimated(RetakePhotoFragment.newInstance(imagePaths.get(position), previousImagePath), true, true);
	}

	private void onStartOverClicked() {
		showCancelDialog();
	}

	public void showResultDialog(String mImagePath) {
		ScanResults results = (ScanResults) getScanResults();
		// DialogFragment.show commits a fragment transaction, which fails once state is saved, so
		// in that case the dialog is skipped; it is also skipped without scan results.
		if (getFragmentManager() != null && !isStateSaved() && results != null) {
			ConfirmPhotoDialog confirmPhotoDialog = ConfirmPhotoDialog.newInstance(mImagePath, getDeviceId(), getCardId(), getPunchId(),
					1, toJson(results, false), imagePaths.size());
			// The target is this fragment, which implements the dialog's ConfirmListener through
			// onFinished and onDialogDismissed.
			confirmPhotoDialog.setTargetFragment(this, 0);
			confirmPhotoDialog.show(getFragmentManager(), "");
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Checked again on every start because files can vanish while away. The first check
		// returns early, so popBackStack runs at most once.
		if (PhotoCache.isPhotoDirMissing(getContext()) ||
				imagePaths == null || imagePaths.size() == 0) {
			hideProgressBar();
			popBackStack();
			return;
		}

		// Only list mode has an adapter whose cache entry can be invalidated.
		if (pendingRedoPosition != -1 && isMultipleSnaps()) {
			previewAdapter.invalidate(pendingRedoPosition);
			pendingRedoPosition = -1;
		}
		// Leaves when any single file is gone, as stitchAndSave would stop on that file anyway.
		if (anyFileMissing(imagePaths)) {
			popBackStack();
		}
	}

	/**
	 * These getters read back what newInstance stored; Bundle gives 0 for a missing int key and
	 * 0.0 for a missing double.
	 */
	public int getResultWidth() {
		return getArguments().getInt(ARG_RESULT_WIDTH);
	}

	public int getResultHeight() {
		return getArguments().getInt(ARG_RESULT_HEIGHT);
	}

	public int getCardId() {
		return getArguments().getInt(ARG_CARD_ID);
	}

	public int getPunchId() {
		return getArguments().getInt(ARG_PUNCH_ID);
	}

	public double getSnapOverlap() {
		return getArguments().getDouble(ARG_SNAP_OVERLAP);
	}

	public int getSampleSize() {
		return getArguments().getInt(ARG_SAMPLE_SIZE);
	}

	public Parcelable getScanResults() {
		return getArguments().getParcelable(ARG_SCAN_RESULTS);
	}

	@Override
	public void onFinished() {
		Activity a = getActivity();
		if (a != null) {
			// Returns RESULT_OK with the activity's own intent and closes the whole activity, not
			// just this screen.
			a.setResult(Activity.RESULT_OK, a.getIntent());
			a.finish();
		}
	}

	@Override
	public void onDialogDismissed() {
		hideProgressBar();
		popBackStack();
	}

	/**
	 * Always returns true, so every attempt to navigate away is held here. With controls enabled
	 * the cancel dialog asks first; while a popup is open the attempt is ignored.
	 */
	@Override
	public boolean isNavigationLocked() {
		if (buttonsEnabled) showCancelDialog();
		return true;
	}

	private void showCancelDialog() {
		ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(R.string.blink_cancel_question);
		dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				popBackStack();
			}
		});
		showDialog2(dialog);
	}

	private void popBackStack() {
		// getFragmentManager returns null once the fragment is detached, so the pop is skipped
		// then.
		if (getFragmentManager() != null) {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public int getTitleRes() {
		return isMultipleSnaps() ? R.string.blink_preview_multiple_title : R.string.blink_preview_single_title;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared path list and deletes whatever photos remain in the cache, unless the
		// screen is only being recreated for a configuration change.
		if (getActivity() == null || !getActivity().isChangingConfigurations()) {
			imagePaths.clear();
			PhotoCache.clearPhotoCache(getActivity()); // clear remaining
		}
	}


	/**
	 * Creates snapped bitmap from given image paths
	 *
	 * @param filePaths    images to snap
	 * @param width        width of result
	 * @param height       height of result
	 * @param overlap      snap overlap
	 * @param factor       sample size used when decoding the images (applied only when greater than 1)
	 * @param photoQuality quality of the saved image
	 * @param callback     notified when the image is saved or the work stops
	 */
	static void stitchAndSave(final Context context, final List<String> filePaths, int width, int height, double overlap, int factor, int photoQuality, final BitmapUtils.SaveCallback callback) {

		// A null or empty list, or any missing file, ends the work at once with onDone, before the
		// context check below.
		if (anyFileMissing(filePaths)) {
			callback.onDone();
			return;
		}

		// This return calls no callback.
		if (context == null || filePaths == null || filePaths.size() == 0) {
			return;
		}

		int snapsCount = filePaths.size();

		// Calculate small parts sizes
		int di = (int) (height * overlap / (1.0 * overlap + (1 - overlap) * snapsCount));
		int blocksSize = (height - di) / snapsCount;

		// Create canvas big bitmap
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// Draw snapped parts on canvas
		for (int i = 0; i < snapsCount; i++) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize is set only above 1, so otherwise each photo decodes at full size.
			if (factor > 1) {
				options.inSampleSize = factor;
			}
			String path = filePaths.get(i);
			Bitmap decodedBitmap = BitmapFactory.decodeFile(path, options);

			// A file that fails to decode stops the whole stitch with onDone when a callback
			// exists; without one, that photo is left out of the image.
			if (decodedBitmap == null) {
				if(callback != null) {
					callback.onDone();
					return;
				}
				continue;
			}

			// Rect source
			Rect source = null;

			// Rect destination
			Rect destination = i > 0
					? new Rect(0, blocksSize * i + di, width, blocksSize * (i + 1) + di)
					: new Rect(0, 0, width, di + blocksSize);

			// Draw bitmap on canvas
			canvas.drawBitmap(decodedBitmap, source, destination, null);
			// Each decoded bitmap is freed and its file deleted straight after drawing, so a
			// second stitch of the same paths finds the files missing.
			decodedBitmap.recycle();
			new File(path).delete();
		}

		// Create new filename
		String filename = "image_" + System.currentTimeMillis() + ".jpg";
		// The result gets a time-based name in the photo cache folder, and saving reports back
		// through the same callback.
		String imagePath = PhotoCache.getPhotoCacheDir(context) + "/" + filename;

		// Save bitmap to file
		BitmapUtils.saveBitmapToFileWithQuality(bitmap, imagePath, callback, photoQuality);
	}

	/**
	 * @param paths paths to be tested
	 * @return true if the list is null or empty, or if any of the files no longer exists
	 */
	private static boolean anyFileMissing(List<String> paths) {
		// A null or empty list counts as missing, so callers need no separate check.
		if (paths == null || paths.isEmpty()) {
			return true;
		}
		for (String path : paths) {
			if (!new File(path).exists()) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Serializes scan results with Gson, writing each Retailer as just its id; the TypeToken
	 * passes ScanResults as the declared type. Returns null when scanResults is null.
	 */
	static String toJson(ScanResults scanResults, boolean prettyPrint) {
		String jsonString = null;

		if (scanResults != null) {
			final GsonBuilder builder = new GsonBuilder();

			builder.registerTypeAdapter(Retailer.class, new JsonSerializer<Retailer>() {
				@Override
				public JsonElement serialize(Retailer src, Type typeOfSrc, JsonSerializationContext context) {
					return new JsonPrimitive(src.id());
				}
			});

			if (prettyPrint) {
				builder.setPrettyPrinting();
			}

			final Gson gson = builder.create();

			jsonString = gson.toJson(scanResults, new TypeToken<ScanResults>() {
			}.getType());
		}

		return jsonString;
	}
}
