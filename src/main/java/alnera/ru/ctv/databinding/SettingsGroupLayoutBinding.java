/*
 * Wraps the settings_group_layout root, a LinearLayout, without looking up any child views. The
 * binding only gives typed access to that root through getRoot.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alnera.ru.ctv.R;

public final class SettingsGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SettingsGroupLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflated LinearLayout, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.settings_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsGroupLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time. A null root is rejected here with a
    // NullPointerException carrying the parameter name instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new SettingsGroupLayoutBinding((LinearLayout) rootView);
  }
}
