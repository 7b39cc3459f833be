/*
 * Binds the receipt_preview layout, a ConstraintLayout root with nine required children: three
 * text views, two RPButtons, an image, a FrameLayout and two LinearLayouts. Both inflate overloads
 * build the hierarchy, optionally add it to a parent, and then pass it to bind, which resolves
 * every child by id and stores it in a public final field. The fields never change after
 * construction, so a binding stays tied to the one view tree it was built from.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

public final class ReceiptPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eReceiptRibbon;

  @NonNull
  public final FrameLayout fragmentChildContainer;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final RPButton ocrJson;

  @NonNull
  public final LinearLayout receiptIssueContainer;

  @NonNull
  public final RPButton resubmitButton;

  @NonNull
  public final LinearLayout submissionContainer;

  @NonNull
  public final TextView submissionDateText;

  @NonNull
  public final TextView submissionNoteText;

  /**
   * Private so instances come only from bind, which passes a non-null argument for every
   * parameter.
   */
  private ReceiptPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eReceiptRibbon, @NonNull FrameLayout fragmentChildContainer,
      @NonNull ImageView infoImage, @NonNull RPButton ocrJson,
      @NonNull LinearLayout receiptIssueContainer, @NonNull RPButton resubmitButton,
      @NonNull LinearLayout submissionContainer, @NonNull TextView submissionDateText,
      @NonNull TextView submissionNoteText) {
    this.rootView = rootView;
    this.eReceiptRibbon = eReceiptRibbon;
    this.fragmentChildContainer = fragmentChildContainer;
    this.infoImage = infoImage;
    this.ocrJson = ocrJson;
    this.receiptIssueContainer = receiptIssueContainer;
    this.resubmitButton = resubmitButton;
    this.submissionContainer = submissionContainer;
    this.submissionDateText = submissionDateText;
    this.submissionNoteText = submissionNoteText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attachment, so the parent only supplies layout params here and addView below
    // attaches when requested; attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.receipt_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptPreviewBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the throw after it can read the id of whichever
    // lookup failed.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first missing view; if eReceiptRibbon and
      // ocr_json were both absent, only eReceiptRibbon would be reported.
      id = R.id.eReceiptRibbon;
      TextView eReceiptRibbon = ViewBindings.findChildViewById(rootView, id);
      if (eReceiptRibbon == null) {
        break missingId;
      }

      id = R.id.fragment_child_container;
      FrameLayout fragmentChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChildContainer == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.ocr_json;
      RPButton ocrJson = ViewBindings.findChildViewById(rootView, id);
      if (ocrJson == null) {
        break missingId;
      }

      id = R.id.receiptIssueContainer;
      LinearLayout receiptIssueContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptIssueContainer == null) {
        break missingId;
      }

      id = R.id.resubmitButton;
      RPButton resubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (resubmitButton == null) {
        break missingId;
      }

      id = R.id.submissionContainer;
      LinearLayout submissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (submissionContainer == null) {
        break missingId;
      }

      id = R.id.submissionDateText;
      TextView submissionDateText = ViewBindings.findChildViewById(rootView, id);
      if (submissionDateText == null) {
        break missingId;
      }

      id = R.id.submissionNoteText;
      TextView submissionNoteText = ViewBindings.findChildViewById(rootView, id);
      if (submissionNoteText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root itself must be a ConstraintLayout,
      // otherwise this cast throws ClassCastException.
      return new ReceiptPreviewBinding((ConstraintLayout) rootView, eReceiptRibbon,
          fragmentChildContainer, infoImage, ocrJson, receiptIssueContainer, resubmitButton,
          submissionContainer, submissionDateText, submissionNoteText);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the error message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
