/*
 * Binds the list_item_selectable layout, whose only view is a FilterCompoundButton that serves as
 * both the root and the listItem field. inflate creates that view and passes it to bind, which
 * casts it without searching for any children.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;
import com.quasafen.android.widget.FilterCompoundButton;

public final class ListItemSelectableBinding implements ViewBinding {
  @NonNull
  private final FilterCompoundButton rootView;

  @NonNull
  public final FilterCompoundButton listItem;

  private ListItemSelectableBinding(@NonNull FilterCompoundButton rootView,
      @NonNull FilterCompoundButton listItem) {
    this.rootView = rootView;
    this.listItem = listItem;
  }

  @Override
  @NonNull
  public FilterCompoundButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSelectableBinding bind(@NonNull View rootView) {
    // This binding does no child lookup that would fail first, so this explicit check is what
    // stops a null argument, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the list item, so no search is needed; a view of any other class fails
    // this cast with ClassCastException.
    FilterCompoundButton listItem = (FilterCompoundButton) rootView;

    // Both constructor arguments are the same object, so listItem and getRoot() always return the
    // identical view.
    return new ListItemSelectableBinding((FilterCompoundButton) rootView, listItem);
  }
}
