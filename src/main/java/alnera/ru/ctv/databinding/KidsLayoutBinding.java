/*
 * Wraps the views of the kids_layout layout in a holder with one typed field per required view, so
 * callers avoid repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads, which both end in bind, or pass an already inflated root to bind. bind resolves each
 * child by id in a fixed order and throws on the first one that is missing, so a constructed
 * instance holds only non-null views. The root appears both through getRoot and as rootLayout.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class KidsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewChannel;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final ImageView imageViewPreview;

  /**
   * Same object as rootView, taken from the root instead of being found by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView textViewChannelName;

  @NonNull
  public final TextView textViewProgramName;

  private KidsLayoutBinding(@NonNull LinearLayout rootView, @NonNull CardView cardViewChannel,
      @NonNull ImageView channelIcon, @NonNull ImageView imageViewPreview,
      @NonNull LinearLayout rootLayout, @NonNull TextView textViewChannelName,
      @NonNull TextView textViewProgramName) {
    this.rootView = rootView;
    this.cardViewChannel = cardViewChannel;
    this.channelIcon = channelIcon;
    this.imageViewPreview = imageViewPreview;
    this.rootLayout = rootLayout;
    this.textViewChannelName = textViewChannelName;
    this.textViewProgramName = textViewProgramName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container resolves the root's layout params and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards lets parent provide layout params while
    // attachToParent decides attachment. parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.kids_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardView_channel;
      CardView cardViewChannel = ViewBindings.findChildViewById(rootView, id);
      if (cardViewChannel == null) {
        break missingId;
      }

      id = R.id.channelIcon;
      ImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.imageView_preview;
      ImageView imageViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreview == null) {
        break missingId;
      }

      // The root has to be a LinearLayout; otherwise this cast throws ClassCastException and the
      // later lookups are skipped.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.textView_channelName;
      TextView textViewChannelName = ViewBindings.findChildViewById(rootView, id);
      if (textViewChannelName == null) {
        break missingId;
      }

      id = R.id.textView_programName;
      TextView textViewProgramName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramName == null) {
        break missingId;
      }

      return new KidsLayoutBinding((LinearLayout) rootView, cardViewChannel, channelIcon,
          imageViewPreview, rootLayout, textViewChannelName, textViewProgramName);
    }
    // Only a break leads here, so id names the lookup that failed. For example, a missing
    // cardView_channel yields that id's full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
