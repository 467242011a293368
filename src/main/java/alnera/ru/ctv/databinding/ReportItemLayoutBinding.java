/*
 * Binds report_item_layout, a LinearLayout root holding one CheckBox with id issue_check_box.
 * inflate creates the tree and bind looks up that CheckBox. If it is absent, bind throws a
 * NullPointerException carrying the id's resource name.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class ReportItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The item's only child reference. Each inflate or bind call yields a separate binding tied to
   * its own tree, so one binding exists per inflated item.
   */
  @NonNull
  public final CheckBox issueCheckBox;

  private ReportItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox issueCheckBox) {
    this.rootView = rootView;
    this.issueCheckBox = issueCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the new item root rather than the parent. Attaching happens
    // afterwards through addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.report_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.issue_check_box;
      CheckBox issueCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (issueCheckBox == null) {
        break missingId;
      }

      // Reached only when issue_check_box was found. A root of another type throws
      // ClassCastException at the cast.
      return new ReportItemLayoutBinding((LinearLayout) rootView, issueCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
