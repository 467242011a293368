/*
 * Binds the bad_estimate_dialog layout, with two text fields and cancel and send buttons, to typed
 * fields. inflate builds the root detached, adds it to the parent only when asked, and passes it
 * to bind. bind looks up the four children in a fixed order and constructs the binding only if all
 * of them are present. The first missing ID ends the lookups and is reported by resource name in a
 * NullPointerException.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class BadEstimateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelEstimate;

  @NonNull
  public final EditText emailEstimate;

  @NonNull
  public final Button sendEstimate;

  @NonNull
  public final EditText textEstimate;

  private BadEstimateDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelEstimate,
      @NonNull EditText emailEstimate, @NonNull Button sendEstimate,
      @NonNull EditText textEstimate) {
    this.rootView = rootView;
    this.cancelEstimate = cancelEstimate;
    this.emailEstimate = emailEstimate;
    this.sendEstimate = sendEstimate;
    this.textEstimate = textEstimate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadEstimateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadEstimateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand, so the parent only lends layout params
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.bad_estimate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadEstimateDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from this block means a lookup returned null; id then still holds that lookup's ID
    // for the message below.
    missingId: {
      id = R.id.cancelEstimate;
      Button cancelEstimate = ViewBindings.findChildViewById(rootView, id);
      if (cancelEstimate == null) {
        break missingId;
      }

      id = R.id.emailEstimate;
      EditText emailEstimate = ViewBindings.findChildViewById(rootView, id);
      if (emailEstimate == null) {
        break missingId;
      }

      id = R.id.sendEstimate;
      Button sendEstimate = ViewBindings.findChildViewById(rootView, id);
      if (sendEstimate == null) {
        break missingId;
      }

      id = R.id.textEstimate;
      EditText textEstimate = ViewBindings.findChildViewById(rootView, id);
      if (textEstimate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so binding a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new BadEstimateDialogBinding((LinearLayout) rootView, cancelEstimate, emailEstimate,
          sendEstimate, textEstimate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
