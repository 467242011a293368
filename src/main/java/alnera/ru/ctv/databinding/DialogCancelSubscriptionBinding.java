/*
 * Connects code to the dialog_cancel_subscription layout: a ScrollView root with two required
 * buttons and two required text views. inflate builds the view tree and hands it to bind. bind
 * looks the four views up in field order, and the first one not found stops the search and throws
 * a NullPointerException naming it. Otherwise the binding keeps final references to all four views
 * plus the root, and getRoot returns that root for display.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class DialogCancelSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCancelSubscription;

  @NonNull
  public final Button buttonSaveSubscription;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so every instance comes from bind with all four views already known to be non-null.
   */
  private DialogCancelSubscriptionBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonCancelSubscription, @NonNull Button buttonSaveSubscription,
      @NonNull TextView textViewDescription, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancelSubscription = buttonCancelSubscription;
    this.buttonSaveSubscription = buttonSaveSubscription;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. A non-null parent still supplies
    // its layout params, and attaching happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_cancel_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in order, and each sets id first. If buttonSaveSubscription and
    // textViewTitle were both absent, only buttonSaveSubscription would be named, because the
    // search stops at the first gap.
    missingId: {
      id = R.id.buttonCancelSubscription;
      Button buttonCancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelSubscription == null) {
        break missingId;
      }

      id = R.id.buttonSaveSubscription;
      Button buttonSaveSubscription = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveSubscription == null) {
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

      // The root is cast to ScrollView. A root of another type throws ClassCastException here,
      // even though every lookup succeeded.
      return new DialogCancelSubscriptionBinding((ScrollView) rootView, buttonCancelSubscription,
          buttonSaveSubscription, textViewDescription, textViewTitle);
    }
    // Turns the failing numeric id back into its resource name, so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
