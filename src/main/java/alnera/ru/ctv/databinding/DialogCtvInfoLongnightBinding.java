/*
 * Connects code to the dialog_ctv_info_longnight layout, using the same six ids and field types as
 * the binding for dialog_ctv_info. Both layouts must therefore define all six ids with matching
 * view classes. inflate builds the FrameLayout-rooted tree, attaches it only if asked, and passes
 * the root to bind. bind checks the image view, the button and the four text views in order. It
 * returns a binding of final references, or throws NullPointerException naming the first id that
 * is missing.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class DialogCtvInfoLongnightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView applicationIcon;

  @NonNull
  public final Button buttonCtvInfo;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView mailTextView;

  @NonNull
  public final TextView privacyPolicyTextView;

  @NonNull
  public final TextView termsOfUseTextView;

  /**
   * Private, so callers must go through inflate or bind, which check every view for null before
   * constructing.
   */
  private DialogCtvInfoLongnightBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView applicationIcon, @NonNull Button buttonCtvInfo,
      @NonNull TextView infoTitle, @NonNull TextView mailTextView,
      @NonNull TextView privacyPolicyTextView, @NonNull TextView termsOfUseTextView) {
    this.rootView = rootView;
    this.applicationIcon = applicationIcon;
    this.buttonCtvInfo = buttonCtvInfo;
    this.infoTitle = infoTitle;
    this.mailTextView = mailTextView;
    this.privacyPolicyTextView = privacyPolicyTextView;
    this.termsOfUseTextView = termsOfUseTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCtvInfoLongnightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCtvInfoLongnightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates dialog_ctv_info_longnight, not dialog_ctv_info. attachToRoot stays false so the
    // layout root is returned, and a null parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.dialog_ctv_info_longnight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCtvInfoLongnightBinding bind(@NonNull View rootView) {
    int id;
    // Same lookup sequence as the other info dialog. id is set before each search, so a break
    // leaves it naming the view that was not found, for example terms_of_use_text_view if only
    // that one is absent.
    missingId: {
      id = R.id.application_icon;
      ImageView applicationIcon = ViewBindings.findChildViewById(rootView, id);
      if (applicationIcon == null) {
        break missingId;
      }

      id = R.id.buttonCtvInfo;
      Button buttonCtvInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonCtvInfo == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.mail_text_view;
      TextView mailTextView = ViewBindings.findChildViewById(rootView, id);
      if (mailTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text_view;
      TextView privacyPolicyTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      id = R.id.terms_of_use_text_view;
      TextView termsOfUseTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseTextView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new DialogCtvInfoLongnightBinding((FrameLayout) rootView, applicationIcon,
          buttonCtvInfo, infoTitle, mailTextView, privacyPolicyTextView, termsOfUseTextView);
    }
    // Converts the numeric id into its resource name, so the exception says which of the six views
    // this layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
