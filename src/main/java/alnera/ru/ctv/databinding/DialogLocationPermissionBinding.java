/*
 * Gives typed access to the views of the dialog_location_permission layout: a LinearLayout root
 * with an allow button, a disallow button, an icon and a permission text. Both inflate overloads
 * end in bind, and bind can also be called on a root inflated elsewhere. bind resolves the four
 * children by id and stops at the first one it cannot find. The fields are final and are set once
 * in the private constructor, which only bind calls.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class DialogLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonLocationAllow;

  @NonNull
  public final Button buttonLocationDisallow;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewPermissionText;

  private DialogLocationPermissionBinding(@NonNull LinearLayout rootView, @NonNull Button buttonLocationAllow, @NonNull Button buttonLocationDisallow, @NonNull ImageView imageViewIcon, @NonNull TextView textViewPermissionText) {
    this.rootView = rootView;
    this.buttonLocationAllow = buttonLocationAllow;
    this.buttonLocationDisallow = buttonLocationDisallow;
    this.imageViewIcon = imageViewIcon;
    this.textViewPermissionText = textViewPermissionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is left detached and the caller must place getRoot() into a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater, so parent only supplies layout params here.
    // Attaching is done by the addView below, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup, so a break leaves it at the first absent view. For example,
    // if the allow button exists but the disallow button does not, id ends as
    // R.id.button_location_disallow, and the icon and text are never looked up.
    missingId: {
      id = R.id.button_location_allow;
      Button buttonLocationAllow = ViewBindings.findChildViewById(rootView, id);
      if (buttonLocationAllow == null) {
        break missingId;
      }

      id = R.id.button_location_disallow;
      Button buttonLocationDisallow = ViewBindings.findChildViewById(rootView, id);
      if (buttonLocationDisallow == null) {
        break missingId;
      }

      id = R.id.image_view_icon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.text_view_permission_text;
      TextView textViewPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionText == null) {
        break missingId;
      }

      return new DialogLocationPermissionBinding((LinearLayout) rootView, buttonLocationAllow, buttonLocationDisallow, imageViewIcon, textViewPermissionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
