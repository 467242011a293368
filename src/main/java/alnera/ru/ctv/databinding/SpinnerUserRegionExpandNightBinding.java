/*
 * Wraps spinner_user_region_expand_night, whose root is a lone TextView. No ids are looked up, so
 * bind can fail only on a null view or on a root of another type.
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

public final class SpinnerUserRegionExpandNightBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerUserRegionExpandNightBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerUserRegionExpandNightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerUserRegionExpandNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view the new TextView. If attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.spinner_user_region_expand_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerUserRegionExpandNightBinding bind(@NonNull View rootView) {
    // Turns a null argument into a NullPointerException named rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the layout root is not a TextView.
    return new SpinnerUserRegionExpandNightBinding((TextView) rootView);
  }
}
