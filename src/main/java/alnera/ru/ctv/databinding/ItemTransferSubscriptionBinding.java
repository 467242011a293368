/*
 * Holds the views of the item_transfer_subscription layout: a transfer button and a device-name
 * text view under a LinearLayout root. The inflate methods create the view tree and hand it to
 * bind, and bind may also be called directly on an existing tree. bind returns an object only
 * after finding both children, otherwise it throws naming the first absent one.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class ItemTransferSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonTransfer;

  @NonNull
  public final TextView textViewDeviceName;

  private ItemTransferSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonTransfer, @NonNull TextView textViewDeviceName) {
    this.rootView = rootView;
    this.buttonTransfer = buttonTransfer;
    this.textViewDeviceName = textViewDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransferSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransferSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; adding to it happens in the next step and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_transfer_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransferSubscriptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The button is looked up before the text view, so if both are absent the error names
    // buttonTransfer.
    missingId: {
      id = R.id.buttonTransfer;
      Button buttonTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransfer == null) {
        break missingId;
      }

      id = R.id.textViewDeviceName;
      TextView textViewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemTransferSubscriptionBinding((LinearLayout) rootView, buttonTransfer,
          textViewDeviceName);
    }
    // Reached only through a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
