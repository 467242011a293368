/*
 * Binds the views of the fragment_channel_list layout, whose root is a ConstraintLayout. inflate
 * produces the tree and bind looks up eight children by id, in field order, before building the
 * instance; unlike bindings with a mainRoot field, no field here aliases the root. A missing child
 * ends bind with a NullPointerException naming its id.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;
import alnera.ru.ctv.ui.utils.recyclerView.ScrollKeyThrottlingRecyclerView;

public final class FragmentChannelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final Button reconnectButton;

  /**
   * Typed as ScrollKeyThrottlingRecyclerView, so the view at recycler_view must be of that class
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final ScrollKeyThrottlingRecyclerView recyclerView;

  @NonNull
  public final Button reportButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshChannelsLayout;

  @NonNull
  public final ImageView trashCan;

  private FragmentChannelListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoriesRecyclerView, @NonNull LinearLayout infoContainer,
      @NonNull TextView infoTextView, @NonNull Button reconnectButton,
      @NonNull ScrollKeyThrottlingRecyclerView recyclerView, @NonNull Button reportButton,
      @NonNull SwipeRefreshLayout swipeRefreshChannelsLayout, @NonNull ImageView trashCan) {
    this.rootView = rootView;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.infoContainer = infoContainer;
    this.infoTextView = infoTextView;
    this.reconnectButton = reconnectButton;
    this.recyclerView = recyclerView;
    this.reportButton = reportButton;
    this.swipeRefreshChannelsLayout = swipeRefreshChannelsLayout;
    this.trashCan = trashCan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachment happens through addView below, which
    // assumes parent is non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws with the root already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentChannelListBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup; the first null breaks out with that id still set, and
      // later views are never checked.
      id = R.id.categories_recycler_view;
      RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_text_view;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.reconnect_button;
      Button reconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (reconnectButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ScrollKeyThrottlingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.report_button;
      Button reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_channels_layout;
      // swipe_refresh_channels_layout is looked up like any other child, so it must be a
      // descendant of the root, not the root itself.
      SwipeRefreshLayout swipeRefreshChannelsLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshChannelsLayout == null) {
        break missingId;
      }

      id = R.id.trash_can;
      ImageView trashCan = ViewBindings.findChildViewById(rootView, id);
      if (trashCan == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the only check on the root's type; any other root class
      // throws ClassCastException here.
      return new FragmentChannelListBinding((ConstraintLayout) rootView, categoriesRecyclerView,
          infoContainer, infoTextView, reconnectButton, recyclerView, reportButton,
          swipeRefreshChannelsLayout, trashCan);
    }
    // Converts the int id to its resource name, so a missing trash_can is reported as
    // id/trash_can.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
