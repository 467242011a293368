/*
 * Gives typed field access to the views of the channel_item layout so callers need not look them
 * up by id. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * each required child in a fixed order, then calls the private constructor, which only stores the
 * views it was given. If any required id is missing, bind throws and names that id, so a usable
 * binding never holds a null field.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final TextView channelEpg;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelTime;

  @NonNull
  public final ImageView imageStar;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout timeLine;

  @NonNull
  public final LinearLayout timeLineLayout;

  private ChannelItemBinding(@NonNull RelativeLayout rootView_,
      @NonNull TextView channelEpg, @NonNull ImageView channelImage, @NonNull TextView channelName,
      @NonNull TextView channelTime, @NonNull ImageView imageStar,
      @NonNull RelativeLayout rootView, @NonNull LinearLayout timeLine,
      @NonNull LinearLayout timeLineLayout) {
    this.rootView_ = rootView_;
    this.channelEpg = channelEpg;
    this.channelImage = channelImage;
    this.channelName = channelName;
    this.channelTime = channelTime;
    this.imageStar = imageStar;
    this.rootView = rootView;
    this.timeLine = timeLine;
    this.timeLineLayout = timeLineLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent but
    // leaves attaching to the check below. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id last looked up, so a break leaves it pointing at the first missing
    // view. For example, if channelName is absent, id equals R.id.channelName when control reaches
    // the message below.
    missingId: {
      id = R.id.channelEpg;
      TextView channelEpg = ViewBindings.findChildViewById(rootView, id);
      if (channelEpg == null) {
        break missingId;
      }

      id = R.id.channelImage;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channelTime;
      TextView channelTime = ViewBindings.findChildViewById(rootView, id);
      if (channelTime == null) {
        break missingId;
      }

      id = R.id.imageStar;
      ImageView imageStar = ViewBindings.findChildViewById(rootView, id);
      if (imageStar == null) {
        break missingId;
      }

      // The cast happens after the first five lookups succeed. A root that is not a RelativeLayout
      // throws ClassCastException here instead of taking the missing-id path.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.timeLine;
      LinearLayout timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = R.id.timeLineLayout;
      LinearLayout timeLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLineLayout == null) {
        break missingId;
      }

      return new ChannelItemBinding((RelativeLayout) rootView, channelEpg, channelImage, channelName,
          channelTime, imageStar, rootView_, timeLine, timeLineLayout);
    }
    // Converts the numeric id to its full resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
