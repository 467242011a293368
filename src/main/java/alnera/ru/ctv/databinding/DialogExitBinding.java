/*
 * Ties the dialog_exit layout to typed fields for the exit and stay buttons and the description
 * and title texts. inflate() always goes through bind(), which looks up each view by id in a fixed
 * order. The first one absent stops the lookup with a NullPointerException naming its resource.
 * The root must be a LinearLayout because bind() casts it. Instances are only made by bind(),
 * since the constructor is private.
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

public final class DialogExitBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonExitApp;

  @NonNull
  public final Button buttonStayInApp;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Stores views bind() has already checked for null.
   */
  private DialogExitBinding(@NonNull LinearLayout rootView, @NonNull Button buttonExitApp, @NonNull Button buttonStayInApp, @NonNull TextView textViewDescription, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonExitApp = buttonExitApp;
    this.buttonStayInApp = buttonStayInApp;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned root is the layout's own
    // view and not the parent. When it is true, the view is added afterwards, and parent must not
    // be null.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing view jumps past the return to the error code below, carrying its id in id.
    missingId: {
      // id is written before each lookup, so the error code knows which view failed.
      id = R.id.button_exit_app;
      // Looks only among rootView's descendants; a null result means the layout lacks this id.
      Button buttonExitApp = ViewBindings.findChildViewById(rootView, id);
      if (buttonExitApp == null) {
        break missingId;
      }

      id = R.id.button_stay_in_app;
      Button buttonStayInApp = ViewBindings.findChildViewById(rootView, id);
      if (buttonStayInApp == null) {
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

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogExitBinding((LinearLayout) rootView, buttonExitApp, buttonStayInApp, textViewDescription, textViewTitle);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
