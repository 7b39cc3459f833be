/*
 * RecyclerView adapter that shows one row per photo path, loading each file with Picasso and
 * giving each row a redo button. A click on that button passes the row's position to the
 * OnRedoListener the fragment registers. The fragment later calls invalidate so Picasso drops its
 * cached copy of that file. The redo buttons follow one enabled flag, which is applied again on
 * every bind.
 */
package com.quasafen.android.camera;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quasafen.android.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BlinkPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;

	private final ArrayList<String> paths;
	private ShapeDrawable placeholderDrawable;

	private OnRedoListener listener;
	private boolean redoEnabled = true;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ViewHolder) holder, position);
	}

	BlinkPreviewAdapter(Context context, ArrayList<String> paths, int width, int height) {
		this.context = context;
		this.paths = paths;
		setPlaceholderSize(width, height);
	}

	/**
	 * A transparent drawable of the row's expected size keeps each row at full height while
	 * Picasso loads its image.
	 */
	private void setPlaceholderSize(int width, int height) {
		placeholderDrawable = new ShapeDrawable();
		placeholderDrawable.setIntrinsicWidth(width);
		placeholderDrawable.setIntrinsicHeight(height);
		placeholderDrawable.getPaint().setColor(context.getResources().getColor(android.R.color.transparent));
	}


	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View cardView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.blink_preview_list_item, parent, false);
		return new ViewHolder(cardView);
	}

	public void bindItem(ViewHolder holder, int position) {
		String url = "file:///" + paths.get(position);
		Picasso.get()
				.load(url)
				.placeholder(placeholderDrawable)
				.into(holder.mImageView);

		// The dashed separator sits between rows, so the last row hides it; other rows set it
		// visible again because recycled holders keep their previous setting.
		if (position == paths.size() - 1) {
			holder.mDashedLineDark.setVisibility(View.GONE);
		} else {
			holder.mDashedLineDark.setVisibility(View.VISIBLE);
		}

		holder.mRedoButton.setEnabled(redoEnabled);
	}


	@Override
	public int getItemCount() {
		return paths.size();
	}

	/**
	 * Only clears Picasso's cache entry for that path; the row is not rebound here, so the file is
	 * read again when the row is next bound.
	 */
	void invalidate(int position) {
		invalidateImage(position);

	}

	private void invalidateImage(int position) {
		Picasso.get()
				.invalidate("file:///" + paths.get(position));
	}

	private void notifyRedo(int position) {
		if (listener != null) listener.onRedo(position);
	}


	void setOnRedoListener(OnRedoListener listener) {
		this.listener = listener;
	}

	/**
	 * notifyDataSetChanged rebinds the rows so their buttons pick up the new flag.
	 */
	void setRedoEnabled(boolean enabled) {
		this.redoEnabled = enabled;
		notifyDataSetChanged();
	}

	public interface OnRedoListener {
		/**
		 * Called when Redo button is pressed
		 *
		 * @param position position of Redo
		 */
		void onRedo(int position);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImageView;
		View mDashedLineDark;
		Button mRedoButton;

		ViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
			mRedoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read at click time, so it matches the row's current place in
					// the list.
					BlinkPreviewAdapter.this.notifyRedo(ViewHolder.this.getAdapterPosition());
				}
			});
		}
	}

}
