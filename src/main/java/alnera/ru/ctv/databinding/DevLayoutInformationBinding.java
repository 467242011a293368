/*
 * Connects code to the dev_layout_information layout, whose LinearLayout root holds a single
 * required TextView. inflate creates the views and passes the root to bind. bind finds the text
 * view below the root and wraps both in the binding, or throws NullPointerException naming the
 * missing id.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class DevLayoutInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDevInformation;

  private DevLayoutInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textDevInformation) {
    this.rootView = rootView;
    this.textDevInformation = textDevInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevLayoutInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevLayoutInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root. Adding it to parent happens
    // next, only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dev_layout_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevLayoutInformationBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup returns null, the break skips the return and reaches the error path with id
    // still holding text_dev_information.
    missingId: {
      id = R.id.text_dev_information;
      TextView textDevInformation = ViewBindings.findChildViewById(rootView, id);
      if (textDevInformation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new DevLayoutInformationBinding((LinearLayout) rootView, textDevInformation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
