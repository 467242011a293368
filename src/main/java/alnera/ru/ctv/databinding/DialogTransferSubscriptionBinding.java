/*
 * Holds typed references to the views of the dialog_transfer_subscription layout: a LinearLayout
 * root with a transfer button, a close image button, title and description text views and a
 * traffic check box. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up the five children in the order written and fails on the first missing one. Callers
 * reach the views only through the public final fields and getRoot.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class DialogTransferSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonTransferSubscription;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final CheckBox trafficCheckBox;

  private DialogTransferSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull Button buttonTransferSubscription, @NonNull ImageButton closeButton, @NonNull TextView textViewDescription, @NonNull TextView textViewTitle, @NonNull CheckBox trafficCheckBox) {
    this.rootView = rootView;
    this.buttonTransferSubscription = buttonTransferSubscription;
    this.closeButton = closeButton;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
    this.trafficCheckBox = trafficCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTransferSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container: the root gets no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTransferSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards means bind always receives
    // the layout root itself, not the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.dialog_transfer_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTransferSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.button_transfer_subscription;
      Button buttonTransferSubscription = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransferSubscription == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.trafficCheckBox;
      CheckBox trafficCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trafficCheckBox == null) {
        break missingId;
      }

      // The unchecked cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogTransferSubscriptionBinding((LinearLayout) rootView, buttonTransferSubscription, closeButton, textViewDescription, textViewTitle, trafficCheckBox);
    }
    // getResourceName yields the package:type/entry form, so a layout lacking the check box gives
    // "Missing required view with ID: <package>:id/trafficCheckBox".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
