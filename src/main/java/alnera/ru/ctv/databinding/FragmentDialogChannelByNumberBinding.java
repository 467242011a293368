/*
 * Wraps the fragment_dialog_channel_by_number layout in typed fields. bind treats the
 * ConstraintLayout root as dialogLayout, then finds a RecyclerView, two TextViews and a plain View
 * by id, and builds the instance only if all four are present; inflate produces the tree and then
 * calls bind.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class FragmentDialogChannelByNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: the same object as rootView, cast in bind.
   */
  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final RecyclerView recyclerViewChannelByNumber;

  @NonNull
  public final TextView textViewChannelsNotFound;

  @NonNull
  public final TextView textViewSearchableNumber;

  /**
   * Typed as plain View, so whatever class the layout uses at id view is accepted; only its
   * absence makes bind fail.
   */
  @NonNull
  public final View view;

  private FragmentDialogChannelByNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogLayout, @NonNull RecyclerView recyclerViewChannelByNumber,
      @NonNull TextView textViewChannelsNotFound, @NonNull TextView textViewSearchableNumber,
      @NonNull View view) {
    this.rootView = rootView;
    this.dialogLayout = dialogLayout;
    this.recyclerViewChannelByNumber = recyclerViewChannelByNumber;
    this.textViewChannelsNotFound = textViewChannelsNotFound;
    this.textViewSearchableNumber = textViewSearchableNumber;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogChannelByNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogChannelByNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true the root is added below through
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_channel_by_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogChannelByNumberBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Taken before any lookup and outside the checks, so a root of another type throws
      // ClassCastException at this cast, not the missing-view error.
      ConstraintLayout dialogLayout = (ConstraintLayout) rootView;

      // Lookups run in order and the first null breaks out with its id still set; for example, a
      // missing text_view_channels_not_found leaves the later views unchecked.
      id = R.id.recycler_view_channel_by_number;
      RecyclerView recyclerViewChannelByNumber = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewChannelByNumber == null) {
        break missingId;
      }

      id = R.id.text_view_channels_not_found;
      TextView textViewChannelsNotFound = ViewBindings.findChildViewById(rootView, id);
      if (textViewChannelsNotFound == null) {
        break missingId;
      }

      id = R.id.text_view_searchable_number;
      TextView textViewSearchableNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearchableNumber == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentDialogChannelByNumberBinding((ConstraintLayout) rootView, dialogLayout,
          recyclerViewChannelByNumber, textViewChannelsNotFound, textViewSearchableNumber, view);
    }
    // The numeric id is turned into its resource name so the exception names the view, such as
    // id/view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
