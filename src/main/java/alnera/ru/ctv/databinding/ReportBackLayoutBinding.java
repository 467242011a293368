/*
 * Binds the report_back_layout layout, a FrameLayout root with one required back button. Both
 * inflate overloads build the tree and pass its root to bind, which finds back_button among the
 * root's descendants. It returns an immutable binding, or throws a NullPointerException naming
 * R.id.back_button when the button is missing.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class ReportBackLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button backButton;

  private ReportBackLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button backButton) {
    this.rootView = rootView;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the layout's root. Parent only gives layout
    // params, and attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.report_back_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBackLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a FrameLayout.
      return new ReportBackLayoutBinding((FrameLayout) rootView, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
