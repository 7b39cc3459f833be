/*
 * Binds the ticket_form_fragment layout, a ConstraintLayout root, to seven required children held
 * in public final fields, among them an EditText, a RecyclerView and an RPButton. Either inflate
 * overload leads to bind, which checks the children one at a time in field order. A binding is
 * built only after every lookup returns a view; the first absent child ends bind with a
 * NullPointerException whose message carries that child's resource name.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;
import com.quasafen.android.widget.RPButton;

/**
 * Its constructor is private, so instances exist only after bind has found all seven children.
 */
public final class TicketFormFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with the focusableView id passes the lookup.
   */
  @NonNull
  public final View focusableView;

  @NonNull
  public final TextView selectStateButton;

  @NonNull
  public final TextView selectTopicButton;

  @NonNull
  public final EditText ticketDescriptionEditText;

  @NonNull
  public final TextView ticketFormAttachFile;

  @NonNull
  public final RecyclerView ticketFormRecycler;

  @NonNull
  public final RPButton ticketSubmitButton;

  private TicketFormFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View focusableView, @NonNull TextView selectStateButton,
      @NonNull TextView selectTopicButton, @NonNull EditText ticketDescriptionEditText,
      @NonNull TextView ticketFormAttachFile, @NonNull RecyclerView ticketFormRecycler,
      @NonNull RPButton ticketSubmitButton) {
    this.rootView = rootView;
    this.focusableView = focusableView;
    this.selectStateButton = selectStateButton;
    this.selectTopicButton = selectTopicButton;
    this.ticketDescriptionEditText = ticketDescriptionEditText;
    this.ticketFormAttachFile = ticketFormAttachFile;
    this.ticketFormRecycler = ticketFormRecycler;
    this.ticketSubmitButton = ticketSubmitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketFormFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-generated layout params and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketFormFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, leaving the parent to supply layout
    // params only; addView below attaches the view, and it needs a non-null parent if the flag is
    // true.
    View root = inflater.inflate(R.layout.ticket_form_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketFormFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is set before each lookup so that a break reports the right view. For example, if
    // ticketFormAttachFile is missing, the four views before it have been found, and
    // ticketFormRecycler and ticketSubmitButton are never searched.
    missingId: {
      id = R.id.focusableView;
      View focusableView = ViewBindings.findChildViewById(rootView, id);
      if (focusableView == null) {
        break missingId;
      }

      id = R.id.selectStateButton;
      TextView selectStateButton = ViewBindings.findChildViewById(rootView, id);
      if (selectStateButton == null) {
        break missingId;
      }

      id = R.id.selectTopicButton;
      TextView selectTopicButton = ViewBindings.findChildViewById(rootView, id);
      if (selectTopicButton == null) {
        break missingId;
      }

      id = R.id.ticketDescriptionEditText;
      // The assignment casts the generic result, so a view with this id that is not an EditText
      // throws ClassCastException instead of reaching the null check.
      EditText ticketDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (ticketDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.ticketFormAttachFile;
      TextView ticketFormAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (ticketFormAttachFile == null) {
        break missingId;
      }

      id = R.id.ticketFormRecycler;
      RecyclerView ticketFormRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ticketFormRecycler == null) {
        break missingId;
      }

      id = R.id.ticketSubmitButton;
      RPButton ticketSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketSubmitButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if bind received a root of
      // another class.
      return new TicketFormFragmentBinding((ConstraintLayout) rootView, focusableView,
          selectStateButton, selectTopicButton, ticketDescriptionEditText, ticketFormAttachFile,
          ticketFormRecycler, ticketSubmitButton);
    }
    // Reports the missing child by its resource name, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
