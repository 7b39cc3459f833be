/*
 * ButterKnife binder for GmailAlmostThere. bind finds the done button by id in the inflated view
 * and stores it in the fragment, failing if the view is absent. unbind clears that reference.
 */
package com.quasafen.android.register;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quasafen.android.R;

public class GmailAlmostThere$$ViewBinder<T extends GmailAlmostThere> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gmail_almost_there_done_button, "field 'doneButton'");
    target.doneButton = view;
  }

  @Override public void unbind(T target) {
    target.doneButton = null;
  }
}
