/*
 * Binds the dialog_eligibility layout, a RelativeLayout holding eight required child views. These
 * include a cancel RPButton, a caption, separate supported and notsupported containers, and two
 * views kept as plain View. inflate turns the layout into a root view and hands it to bind, which
 * checks each id in field order and constructs the binding only when all eight resolve. A missing
 * child stops the walk at that id and raises a NullPointerException naming it, so later ids are
 * never looked up.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class DialogEligibilityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so a widget of any class with this id satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View background;

  @NonNull
  public final RPButton cancelAction;

  @NonNull
  public final TextView caption;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout notsupported;

  @NonNull
  public final TextView notsupportedTitle;

  @NonNull
  public final LinearLayout supported;

  @NonNull
  public final View view;

  private DialogEligibilityBinding(@NonNull RelativeLayout rootView, @NonNull View background,
      @NonNull RPButton cancelAction, @NonNull TextView caption, @NonNull LinearLayout container,
      @NonNull LinearLayout notsupported, @NonNull TextView notsupportedTitle,
      @NonNull LinearLayout supported, @NonNull View view) {
    this.rootView = rootView;
    this.background = background;
    this.cancelAction = cancelAction;
    this.caption = caption;
    this.container = container;
    this.notsupported = notsupported;
    this.notsupportedTitle = notsupportedTitle;
    this.supported = supported;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEligibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEligibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_eligibility, parent, false);
    // attachToParent true requires a non-null parent. The view is added here because inflate was
    // told not to attach, which keeps root pointing at the dialog layout itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEligibilityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cancel_action;
      // findChildViewById is generic, so its result is cast to RPButton at this assignment. A view
      // with id cancel_action of another class throws ClassCastException rather than yielding
      // null.
      RPButton cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.notsupported;
      LinearLayout notsupported = ViewBindings.findChildViewById(rootView, id);
      if (notsupported == null) {
        break missingId;
      }

      id = R.id.notsupported_title;
      TextView notsupportedTitle = ViewBindings.findChildViewById(rootView, id);
      if (notsupportedTitle == null) {
        break missingId;
      }

      // The supported id is also used in email_line, as an ImageView. Here it must resolve to a
      // LinearLayout, since each layout's lookup casts to its own field type.
      id = R.id.supported;
      LinearLayout supported = ViewBindings.findChildViewById(rootView, id);
      if (supported == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new DialogEligibilityBinding((RelativeLayout) rootView, background, cancelAction,
          caption, container, notsupported, notsupportedTitle, supported, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
