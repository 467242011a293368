/*
 * Binds the bad_estimate_dialog_night layout to the same four typed fields as the day dialog
 * binding, because the two layouts share the cancelEstimate, emailEstimate, sendEstimate and
 * textEstimate IDs. inflate loads the layout detached, optionally attaches it, and passes the root
 * to bind. bind checks each child in order and builds the binding only when all four exist;
 * otherwise it throws NullPointerException with the first missing ID's resource name.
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

public final class BadEstimateDialogNightBinding implements ViewBinding {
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

  private BadEstimateDialogNightBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelEstimate, @NonNull EditText emailEstimate,
      @NonNull Button sendEstimate, @NonNull EditText textEstimate) {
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
  public static BadEstimateDialogNightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadEstimateDialogNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated view, not the parent, comes back; attaching
    // happens on the next line only when requested.
    View root = inflater.inflate(R.layout.bad_estimate_dialog_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadEstimateDialogNightBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this block with id unchanged, so the ID of the failing lookup
    // is the one reported after it.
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

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new BadEstimateDialogNightBinding((LinearLayout) rootView, cancelEstimate,
          emailEstimate, sendEstimate, textEstimate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
