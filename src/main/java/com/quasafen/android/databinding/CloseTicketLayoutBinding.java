/*
 * Binds the close_ticket_layout layout, a ScrollView root holding three RPButtons (closeButtonFaq,
 * closeButtonNoLonger, closeButtonOther) and one TextView, closeButtonNvm. inflate builds the tree
 * and passes its root to bind, which finds all four and fails on the first absent one.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class CloseTicketLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RPButton closeButtonFaq;

  @NonNull
  public final RPButton closeButtonNoLonger;

  /**
   * Unlike its three siblings this is a TextView, not an RPButton, so callers reach it with
   * TextView methods only.
   */
  @NonNull
  public final TextView closeButtonNvm;

  @NonNull
  public final RPButton closeButtonOther;

  private CloseTicketLayoutBinding(@NonNull ScrollView rootView,
      @NonNull RPButton closeButtonFaq, @NonNull RPButton closeButtonNoLonger,
      @NonNull TextView closeButtonNvm, @NonNull RPButton closeButtonOther) {
    this.rootView = rootView;
    this.closeButtonFaq = closeButtonFaq;
    this.closeButtonNoLonger = closeButtonNoLonger;
    this.closeButtonNvm = closeButtonNvm;
    this.closeButtonOther = closeButtonOther;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseTicketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseTicketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than the parent. The later
    // addView does the attaching when requested.
    View root = inflater.inflate(R.layout.close_ticket_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseTicketLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Views are found in the same order as the constructor takes them, and a null stops the search
    // at once.
    missingId: {
      id = R.id.closeButtonFaq;
      RPButton closeButtonFaq = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonFaq == null) {
        break missingId;
      }

      id = R.id.closeButtonNoLonger;
      RPButton closeButtonNoLonger = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonNoLonger == null) {
        break missingId;
      }

      id = R.id.closeButtonNvm;
      // If the layout's view with this id is not a TextView, the assignment from the generic
      // lookup fails with ClassCastException rather than the missing-view error.
      TextView closeButtonNvm = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonNvm == null) {
        break missingId;
      }

      id = R.id.closeButtonOther;
      RPButton closeButtonOther = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonOther == null) {
        break missingId;
      }

      // The cast to ScrollView throws if the layout root is another view type.
      return new CloseTicketLayoutBinding((ScrollView) rootView, closeButtonFaq,
          closeButtonNoLonger, closeButtonNvm, closeButtonOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
