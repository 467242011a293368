/*
 * Exposes the thirteen required views of the fragment_channels layout as typed fields beneath a
 * ConstraintLayout root. The no-parent inflate overload delegates to the three-argument one. That
 * overload inflates the layout, optionally attaches it, and passes the root to bind. bind looks up
 * every child in a fixed order and throws on the first one absent, so a returned binding has all
 * thirteen fields set. Only bind creates instances, because the constructor is private and simply
 * stores its arguments.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class FragmentChannelsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bannersLinearLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView favouritesButton;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final LinearLayout linearLayoutMenuOrientation;

  @NonNull
  public final Button reconnectButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button reportButton;

  /**
   * This is the AndroidX AppCompat SearchView. The view with id search_view must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ScrollView sidebarScrollView;

  /**
   * Also the AppCompat class, so a framework android.widget.Toolbar under this id would fail the
   * cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView trashCan;

  private FragmentChannelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bannersLinearLayout, @NonNull View dividerView,
      @NonNull ImageView favouritesButton, @NonNull LinearLayout infoContainer,
      @NonNull TextView infoTextView, @NonNull LinearLayout linearLayoutMenuOrientation,
      @NonNull Button reconnectButton, @NonNull RecyclerView recyclerView,
      @NonNull Button reportButton, @NonNull SearchView searchView,
      @NonNull ScrollView sidebarScrollView, @NonNull Toolbar toolbar,
      @NonNull ImageView trashCan) {
    this.rootView = rootView;
    this.bannersLinearLayout = bannersLinearLayout;
    this.dividerView = dividerView;
    this.favouritesButton = favouritesButton;
    this.infoContainer = infoContainer;
    this.infoTextView = infoTextView;
    this.linearLayoutMenuOrientation = linearLayoutMenuOrientation;
    this.reconnectButton = reconnectButton;
    this.recyclerView = recyclerView;
    this.reportButton = reportButton;
    this.searchView = searchView;
    this.sidebarScrollView = sidebarScrollView;
    this.toolbar = toolbar;
    this.trashCan = trashCan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens only through the addView below. That
    // call throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order and id keeps the one last tried. If both toolbar and
    // trash_can are missing, only toolbar is reported, because the block is left at the first
    // failure.
    missingId: {
      id = R.id.banners_linear_layout;
      LinearLayout bannersLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannersLinearLayout == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.favourites_button;
      ImageView favouritesButton = ViewBindings.findChildViewById(rootView, id);
      if (favouritesButton == null) {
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

      id = R.id.linear_layout_menu_orientation;
      LinearLayout linearLayoutMenuOrientation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuOrientation == null) {
        break missingId;
      }

      id = R.id.reconnect_button;
      Button reconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (reconnectButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.report_button;
      Button reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      // The lookup result is cast to the appcompat SearchView on this assignment, which is where a
      // mismatched widget class would surface.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.sidebar_scroll_view;
      ScrollView sidebarScrollView = ViewBindings.findChildViewById(rootView, id);
      if (sidebarScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trash_can;
      ImageView trashCan = ViewBindings.findChildViewById(rootView, id);
      if (trashCan == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed. A missing child is therefore
      // always reported before a wrong root class causes ClassCastException.
      return new FragmentChannelsBinding((ConstraintLayout) rootView, bannersLinearLayout,
          dividerView, favouritesButton, infoContainer, infoTextView,
          linearLayoutMenuOrientation, reconnectButton, recyclerView, reportButton, searchView,
          sidebarScrollView, toolbar, trashCan);
    }
    // getResourceName gives the full resource name of the failing id, so the message identifies
    // the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
