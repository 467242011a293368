/*
 * Ties the dialog_info_banner layout to typed fields: a close image, description and title texts,
 * a do-not-show-again checkbox and a go button. inflate() inflates without attaching, adds the
 * root to the parent only when asked, and passes it to bind(). bind() looks up the five views in a
 * fixed order and stops at the first missing one with a NullPointerException naming its id. A
 * binding exists only when all five views were found.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class DialogInfoBannerBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, since bind() casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final CheckBox doNotShowAgainCheckBox;

  @NonNull
  public final Button goButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind() calls this, after every view passed the null check.
   */
  private DialogInfoBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImageView, @NonNull TextView descriptionTextView, @NonNull CheckBox doNotShowAgainCheckBox, @NonNull Button goButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.descriptionTextView = descriptionTextView;
    this.doNotShowAgainCheckBox = doNotShowAgainCheckBox;
    this.goButton = goButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below instead of by the inflater, so bind() always receives the
    // layout's root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_info_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup leaves this block through break; only a complete set of views reaches
    // the return inside it.
    missingId: {
      // Assigned before the lookup so a break leaves this id for the error message.
      id = R.id.close_image_view;
      // Returns null when no descendant of rootView has this id.
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // The checkbox is required like the rest; a layout without it fails here.
      id = R.id.do_not_show_again_check_box;
      CheckBox doNotShowAgainCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowAgainCheckBox == null) {
        break missingId;
      }

      id = R.id.go_button;
      Button goButton = ViewBindings.findChildViewById(rootView, id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casting a root of any other type throws ClassCastException.
      return new DialogInfoBannerBinding((LinearLayout) rootView, closeImageView, descriptionTextView, doNotShowAgainCheckBox, goButton, titleTextView);
    }
    // Resolves the failing id to its resource name; an id unknown to the resources makes this call
    // throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
