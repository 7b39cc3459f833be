/*
 * ButterKnife binder for GmailTier1. bind looks up each of the seven views by id in source and
 * assigns it to the matching fragment field, failing with the quoted field name if a view is
 * missing. unbind nulls the same seven fields.
 */
package com.quasafen.android.register;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quasafen.android.R;

public class GmailTier1$$ViewBinder<T extends GmailTier1> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tier1_title, "field 'title'");
    // castView converts the found View to the field's declared type, here TextView. On a type
    // mismatch it reports the id and the field name.
    target.title = finder.castView(view, R.id.tier1_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tier1_text, "field 'text'");
    target.text = finder.castView(view, R.id.tier1_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.tier1_progress_border, "field 'progressBorder'");
    // progressBorder is declared as a plain View, so it is assigned without a cast.
    target.progressBorder = view;
    view = finder.findRequiredView(source, R.id.tier1_progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.tier1_progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tier1_progress_icon, "field 'progressIcon'");
    target.progressIcon = finder.castView(view, R.id.tier1_progress_icon, "field 'progressIcon'");
    view = finder.findRequiredView(source, R.id.tier1_progress_note, "field 'progressNote'");
    target.progressNote = finder.castView(view, R.id.tier1_progress_note, "field 'progressNote'");
    view = finder.findRequiredView(source, R.id.tier1_done, "field 'buttonDone'");
    target.buttonDone = finder.castView(view, R.id.tier1_done, "field 'buttonDone'");
  }

  /**
   * Clears every reference that bind set, so the fragment keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.text = null;
    target.progressBorder = null;
    target.progressBar = null;
    target.progressIcon = null;
    target.progressNote = null;
    target.buttonDone = null;
  }
}
