/*
 * Holds the views of the item_quality layout: one image and two text views under a LinearLayout
 * root. Both inflate methods end in bind, which looks up the three children in a fixed order and
 * builds the object only when all exist. A missing child makes bind throw instead of returning, so
 * the public fields are never null on a returned object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class ItemQualityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewQuality;

  @NonNull
  public final TextView textViewAvailableBySubscription;

  @NonNull
  public final TextView textViewQuality;

  private ItemQualityBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewQuality,
      @NonNull TextView textViewAvailableBySubscription, @NonNull TextView textViewQuality) {
    this.rootView = rootView;
    this.imageViewQuality = imageViewQuality;
    this.textViewAvailableBySubscription = textViewAvailableBySubscription;
    this.textViewQuality = textViewQuality;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching is done by addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQualityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run image, then textViewAvailableBySubscription, then text_view_quality; for
    // example, if the image exists but textViewAvailableBySubscription does not, the break leaves
    // id set to that second view and text_view_quality is never searched.
    missingId: {
      id = R.id.imageViewQuality;
      ImageView imageViewQuality = ViewBindings.findChildViewById(rootView, id);
      if (imageViewQuality == null) {
        break missingId;
      }

      id = R.id.textViewAvailableBySubscription;
      TextView textViewAvailableBySubscription = ViewBindings.findChildViewById(rootView, id);
      if (textViewAvailableBySubscription == null) {
        break missingId;
      }

      id = R.id.text_view_quality;
      TextView textViewQuality = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuality == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemQualityBinding((LinearLayout) rootView, imageViewQuality,
          textViewAvailableBySubscription, textViewQuality);
    }
    // Resources.getResourceName gives the full package:type/entry name of the id, which goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
