/*
 * Binds the fragment_channels_new layout, exposing its no_channels_title TextView and its
 * recycler_view RecyclerView beneath a ConstraintLayout root. inflate builds the tree and calls
 * bind. bind checks both ids, either returns the binding or throws for the first missing one.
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

public final class FragmentChannelsNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noChannelsTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentChannelsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noChannelsTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.noChannelsTitle = noChannelsTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_channels_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsNewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the missing view, checked title first
    // and list second.
    missingId: {
      id = R.id.no_channels_title;
      TextView noChannelsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noChannelsTitle == null) {
        break missingId;
      }

      // Lookups search only beneath the given root, so this layout's recycler_view is found
      // independently of any other tree using the same id.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after both children are found.
      return new FragmentChannelsNewBinding((ConstraintLayout) rootView, noChannelsTitle,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
