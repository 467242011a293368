/*
 * Wraps spinner_user_region_top_night, whose whole layout is one TextView root. bind has no child
 * ids to find, so the only checks are the null test and the cast.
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

public final class SpinnerUserRegionTopNightBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerUserRegionTopNightBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerUserRegionTopNightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerUserRegionTopNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the TextView rather than the parent because attach is false. addView then needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_user_region_top_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerUserRegionTopNightBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException with the parameter name instead of a
    // later failure.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    return new SpinnerUserRegionTopNightBinding((TextView) rootView);
  }
}
