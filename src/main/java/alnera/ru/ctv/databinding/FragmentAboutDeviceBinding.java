/*
 * Gives typed, direct access to the views of the fragment_about_device layout. inflate builds the
 * view tree from that layout and passes its root to bind, which looks up each required child by id
 * and hands them, with the root, to the private constructor. bind can also be called on a tree
 * inflated elsewhere. Either path ends in an instance whose fields are all set, or in a
 * NullPointerException naming the first id that could not be found.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class FragmentAboutDeviceBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores the same object in mainRoot as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final TextView deviceModelTextView;

  @NonNull
  public final TextView deviseIdTextView;

  /**
   * Not found by id: bind casts the root itself, so this field and rootView refer to one view.
   */
  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final TextView nextPaymentDateTextView;

  @NonNull
  public final TextView paymentEmailTextView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView uidTextView;

  @NonNull
  public final TextView versionAppTextView;

  private FragmentAboutDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonBack,
      @NonNull TextView deviceModelTextView, @NonNull TextView deviseIdTextView,
      @NonNull LinearLayout mainRoot, @NonNull TextView nextPaymentDateTextView,
      @NonNull TextView paymentEmailTextView, @NonNull TextView textViewTitle,
      @NonNull LinearLayout toolbar, @NonNull TextView uidTextView,
      @NonNull TextView versionAppTextView) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.deviceModelTextView = deviceModelTextView;
    this.deviseIdTextView = deviseIdTextView;
    this.mainRoot = mainRoot;
    this.nextPaymentDateTextView = nextPaymentDateTextView;
    this.paymentEmailTextView = paymentEmailTextView;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.uidTextView = uidTextView;
    this.versionAppTextView = versionAppTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached anywhere and no layout params are built for it from
    // a container, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attachment is
    // always left to the addView call below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_about_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup so a break reports the view that failed; checks run
      // in this order and stop at the first gap.
      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.device_model_text_view;
      TextView deviceModelTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelTextView == null) {
        break missingId;
      }

      id = R.id.devise_id_text_view;
      TextView deviseIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviseIdTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException rather than with
      // the missing-view message.
      LinearLayout mainRoot = (LinearLayout) rootView;

      id = R.id.next_payment_date_text_view;
      TextView nextPaymentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentDateTextView == null) {
        break missingId;
      }

      id = R.id.payment_email_text_view;
      TextView paymentEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentEmailTextView == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uid_text_view;
      TextView uidTextView = ViewBindings.findChildViewById(rootView, id);
      if (uidTextView == null) {
        break missingId;
      }

      id = R.id.version_app_text_view;
      TextView versionAppTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionAppTextView == null) {
        break missingId;
      }

      return new FragmentAboutDeviceBinding((LinearLayout) rootView, buttonBack, deviceModelTextView,
          deviseIdTextView, mainRoot, nextPaymentDateTextView, paymentEmailTextView,
          textViewTitle, toolbar, uidTextView, versionAppTextView);
    }
    // getResourceName maps the numeric id back to its package:type/name form, so a missing
    // uid_text_view shows up in the message as id/uid_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
