/*
 * Binds the channel_icon_recycler_root layout, an icon, a star image and a card background inside
 * a LinearLayout, to typed fields. inflate builds the root detached, attaches it on request, and
 * calls bind. bind looks up the three children in order and stops at the first missing one with a
 * NullPointerException naming it. rootLayout is the root itself, so it and getRoot return the same
 * view.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class ChannelIconRecyclerRootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final ImageView channelStar;

  @NonNull
  public final CardView relativeBackground;

  @NonNull
  public final LinearLayout rootLayout;

  private ChannelIconRecyclerRootBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView channelIcon, @NonNull ImageView channelStar,
      @NonNull CardView relativeBackground, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.channelIcon = channelIcon;
    this.channelStar = channelStar;
    this.relativeBackground = relativeBackground;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelIconRecyclerRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelIconRecyclerRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives the inflated view itself; parent, if
    // given, only supplies layout params unless attachToParent is true.
    View root = inflater.inflate(R.layout.channel_icon_recycler_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelIconRecyclerRootBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from here means one of the three lookups failed, and id holds the ID that failed.
    missingId: {
      id = R.id.channelIcon;
      ImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.channelStar;
      ImageView channelStar = ViewBindings.findChildViewById(rootView, id);
      if (channelStar == null) {
        break missingId;
      }

      id = R.id.relativeBackground;
      CardView relativeBackground = ViewBindings.findChildViewById(rootView, id);
      if (relativeBackground == null) {
        break missingId;
      }

      // rootLayout needs no lookup because it is the root view; bind therefore requires a
      // LinearLayout root, or this cast throws ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ChannelIconRecyclerRootBinding((LinearLayout) rootView, channelIcon, channelStar,
          relativeBackground, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
