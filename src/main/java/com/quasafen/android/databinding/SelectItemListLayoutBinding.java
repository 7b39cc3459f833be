/*
 * Wraps the select_item_list_layout layout, whose root is a RecyclerView. bind exposes that same
 * view both as getRoot and as the selectItemRecycler field. inflate loads the layout and delegates
 * to bind, which only checks for null and casts.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

public final class SelectItemListLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView selectItemRecycler;

  private SelectItemListLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView selectItemRecycler) {
    this.rootView = rootView;
    this.selectItemRecycler = selectItemRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectItemListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectItemListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params. With attachToParent true, addView then attaches the
    // root, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.select_item_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectItemListLayoutBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The recycler is the root itself, so no child lookup is done. A root of another type throws
    // ClassCastException here.
    RecyclerView selectItemRecycler = (RecyclerView) rootView;

    return new SelectItemListLayoutBinding((RecyclerView) rootView, selectItemRecycler);
  }
}
