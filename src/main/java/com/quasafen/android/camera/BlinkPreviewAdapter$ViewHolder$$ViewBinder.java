/*
 * ButterKnife binder for one BlinkPreviewAdapter row. bind looks up the image, the redo button and
 * the dashed separator by id, failing with the quoted field description if any is absent; unbind
 * nulls all three fields. mDashedLineDark stays a plain View, so it is stored without a cast.
 */
package com.quasafen.android.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quasafen.android.R;

public class BlinkPreviewAdapter$ViewHolder$$ViewBinder<T extends BlinkPreviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blink_preview_item_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.blink_preview_item_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.blink_preview_item_button, "field 'mRedoButton'");
    target.mRedoButton = finder.castView(view, R.id.blink_preview_item_button, "field 'mRedoButton'");
    view = finder.findRequiredView(source, R.id.blink_dashed_line_dark, "field 'mDashedLineDark'");
    target.mDashedLineDark = view;
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mRedoButton = null;
    target.mDashedLineDark = null;
  }
}
