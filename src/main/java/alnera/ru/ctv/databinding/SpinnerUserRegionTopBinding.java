/*
 * Wraps spinner_user_region_top, a layout made of a single TextView root. bind does no id lookups
 * and only checks for null and casts.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alnera.ru.ctv.R;

public final class SpinnerUserRegionTopBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerUserRegionTopBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerUserRegionTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerUserRegionTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must not attach here, or it would return the parent and the TextView cast in
    // bind would fail.
    View root = inflater.inflate(R.layout.spinner_user_region_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerUserRegionTopBinding bind(@NonNull View rootView) {
    // Rejects a null view explicitly, since @NonNull is only an annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    return new SpinnerUserRegionTopBinding((TextView) rootView);
  }
}
