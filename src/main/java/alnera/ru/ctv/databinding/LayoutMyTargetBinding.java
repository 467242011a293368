/*
 * Holds the views of the layout_my_target layout: three buttons, two text views and a
 * RelativeLayout video container inside a RelativeLayout root. The inflate methods build the tree
 * and pass it to bind, which looks up six children in order and throws on the first one it cannot
 * find. rootContainer is not looked up; it is the root itself, so it and getRoot return the same
 * object.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class LayoutMyTargetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button learnMoreButton;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView timeLeftTextView;

  @NonNull
  public final TextView timeToSkipTextView;

  @NonNull
  public final RelativeLayout videoContainer;

  private LayoutMyTargetBinding(@NonNull RelativeLayout rootView,
      @NonNull Button learnMoreButton, @NonNull Button purchaseButton,
      @NonNull RelativeLayout rootContainer, @NonNull Button skipButton,
      @NonNull TextView timeLeftTextView, @NonNull TextView timeToSkipTextView,
      @NonNull RelativeLayout videoContainer) {
    this.rootView = rootView;
    this.learnMoreButton = learnMoreButton;
    this.purchaseButton = purchaseButton;
    this.rootContainer = rootContainer;
    this.skipButton = skipButton;
    this.timeLeftTextView = timeLeftTextView;
    this.timeToSkipTextView = timeToSkipTextView;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens through addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_my_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyTargetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Children are searched as learn_more, purchase, skip, time_left, time_to_skip and then
    // video_container, and the first one missing is the one reported.
    missingId: {
      id = R.id.learn_more_button;
      Button learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      // This cast runs after the two button lookups, so a root that is not a RelativeLayout but
      // also lacks learn_more_button gets the missing-view error, not ClassCastException.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.time_left_text_view;
      TextView timeLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftTextView == null) {
        break missingId;
      }

      id = R.id.time_to_skip_text_view;
      TextView timeToSkipTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeToSkipTextView == null) {
        break missingId;
      }

      id = R.id.video_container;
      // The found view is cast to RelativeLayout on assignment, so a video_container of another
      // type throws ClassCastException.
      RelativeLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // rootView and rootContainer are the same object, so getRoot and rootContainer refer to one
      // view.
      return new LayoutMyTargetBinding((RelativeLayout) rootView, learnMoreButton, purchaseButton,
          rootContainer, skipButton, timeLeftTextView, timeToSkipTextView, videoContainer);
    }
    // Reached only through a break, with id naming the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
