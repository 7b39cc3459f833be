/*
 * Inflates the contacts_fragment layout and holds typed references to its five named child views,
 * so callers reach them as fields instead of repeated lookups. Both inflate overloads end in bind.
 * bind walks the child ids in a fixed order and builds the object only when every one is found;
 * otherwise it throws, naming the first absent id. Instances are immutable once built, and getRoot
 * returns the LinearLayout that was bound.
 */
package com.quasafen.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasafen.android.R;

public final class ContactsFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the inflated root to LinearLayout,
   * so a layout whose top element is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connectButton;

  @NonNull
  public final LinearLayout contactsEmptyContainer;

  @NonNull
  public final RecyclerView contactsRecyclerView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView searchOverflowLabel;

  private ContactsFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView connectButton,
      @NonNull LinearLayout contactsEmptyContainer, @NonNull RecyclerView contactsRecyclerView,
      @NonNull EditText searchEditText, @NonNull TextView searchOverflowLabel) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.contactsEmptyContainer = contactsEmptyContainer;
    this.contactsRecyclerView = contactsRecyclerView;
    this.searchEditText = searchEditText;
    this.searchOverflowLabel = searchOverflowLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout params from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the new root itself rather than the parent,
    // which is what bind needs. A non-null parent still supplies layout params, and attaching is
    // then done by hand below.
    View root = inflater.inflate(R.layout.contacts_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.connectButton;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when nothing matches.
      TextView connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.contactsEmptyContainer;
      LinearLayout contactsEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactsEmptyContainer == null) {
        break missingId;
      }

      id = R.id.contactsRecyclerView;
      RecyclerView contactsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactsRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchOverflowLabel;
      TextView searchOverflowLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchOverflowLabel == null) {
        break missingId;
      }

      return new ContactsFragmentBinding((LinearLayout) rootView, connectButton,
          contactsEmptyContainer, contactsRecyclerView, searchEditText, searchOverflowLabel);
    }
    // Turns the numeric id into its full resource name, such as
    // "com.quasafen.android:id/connectButton", so the failure is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
