/*
 * Wraps the request_content layout so callers get its root LinearLayout and seven required
 * descendant views as typed final fields instead of repeated id lookups. Both inflate overloads
 * end in bind, which looks up each view in a fixed order. It then either builds the instance or
 * throws, naming the first id it could not find. The fields are set once in the private
 * constructor and no other state is kept.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

/**
 * Instances come only from bind, so every public field is non-null once an object exists.
 */
public final class RequestContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentCollapse;

  @NonNull
  public final TextView fullUrl;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView requestData;

  @NonNull
  public final TextView responseData;

  @NonNull
  public final TextView timeStamp;

  private RequestContentBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull LinearLayout contentCollapse, @NonNull TextView fullUrl,
      @NonNull LinearLayout header, @NonNull TextView requestData, @NonNull TextView responseData,
      @NonNull TextView timeStamp) {
    this.rootView = rootView;
    this.content = content;
    this.contentCollapse = contentCollapse;
    this.fullUrl = fullUrl;
    this.header = header;
    this.requestData = requestData;
    this.responseData = responseData;
    this.timeStamp = timeStamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from a container until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, while parent, when given, still supplies layout
    // params for the root. The addView below then decides attachment, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.request_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any of the seven ids makes this throw here rather than on first use of a
    // field.
    return bind(root);
  }

  @NonNull
  public static RequestContentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_collapse;
      LinearLayout contentCollapse = ViewBindings.findChildViewById(rootView, id);
      if (contentCollapse == null) {
        break missingId;
      }

      id = R.id.full_url;
      TextView fullUrl = ViewBindings.findChildViewById(rootView, id);
      if (fullUrl == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.request_data;
      TextView requestData = ViewBindings.findChildViewById(rootView, id);
      if (requestData == null) {
        break missingId;
      }

      id = R.id.response_data;
      TextView responseData = ViewBindings.findChildViewById(rootView, id);
      if (responseData == null) {
        break missingId;
      }

      id = R.id.time_stamp;
      TextView timeStamp = ViewBindings.findChildViewById(rootView, id);
      if (timeStamp == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException after every lookup has passed.
      return new RequestContentBinding((LinearLayout) rootView, content, contentCollapse, fullUrl,
          header, requestData, responseData, timeStamp);
    }
    // id still holds the value set just before the failed lookup. For example, if only full_url is
    // absent, content and content_collapse are found and the message ends with the full_url
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
