/*
 * Binds the rectangle_channel_item_tv layout with the same thirteen child ids, field types and
 * lookup order as RectangleChannelItemBinding; only the inflated layout differs. Both inflate
 * overloads build the tree and defer to bind, which builds the immutable binding only when every
 * child is found. Otherwise bind throws a NullPointerException naming the first missing id. The
 * ConstraintLayout root is held twice, as the private rootView_ that getRoot returns and as the
 * public rootView field, and both refer to one object.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class RectangleChannelItemTvBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same view as the public rootView field; the underscore only
   * keeps the two names apart.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView archivePlayIcon;

  @NonNull
  public final TextView archiveTextView;

  @NonNull
  public final LinearLayout archiveView;

  @NonNull
  public final TextView channelNameTextView;

  @NonNull
  public final FrameLayout favContainer;

  @NonNull
  public final ImageView favImageView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView programTextView;

  @NonNull
  public final TextView programTimeTextView;

  /**
   * A ConstraintLayout helper found by id like the other children; its absence stops binding.
   */
  @NonNull
  public final Barrier rightActionsBarrier;

  /**
   * Filled by casting the root itself rather than by a lookup, because findChildViewById searches
   * only the root's descendants.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout timelineAndProgramTime;

  @NonNull
  public final FrameLayout timelineContainer;

  @NonNull
  public final View timelineView;

  private RectangleChannelItemTvBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView archivePlayIcon, @NonNull TextView archiveTextView,
      @NonNull LinearLayout archiveView, @NonNull TextView channelNameTextView,
      @NonNull FrameLayout favContainer, @NonNull ImageView favImageView,
      @NonNull ImageView iconImageView, @NonNull TextView programTextView,
      @NonNull TextView programTimeTextView, @NonNull Barrier rightActionsBarrier,
      @NonNull ConstraintLayout rootView, @NonNull LinearLayout timelineAndProgramTime,
      @NonNull FrameLayout timelineContainer, @NonNull View timelineView) {
    this.rootView_ = rootView_;
    this.archivePlayIcon = archivePlayIcon;
    this.archiveTextView = archiveTextView;
    this.archiveView = archiveView;
    this.channelNameTextView = channelNameTextView;
    this.favContainer = favContainer;
    this.favImageView = favImageView;
    this.iconImageView = iconImageView;
    this.programTextView = programTextView;
    this.programTimeTextView = programTimeTextView;
    this.rightActionsBarrier = rightActionsBarrier;
    this.rootView = rootView;
    this.timelineAndProgramTime = timelineAndProgramTime;
    this.timelineContainer = timelineContainer;
    this.timelineView = timelineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static RectangleChannelItemTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RectangleChannelItemTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attaching by the inflater, so bind gets the row's own root. Parent, when present, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.rectangle_channel_item_tv, parent, false);
    // Passing true for attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RectangleChannelItemTvBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting each id before its lookup lets a break carry the id of the view just missed. With
      // several views absent, this order decides which one is reported.
      id = R.id.archive_play_icon;
      ImageView archivePlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (archivePlayIcon == null) {
        break missingId;
      }

      id = R.id.archive_text_view;
      TextView archiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (archiveTextView == null) {
        break missingId;
      }

      id = R.id.archive_view;
      LinearLayout archiveView = ViewBindings.findChildViewById(rootView, id);
      if (archiveView == null) {
        break missingId;
      }

      id = R.id.channel_name_text_view;
      TextView channelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelNameTextView == null) {
        break missingId;
      }

      id = R.id.fav_container;
      FrameLayout favContainer = ViewBindings.findChildViewById(rootView, id);
      if (favContainer == null) {
        break missingId;
      }

      id = R.id.fav_image_view;
      ImageView favImageView = ViewBindings.findChildViewById(rootView, id);
      if (favImageView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.program_text_view;
      TextView programTextView = ViewBindings.findChildViewById(rootView, id);
      if (programTextView == null) {
        break missingId;
      }

      id = R.id.program_time_text_view;
      TextView programTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (programTimeTextView == null) {
        break missingId;
      }

      id = R.id.right_actions_barrier;
      Barrier rightActionsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rightActionsBarrier == null) {
        break missingId;
      }

      // Placed between lookups, so a non-ConstraintLayout root throws ClassCastException here,
      // after ten successful lookups and before the timeline ones. The value becomes the public
      // rootView field.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.timeline_and_program_time;
      LinearLayout timelineAndProgramTime = ViewBindings.findChildViewById(rootView, id);
      if (timelineAndProgramTime == null) {
        break missingId;
      }

      id = R.id.timeline_container;
      FrameLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.timeline_view;
      View timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      // The first cast fills the private rootView_ and the local rootView_ fills the public
      // rootView, so both fields end up holding the same root.
      return new RectangleChannelItemTvBinding((ConstraintLayout) rootView, archivePlayIcon,
          archiveTextView, archiveView, channelNameTextView, favContainer, favImageView,
          iconImageView, programTextView, programTimeTextView, rightActionsBarrier, rootView_,
          timelineAndProgramTime, timelineContainer, timelineView);
    }
    // Only a break reaches here. For example, if archive_view is missing, id holds
    // R.id.archive_view, and the message ends with its resource name of the form
    // package:id/archive_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
