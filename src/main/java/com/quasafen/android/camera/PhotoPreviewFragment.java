/*
 * Shows one saved photo in a zoomable view with two actions: snap again pops back to the camera,
 * and send opens ConfirmPhotoDialog for the same file with a snap count of 1. The path, card id
 * and punch id come from the arguments set by newInstance. onStart and sendPhoto both close the
 * screen when the file has disappeared. The dialog reports back through ConfirmListener:
 * onFinished ends the activity with RESULT_OK, and onDialogDismissed returns to the camera.
 */
package com.quasafen.android.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasafen.android.R;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.util.PhotoCache;
import com.quasafen.android.widget.TouchImageView;

import java.io.File;

public class PhotoPreviewFragment extends BaseFragment2 implements ConfirmPhotoDialog.ConfirmListener {

	private PhotoPreviewFragment selfFragment;

	/*
	Snap Again - send it
	 */
	private View snapAgainButton;
	private View sendButton;
	private TouchImageView zoomView;
	private Bitmap photoBitmap;

	@Override
	public CharSequence getTitle() {
		return getSnapTitle();
	}

	public static PhotoPreviewFragment newInstance(String photoUrl, int cardId, int punchId) {
		Bundle extras = new Bundle();
		extras.putInt("CARD_ID", cardId);
		extras.putInt("PUNCH_ID", punchId);
		extras.putString("IMAGE_URL", photoUrl);

		PhotoPreviewFragment fragment = new PhotoPreviewFragment();
		fragment.setArguments(extras);

		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		selfFragment = this;

		bindViews(view);
		setupListeners();

		loadImage();
	}

	/**
	 * Decodes the whole file at full size into photoBitmap. Any exception while looking up the
	 * view or decoding only shows a toast.
	 */
	void loadImage() {
		try {
			zoomView = getView().findViewById(R.id.imageview_zoom);

			photoBitmap = BitmapFactory.decodeFile(getImageUrl());
			zoomView.setImageBitmap(photoBitmap);
		} catch (Exception e) {
			showToastRes(R.string.unable_to_finish);
		}
	}

	private void bindViews(View view) {
		snapAgainButton = view.findViewById(R.id.snap_again_button);
		sendButton = view.findViewById(R.id.send_it);
	}

	private void setupListeners() {
		snapAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePreview();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendClicked();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		setButtonsEnabled(true);

		if (isImageMissing()) {
			closePreview();
		}
	}

	/**
	 * A null or empty path counts as missing, just like a path whose file does not exist.
	 */
	private boolean isImageMissing() {
		return !TextUtils.isEmpty(getImageUrl()) ? !new File(getImageUrl()).exists() : true;
	}

	/**
	 * The buttons are disabled before popping, so a second tap during the transition does nothing.
	 */
	protected void closePreview() {
		if (getFragmentManager() != null) {
			setButtonsEnabled(false);
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.camera_photo_preview, null);
	}

	public void onSendClicked() {
		sendPhoto();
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
		closePreview();
	}

	public void sendPhoto() {
		if (isImageMissing()) {
			closePreview();
			return;
		}

		// The dialog is shown only while a fragment manager exists and the state is not yet saved,
		// since showing it after onSaveInstanceState would throw.
		if (getFragmentManager() != null && !isStateSaved()) {
			setButtonsEnabled(false);

			String imageUrl = getImageUrl();

			final ConfirmPhotoDialog photoProgressDialog = ConfirmPhotoDialog.newInstance(imageUrl, getDeviceId(), getCardId(), getPunchId(), 1);
			photoProgressDialog.setTargetFragment(selfFragment, 0);
			photoProgressDialog.show(getFragmentManager(), "");
		}
	}

	public void setButtonsEnabled(boolean enabled) {
		snapAgainButton.setEnabled(enabled);
		sendButton.setEnabled(enabled);
	}

	public int getCardId() {
		return getArguments().getInt("CARD_ID");
	}

	public int getPunchId() {
		return getArguments().getInt("PUNCH_ID");
	}

	public String getImageUrl() {
		return getArguments().getString("IMAGE_URL");
	}

	public String getSnapTitle() {
		return getString(R.string.snap);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Activity activity = getActivity();
		// Clears the whole photo cache, including the file that was shown here, unless the
		// screen is only being recreated for a configuration change.
		if (activity == null || !activity.isChangingConfigurations()) {
			PhotoCache.clearPhotoCache(activity);
		}
	}
}
