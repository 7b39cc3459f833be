/*
 * Binds the notification_center_details layout: a continue button of the app's RPButton class,
 * text views for content, timestamp and title, and an icon. It also exposes the LinearLayout root
 * a second time as notificationContainer. inflate builds the tree and passes its root to bind,
 * which looks up five ids in order and either returns the binding or throws, naming the first one
 * missing. Unlike the other lookups, notificationContainer comes from casting the root, so
 * getRoot() and notificationContainer refer to one and the same view.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class NotificationCenterDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored, as the same object, in notificationContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RPButton continueButton;

  /**
   * The same object as getRoot(), not a separate child view, so changes made through either
   * reference affect the whole layout.
   */
  @NonNull
  public final LinearLayout notificationContainer;

  @NonNull
  public final TextView notificationContent;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationTimestamp;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Private; bind is the only caller and supplies the root twice, as rootView and as
   * notificationContainer.
   */
  private NotificationCenterDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RPButton continueButton, @NonNull LinearLayout notificationContainer,
      @NonNull TextView notificationContent, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationTimestamp, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.notificationContainer = notificationContainer;
    this.notificationContent = notificationContent;
    this.notificationIcon = notificationIcon;
    this.notificationTimestamp = notificationTimestamp;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCenterDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the caller must attach the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCenterDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the result, which bind and the later root casts depend
    // on.
    View root = inflater.inflate(R.layout.notification_center_details, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCenterDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Resolved first; a layout lacking it is reported as missing continueButton even if other
      // ids are absent too.
      id = R.id.continueButton;
      // A view under this id must be an RPButton, or this assignment throws ClassCastException.
      RPButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // No lookup happens here: the root itself serves as this view, so id is not updated. Because
      // this cast runs before the remaining lookups, a root that is not a LinearLayout throws
      // ClassCastException even when the other views are present.
      LinearLayout notificationContainer = (LinearLayout) rootView;

      id = R.id.notificationContent;
      TextView notificationContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notificationTimestamp;
      TextView notificationTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (notificationTimestamp == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // This cast of the root cannot fail, because the same cast already succeeded above.
      return new NotificationCenterDetailsBinding((LinearLayout) rootView, continueButton,
          notificationContainer, notificationContent, notificationIcon, notificationTimestamp,
          notificationTitle);
    }
    // id holds the lookup that failed, never the container, which has no id step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
