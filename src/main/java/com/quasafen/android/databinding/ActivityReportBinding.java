/*
 * Gives typed access to the report screen layout: a constraint-layout root with four label and
 * value text-view pairs for build info, device info, message and stack trace. inflate creates the
 * layout from resources, optionally adds it to a parent, and passes it to bind. bind finds the
 * eight text views by id under the root and builds the binding only when every one is present. A
 * missing view ends the lookup at once and raises a NullPointerException carrying that view's
 * resource name, so no partly filled binding is returned.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class ActivityReportBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as the value getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buildInfoLabel;

  @NonNull
  public final TextView buildInfoTextView;

  @NonNull
  public final TextView deviceInfoLabel;

  @NonNull
  public final TextView deviceInfoTextView;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView stackTraceLabel;

  /**
   * Note the lower-case t: its id is R.id.stacktraceTextView, unlike R.id.stackTraceLabel, and a
   * layout using the other casing would fail the lookup.
   */
  @NonNull
  public final TextView stacktraceTextView;

  private ActivityReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buildInfoLabel, @NonNull TextView buildInfoTextView,
      @NonNull TextView deviceInfoLabel, @NonNull TextView deviceInfoTextView,
      @NonNull TextView messageLabel, @NonNull TextView messageTextView,
      @NonNull TextView stackTraceLabel, @NonNull TextView stacktraceTextView) {
    this.rootView = rootView;
    this.buildInfoLabel = buildInfoLabel;
    this.buildInfoTextView = buildInfoTextView;
    this.deviceInfoLabel = deviceInfoLabel;
    this.deviceInfoTextView = deviceInfoTextView;
    this.messageLabel = messageLabel;
    this.messageTextView = messageTextView;
    this.stackTraceLabel = stackTraceLabel;
    this.stacktraceTextView = stacktraceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the inflated root is left detached and receives no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order; each one sets id before searching so the failure path can report
    // which view was absent.
    missingId: {
      id = R.id.buildInfoLabel;
      TextView buildInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (buildInfoLabel == null) {
        break missingId;
      }

      id = R.id.buildInfoTextView;
      TextView buildInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (buildInfoTextView == null) {
        break missingId;
      }

      id = R.id.deviceInfoLabel;
      TextView deviceInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLabel == null) {
        break missingId;
      }

      id = R.id.deviceInfoTextView;
      TextView deviceInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoTextView == null) {
        break missingId;
      }

      id = R.id.messageLabel;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.stackTraceLabel;
      TextView stackTraceLabel = ViewBindings.findChildViewById(rootView, id);
      if (stackTraceLabel == null) {
        break missingId;
      }

      id = R.id.stacktraceTextView;
      TextView stacktraceTextView = ViewBindings.findChildViewById(rootView, id);
      if (stacktraceTextView == null) {
        break missingId;
      }

      // Only reachable after all eight checks; the cast to ConstraintLayout throws
      // ClassCastException if the layout root is of another type.
      return new ActivityReportBinding((ConstraintLayout) rootView, buildInfoLabel,
          buildInfoTextView, deviceInfoLabel, deviceInfoTextView, messageLabel, messageTextView,
          stackTraceLabel, stacktraceTextView);
    }
    // For example, if messageLabel is missing, id was last set to R.id.messageLabel, so the
    // message ends with that view's full resource name, and messageTextView and the later views
    // are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
