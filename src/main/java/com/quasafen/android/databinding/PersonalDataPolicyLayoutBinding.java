/*
 * Binds the personal_data_policy_layout tree, whose root is a ScrollView, to typed fields: an
 * RPButton, a LinearLayout container and two TextViews. Both inflate overloads go through bind,
 * which resolves the four children in a fixed order. It builds the binding only if all four exist
 * and otherwise throws, naming the first missing id.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

/**
 * A view binding class for the personal_data_policy_layout.xml layout.
 */
public final class PersonalDataPolicyLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The generic lookup is assigned straight to RPButton, so a view of another class under this id
   * throws ClassCastException at that assignment.
   */
  @NonNull
  public final RPButton dataPolicyAcceptButton;

  @NonNull
  public final LinearLayout dataPolicyContainer;

  @NonNull
  public final TextView dataPolicySupportAddress;

  @NonNull
  public final TextView dataPolicyText;

  private PersonalDataPolicyLayoutBinding(@NonNull ScrollView rootView,
      @NonNull RPButton dataPolicyAcceptButton, @NonNull LinearLayout dataPolicyContainer,
      @NonNull TextView dataPolicySupportAddress, @NonNull TextView dataPolicyText) {
    this.rootView = rootView;
    this.dataPolicyAcceptButton = dataPolicyAcceptButton;
    this.dataPolicyContainer = dataPolicyContainer;
    this.dataPolicySupportAddress = dataPolicySupportAddress;
    this.dataPolicyText = dataPolicyText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalDataPolicyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalDataPolicyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below, so bind
    // always receives the ScrollView root.
    View root = inflater.inflate(R.layout.personal_data_policy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalDataPolicyLayoutBinding bind(@NonNull View rootView) {
    // After an early break this still holds the id being searched, which becomes the name in the
    // exception.
    int id;
    missingId: {
      id = R.id.dataPolicyAcceptButton;
      RPButton dataPolicyAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (dataPolicyAcceptButton == null) {
        break missingId;
      }

      id = R.id.dataPolicyContainer;
      LinearLayout dataPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataPolicyContainer == null) {
        break missingId;
      }

      id = R.id.dataPolicySupportAddress;
      TextView dataPolicySupportAddress = ViewBindings.findChildViewById(rootView, id);
      if (dataPolicySupportAddress == null) {
        break missingId;
      }

      id = R.id.dataPolicyText;
      TextView dataPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (dataPolicyText == null) {
        break missingId;
      }

      // The root itself must be a ScrollView; a root of any other class fails this cast after all
      // four children were found.
      return new PersonalDataPolicyLayoutBinding((ScrollView) rootView, dataPolicyAcceptButton,
          dataPolicyContainer, dataPolicySupportAddress, dataPolicyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
