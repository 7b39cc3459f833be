/*
 * Binds the notification_center layout: its LinearLayout root, a LinearLayout named empty, a
 * RelativeLayout container, the RecyclerView of notifications and a SwipeRefreshLayout. inflate
 * creates the tree from R.layout.notification_center and passes its root to bind, and bind can
 * also wrap an existing tree. bind looks up the four ids in a fixed order and returns a binding
 * only when all are found; otherwise it throws with the first missing id's name.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class NotificationCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final RelativeLayout importantContainer;

  @NonNull
  public final RecyclerView notificationsRecycler;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  /**
   * Private, so each instance comes from bind with four non-null child views.
   */
  private NotificationCenterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empty,
      @NonNull RelativeLayout importantContainer,
      @NonNull RecyclerView notificationsRecycler, @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.empty = empty;
    this.importantContainer = importantContainer;
    this.notificationsRecycler = notificationsRecycler;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not applied, and the caller attaches
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's root. The parent, if
    // given, still supplies LayoutParams.
    View root = inflater.inflate(R.layout.notification_center, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks here to the throw below; a normal exit happens only through the
    // return at the block's end.
    missingId: {
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.important_container;
      RelativeLayout importantContainer = ViewBindings.findChildViewById(rootView, id);
      if (importantContainer == null) {
        break missingId;
      }

      // The declared type is enforced by the assignment, so a non-RecyclerView under this id
      // throws ClassCastException.
      id = R.id.notifications_recycler;
      RecyclerView notificationsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRecycler == null) {
        break missingId;
      }

      // Looked up last, so it is reported only when empty, important_container and
      // notifications_recycler were all found.
      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; the cast runs only after all four lookups succeed.
      return new NotificationCenterBinding((LinearLayout) rootView, empty, importantContainer,
          notificationsRecycler, swiperefresh);
    }
    // getResourceName converts the recorded id into its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
