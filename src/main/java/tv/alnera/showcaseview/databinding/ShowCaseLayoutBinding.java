/*
 * Binds the show_case_layout resource to typed fields: the ConstraintLayout root and its
 * RelativeLayout child relativeRootView. inflate creates the view tree, and bind looks up the
 * child and throws when it is absent.
 */
package tv.alnera.showcaseview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tv.alnera.showcaseview.R;

public final class ShowCaseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout relativeRootView;

  private ShowCaseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout relativeRootView) {
    this.rootView = rootView;
    this.relativeRootView = relativeRootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowCaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowCaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout's own root. When attachToParent
    // is true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.show_case_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowCaseLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to the error path. A found view returns at
    // once, with the root cast to ConstraintLayout.
    missingId: {
      id = R.id.relativeRootView;
      RelativeLayout relativeRootView = ViewBindings.findChildViewById(rootView, id);
      if (relativeRootView == null) {
        break missingId;
      }

      return new ShowCaseLayoutBinding((ConstraintLayout) rootView, relativeRootView);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
