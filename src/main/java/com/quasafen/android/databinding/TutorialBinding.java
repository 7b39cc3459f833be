/*
 * Binds the tutorial layout, a RelativeLayout root, to four required children: two image buttons,
 * a ViewPager and a ViewPagerIndicator. The inflate overloads build the tree and pass it to bind,
 * which finds each child by a snake_case id and stores it in a camelCase field. A missing child
 * stops bind with a NullPointerException naming that id.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quasafen.android.R;
import com.quasafen.android.widget.ViewPagerIndicator;

/**
 * Built only through bind, since the constructor is private, so every field is non-null.
 */
public final class TutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tutorialNextButton;

  @NonNull
  public final ImageView tutorialPreviousButton;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPagerIndicator viewPagerIndicator;

  private TutorialBinding(@NonNull RelativeLayout rootView, @NonNull ImageView tutorialNextButton,
      @NonNull ImageView tutorialPreviousButton, @NonNull ViewPager viewPager,
      @NonNull ViewPagerIndicator viewPagerIndicator) {
    this.rootView = rootView;
    this.tutorialNextButton = tutorialNextButton;
    this.tutorialPreviousButton = tutorialPreviousButton;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned detached and without parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView, which fails if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ids differ from the field names: tutorial_next_button fills tutorialNextButton, and so
    // on. If view_pager is missing, id holds R.id.view_pager at the break, and the indicator is
    // not searched.
    missingId: {
      id = R.id.tutorial_next_button;
      ImageView tutorialNextButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNextButton == null) {
        break missingId;
      }

      id = R.id.tutorial_previous_button;
      ImageView tutorialPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPreviousButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_indicator;
      ViewPagerIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // The root passed to bind must be a RelativeLayout, or this cast throws ClassCastException.
      return new TutorialBinding((RelativeLayout) rootView, tutorialNextButton,
          tutorialPreviousButton, viewPager, viewPagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
