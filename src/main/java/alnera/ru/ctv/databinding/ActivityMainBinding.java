/*
 * Binds the views of the activity_main layout to typed fields. inflate loads the layout detached,
 * adds it to the parent if asked, and hands the root to bind. bind looks up each required child by
 * ID and builds the binding only if all are found; otherwise it throws NullPointerException naming
 * the first missing ID. The root view is exposed twice, through getRoot and as mainRoot.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout epgFragmentContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final RelativeLayout standaloneAdContainer;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout epgFragmentContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull ConstraintLayout mainRoot, @NonNull RelativeLayout standaloneAdContainer) {
    this.rootView = rootView;
    this.epgFragmentContainer = epgFragmentContainer;
    this.fragmentContainer = fragmentContainer;
    this.mainRoot = mainRoot;
    this.standaloneAdContainer = standaloneAdContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still gives the root the parent's layout params, and
    // attaching by hand keeps the inflated view, not the parent, as the value passed to bind.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any break skips the constructor and falls through to the throw after the block; reaching the
    // return means every lookup found its view.
    missingId: {
      id = R.id.epg_fragment_container;
      FrameLayout epgFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (epgFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // mainRoot is the root view itself, cast without a lookup, so the root passed to bind must
      // be a ConstraintLayout or a ClassCastException follows.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.standalone_ad_container;
      RelativeLayout standaloneAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (standaloneAdContainer == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, epgFragmentContainer,
          fragmentContainer, mainRoot, standaloneAdContainer);
    }
    // Turns the numeric ID into its resource name, such as the package, type and entry name, so
    // the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
