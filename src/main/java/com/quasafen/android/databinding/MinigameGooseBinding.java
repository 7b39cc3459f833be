/*
 * Holds typed references to the views of the minigame_goose layout: four goose images, their four
 * points labels, a title, a subtitle, the Space views and the nested button-container binding, so
 * callers need no lookups of their own. Instances come only from the static factories. inflate
 * builds the tree from R.layout.minigame_goose and passes its root to bind, and bind also accepts
 * a tree inflated elsewhere. bind resolves each id in a fixed order and either returns a fully
 * populated binding or throws for the first id it cannot find, so a returned binding has no null
 * field.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class MinigameGooseBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView goose1;

  @NonNull
  public final ImageView goose2;

  @NonNull
  public final ImageView goose3;

  @NonNull
  public final ImageView goose4;

  @NonNull
  public final AppCompatTextView goosePointsText1;

  @NonNull
  public final AppCompatTextView goosePointsText2;

  @NonNull
  public final AppCompatTextView goosePointsText3;

  @NonNull
  public final AppCompatTextView goosePointsText4;

  @NonNull
  public final TextView gooseSubtitle;

  @NonNull
  public final TextView gooseTitle;

  @NonNull
  public final Space line1;

  @NonNull
  public final Space line2;

  @NonNull
  public final Space line3;

  @NonNull
  public final Space line4;

  @NonNull
  public final Space line5;

  @NonNull
  public final Space line6;

  @NonNull
  public final Space line7;

  @NonNull
  public final Space line8;

  /**
   * Holds the nested binding for the included button container, not the raw view found under
   * R.id.miniGameButtons.
   */
  @NonNull
  public final MinigameButtonContainerBinding miniGameButtons;

  @NonNull
  public final Space topGeeseLine;

  /**
   * Private, so every instance passes through bind, which has already checked each argument for
   * null; the constructor only stores references and validates nothing itself.
   */
  private MinigameGooseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView goose1,
      @NonNull ImageView goose2, @NonNull ImageView goose3, @NonNull ImageView goose4,
      @NonNull AppCompatTextView goosePointsText1, @NonNull AppCompatTextView goosePointsText2,
      @NonNull AppCompatTextView goosePointsText3, @NonNull AppCompatTextView goosePointsText4,
      @NonNull TextView gooseSubtitle, @NonNull TextView gooseTitle, @NonNull Space line1,
      @NonNull Space line2, @NonNull Space line3, @NonNull Space line4, @NonNull Space line5,
      @NonNull Space line6, @NonNull Space line7, @NonNull Space line8,
      @NonNull MinigameButtonContainerBinding miniGameButtons, @NonNull Space topGeeseLine) {
    this.rootView = rootView;
    this.goose1 = goose1;
    this.goose2 = goose2;
    this.goose3 = goose3;
    this.goose4 = goose4;
    this.goosePointsText1 = goosePointsText1;
    this.goosePointsText2 = goosePointsText2;
    this.goosePointsText3 = goosePointsText3;
    this.goosePointsText4 = goosePointsText4;
    this.gooseSubtitle = gooseSubtitle;
    this.gooseTitle = gooseTitle;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.line8 = line8;
    this.miniGameButtons = miniGameButtons;
    this.topGeeseLine = topGeeseLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinigameGooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes in the XML are not turned into
    // LayoutParams, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinigameGooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent build matching LayoutParams without attaching yet.
    // Attaching is done explicitly below so that bind always receives the layout's own root and
    // not the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.minigame_goose, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinigameGooseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw after it. Only the return at its
    // end leaves the method normally, so the throw runs only when some id was missing.
    missingId: {
      id = R.id.goose1;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // with ClassCastException at this assignment instead of being reported as missing.
      ImageView goose1 = ViewBindings.findChildViewById(rootView, id);
      if (goose1 == null) {
        break missingId;
      }

      id = R.id.goose2;
      ImageView goose2 = ViewBindings.findChildViewById(rootView, id);
      if (goose2 == null) {
        break missingId;
      }

      id = R.id.goose3;
      ImageView goose3 = ViewBindings.findChildViewById(rootView, id);
      if (goose3 == null) {
        break missingId;
      }

      id = R.id.goose4;
      ImageView goose4 = ViewBindings.findChildViewById(rootView, id);
      if (goose4 == null) {
        break missingId;
      }

      id = R.id.goosePointsText1;
      AppCompatTextView goosePointsText1 = ViewBindings.findChildViewById(rootView, id);
      if (goosePointsText1 == null) {
        break missingId;
      }

      id = R.id.goosePointsText2;
      AppCompatTextView goosePointsText2 = ViewBindings.findChildViewById(rootView, id);
      if (goosePointsText2 == null) {
        break missingId;
      }

      id = R.id.goosePointsText3;
      AppCompatTextView goosePointsText3 = ViewBindings.findChildViewById(rootView, id);
      if (goosePointsText3 == null) {
        break missingId;
      }

      id = R.id.goosePointsText4;
      AppCompatTextView goosePointsText4 = ViewBindings.findChildViewById(rootView, id);
      if (goosePointsText4 == null) {
        break missingId;
      }

      id = R.id.gooseSubtitle;
      TextView gooseSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (gooseSubtitle == null) {
        break missingId;
      }

      id = R.id.gooseTitle;
      TextView gooseTitle = ViewBindings.findChildViewById(rootView, id);
      if (gooseTitle == null) {
        break missingId;
      }

      id = R.id.line1;
      Space line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      Space line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      Space line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      Space line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      Space line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      Space line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.line7;
      Space line7 = ViewBindings.findChildViewById(rootView, id);
      if (line7 == null) {
        break missingId;
      }

      id = R.id.line8;
      Space line8 = ViewBindings.findChildViewById(rootView, id);
      if (line8 == null) {
        break missingId;
      }

      // Looked up as a plain View because it is wrapped in its own binding on the next step.
      id = R.id.miniGameButtons;
      View miniGameButtons = ViewBindings.findChildViewById(rootView, id);
      if (miniGameButtons == null) {
        break missingId;
      }
      // An exception thrown from the nested bind propagates unchanged, and the topGeeseLine lookup
      // after it is then never reached.
      MinigameButtonContainerBinding binding_miniGameButtons = MinigameButtonContainerBinding.bind(miniGameButtons);

      id = R.id.topGeeseLine;
      Space topGeeseLine = ViewBindings.findChildViewById(rootView, id);
      if (topGeeseLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. It runs only after every
      // lookup has succeeded, so a wrong root type surfaces as ClassCastException, not as a
      // missing-view error.
      return new MinigameGooseBinding((ConstraintLayout) rootView, goose1, goose2, goose3, goose4,
          goosePointsText1, goosePointsText2, goosePointsText3, goosePointsText4, gooseSubtitle,
          gooseTitle, line1, line2, line3, line4, line5, line6, line7, line8, binding_miniGameButtons,
          topGeeseLine);
    }
    // id still holds the value assigned just before the failing lookup. For example, a layout that
    // has goose1 and goose2 but lacks goose3 yields the full package:type/entry name of
    // R.id.goose3. Later ids are never checked, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no partial binding; any absent id aborts the whole bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
