/*
 * Binds the dialog_vpn_blocking layout, whose root is a FrameLayout holding a cancel button, a
 * LinearLayout content container, title and description text views and a VPN icon. Both inflate
 * overloads funnel into bind. bind resolves each child by id in the order listed and throws
 * NullPointerException naming the first id it cannot find. Unlike the dialogs built on a
 * LinearLayout root, getRoot here returns the FrameLayout type.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class DialogVpnBlockingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView vpnIconImageView;

  private DialogVpnBlockingBinding(@NonNull FrameLayout rootView, @NonNull Button cancelButton, @NonNull LinearLayout contentContainer, @NonNull TextView descriptionTextView, @NonNull TextView titleTextView, @NonNull ImageView vpnIconImageView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contentContainer = contentContainer;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
    this.vpnIconImageView = vpnIconImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVpnBlockingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVpnBlockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vpn_blocking, parent, false);
    // addView is reached only when attaching was requested; with a null parent this call throws,
    // so attachToParent true needs a real ViewGroup.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVpnBlockingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Each lookup searches below rootView at any depth, so a view nested inside this container
      // is found the same way as a direct child.
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.vpn_icon_image_view;
      ImageView vpnIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (vpnIconImageView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the layout root to be a
      // FrameLayout.
      return new DialogVpnBlockingBinding((FrameLayout) rootView, cancelButton, contentContainer, descriptionTextView, titleTextView, vpnIconImageView);
    }
    // id still holds the constant that failed, e.g. R.id.title_text_view when only the title is
    // absent, and getResourceName turns it into a readable <package>:id/title_text_view name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
