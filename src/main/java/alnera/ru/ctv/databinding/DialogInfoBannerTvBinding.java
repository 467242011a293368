/*
 * Ties the dialog_info_banner_tv layout to typed fields: a scroll view, description and title
 * texts, a do-not-show-again checkbox, and go and skip buttons. Unlike the non-TV banner binding,
 * it has a skip button and scroll view and no close image. inflate() builds the tree and defers to
 * bind(), which checks the six views in a fixed order and throws a NullPointerException naming the
 * first missing id. The root is cast to LinearLayout.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class DialogInfoBannerTvBinding implements ViewBinding {
  /**
   * Exposed through getRoot() for placing the dialog's content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final CheckBox doNotShowAgainCheckBox;

  @NonNull
  public final Button goButton;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private; bind() is the only caller, after checking every view.
   */
  private DialogInfoBannerTvBinding(@NonNull LinearLayout rootView, @NonNull ScrollView contentScrollView, @NonNull TextView descriptionTextView, @NonNull CheckBox doNotShowAgainCheckBox, @NonNull Button goButton, @NonNull Button skipButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.descriptionTextView = descriptionTextView;
    this.doNotShowAgainCheckBox = doNotShowAgainCheckBox;
    this.goButton = goButton;
    this.skipButton = skipButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBannerTvBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBannerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the root handed to bind() is the layout's top view even when
    // attachToParent is true. In that case it is added to parent afterwards, and parent must not
    // be null.
    View root = inflater.inflate(R.layout.dialog_info_banner_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBannerTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a missing view, break leaves this block with id naming that view, and the code below
    // turns it into an exception. Finding all six returns from inside the block.
    missingId: {
      // Set before each lookup so a failure reports the right view.
      id = R.id.content_scroll_view;
      // Searched among rootView's descendants only.
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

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

      // Checked after the go button; if both are missing, the message names the go button.
      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogInfoBannerTvBinding((LinearLayout) rootView, contentScrollView, descriptionTextView, doNotShowAgainCheckBox, goButton, skipButton, titleTextView);
    }
    // Turns the failing numeric id into its resource name for the message; this throws if the id
    // is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
