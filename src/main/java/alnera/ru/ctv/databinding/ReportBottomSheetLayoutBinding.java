/*
 * Gives typed access to the views of the report bottom sheet layout: four check boxes, a text
 * field, two buttons and several labels. inflate builds the tree from
 * R.layout.report_bottom_sheet_layout and passes the root to bind. bind looks up each view by id
 * in a fixed order, throws on the first one absent, and otherwise hands all of them to the private
 * constructor. The binding only stores the references and reads or sets nothing on the views.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class ReportBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four CheckBox fields are separate views found by separate ids; nothing here groups them or
   * ties their checked states together.
   */
  @NonNull
  public final CheckBox blackScreen;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout containerLinearLayout;

  @NonNull
  public final CheckBox emptyEpg;

  @NonNull
  public final CheckBox incorrectEpg;

  @NonNull
  public final EditText issueEditText;

  @NonNull
  public final TextView mailingInfoTextView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final CheckBox videoError;

  /**
   * Private, so instances come only from bind. Each argument lands in the field of the same name,
   * and four parameters share the CheckBox type, so their order must match the call in bind or
   * fields would point at the wrong boxes.
   */
  private ReportBottomSheetLayoutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox blackScreen, @NonNull ImageButton closeButton, @NonNull LinearLayout containerLinearLayout, @NonNull CheckBox emptyEpg, @NonNull CheckBox incorrectEpg, @NonNull EditText issueEditText, @NonNull TextView mailingInfoTextView, @NonNull Button sendButton, @NonNull TextView titleTextView, @NonNull CheckBox videoError) {
    this.rootView = rootView;
    this.blackScreen = blackScreen;
    this.closeButton = closeButton;
    this.containerLinearLayout = containerLinearLayout;
    this.emptyEpg = emptyEpg;
    this.incorrectEpg = incorrectEpg;
    this.issueEditText = issueEditText;
    this.mailingInfoTextView = mailingInfoTextView;
    this.sendButton = sendButton;
    this.titleTextView = titleTextView;
    this.videoError = videoError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive LayoutParams for the root; when attachToParent is true
    // the root is added by addView, which needs a non-null parent, before bind runs.
    View root = inflater.inflate(R.layout.report_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each null check exits the labeled block with id still set to that view's id; only a full
    // pass reaches the return inside.
    missingId: {
      id = R.id.black_screen;
      CheckBox blackScreen = ViewBindings.findChildViewById(rootView, id);
      if (blackScreen == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container_linear_layout;
      LinearLayout containerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLinearLayout == null) {
        break missingId;
      }

      id = R.id.empty_epg;
      CheckBox emptyEpg = ViewBindings.findChildViewById(rootView, id);
      if (emptyEpg == null) {
        break missingId;
      }

      id = R.id.incorrect_epg;
      CheckBox incorrectEpg = ViewBindings.findChildViewById(rootView, id);
      if (incorrectEpg == null) {
        break missingId;
      }

      id = R.id.issue_edit_text;
      EditText issueEditText = ViewBindings.findChildViewById(rootView, id);
      if (issueEditText == null) {
        break missingId;
      }

      id = R.id.mailing_info_text_view;
      TextView mailingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (mailingInfoTextView == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.video_error;
      CheckBox videoError = ViewBindings.findChildViewById(rootView, id);
      if (videoError == null) {
        break missingId;
      }

      // No field is bound from the root itself here; the root appears only as rootView, cast to
      // LinearLayout, which throws ClassCastException if it is another class.
      return new ReportBottomSheetLayoutBinding((LinearLayout) rootView, blackScreen, closeButton, containerLinearLayout, emptyEpg, incorrectEpg, issueEditText, mailingInfoTextView, sendButton, titleTextView, videoError);
    }
    // Example: if video_error is the only id absent, the nine earlier checks pass, the last one
    // breaks with id set to R.id.video_error, and the message ends with that resource entry's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
