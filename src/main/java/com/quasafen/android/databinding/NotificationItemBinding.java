/*
 * Wraps an inflated notification_item tree and exposes its eight named children as final fields
 * beside the LinearLayout root. Both inflate overloads end in bind, and bind can also take a view
 * inflated elsewhere. bind looks up each child once and passes them all to the private
 * constructor, so reading a field later needs no further search of the tree.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

/**
 * A view binding class for the notification_item.xml layout.
 */
public final class NotificationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView content;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View read;

  @NonNull
  public final TextView timeStamp;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleContainer;

  private NotificationItemBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView content, @NonNull RelativeLayout contentContainer,
      @NonNull ImageView icon, @NonNull View read, @NonNull TextView timeStamp,
      @NonNull TextView title, @NonNull RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.button = button;
    this.content = content;
    this.contentContainer = contentContainer;
    this.icon = icon;
    this.read = read;
    this.timeStamp = timeStamp;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the returned root is the layout's own root and not the
    // parent. The parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    // Attaching needs a non-null parent; true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // Each lookup sets this id first, so after an early break it holds the id of the first child
    // not found.
    int id;
    // A null lookup breaks out of this block, skipping the constructor and reaching the exception.
    // Lookups run in this fixed order, so if both content and title are missing, only content is
    // reported.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.read;
      View read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.time_stamp;
      TextView timeStamp = ViewBindings.findChildViewById(rootView, id);
      if (timeStamp == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException after every
      // child was found.
      return new NotificationItemBinding((LinearLayout) rootView, button, content,
          contentContainer, icon, read, timeStamp, title, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
