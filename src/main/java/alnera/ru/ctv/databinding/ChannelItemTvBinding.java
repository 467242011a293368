/*
 * Binds the channel_item_tv layout with the same field set and the same required ids as the
 * channel_item binding. Only the inflated layout resource differs. inflate builds the tree and
 * hands its root to bind. bind checks each child id in order and either constructs the binding or
 * throws for the first id it cannot find.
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

public final class ChannelItemTvBinding implements ViewBinding {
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

  private ChannelItemTvBinding(@NonNull RelativeLayout rootView_, @NonNull TextView channelEpg,
      @NonNull ImageView channelImage, @NonNull TextView channelName,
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
  public static ChannelItemTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument supplies layout params even though attachment is deferred. With
    // attachToParent true and a null parent, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.channel_item_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelItemTvBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup a single exit. id keeps the last id tried; if
    // imageStar is missing, the message is built from R.id.imageStar.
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

      // This cast runs before the timeLine and timeLineLayout lookups. A root of another class
      // therefore fails with ClassCastException, even when a later id is also missing.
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

      // The first and seventh constructor arguments are the same RelativeLayout, which makes
      // getRoot() and rootView interchangeable.
      return new ChannelItemTvBinding((RelativeLayout) rootView, channelEpg, channelImage,
          channelName, channelTime, imageStar, rootView_, timeLine, timeLineLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
