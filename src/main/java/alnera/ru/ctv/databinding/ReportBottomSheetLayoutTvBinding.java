/*
 * Binds the report_bottom_sheet_layout_tv layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up each required child by id and passes the found views to
 * the private constructor. Sixteen children are found under a LinearLayout root: ten CheckBoxes,
 * one EditText, three TextViews, one Button and an inner LinearLayout. dialogRoot is not looked up
 * but is the root itself. All fields are final and point into the one inflated tree.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class ReportBottomSheetLayoutTvBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same LinearLayout object here and to dialogRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox adsOverlay;

  @NonNull
  public final CheckBox adsVolume;

  @NonNull
  public final CheckBox badAds;

  @NonNull
  public final CheckBox blackScreen;

  /**
   * Found by id among the root's children, so it is a different view from the root and from
   * dialogRoot.
   */
  @NonNull
  public final LinearLayout containerLinearLayout;

  /**
   * Never looked up by id. bind stores the cast root here, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final LinearLayout dialogRoot;

  @NonNull
  public final CheckBox emptyEpg;

  @NonNull
  public final CheckBox incorrectEpg;

  @NonNull
  public final CheckBox incorrectEpgTime;

  @NonNull
  public final CheckBox lowQuality;

  @NonNull
  public final EditText mailInputEditText;

  @NonNull
  public final TextView mailingInfoTextView;

  @NonNull
  public final TextView obligatoryFieldTextView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final CheckBox soundError;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final CheckBox videoError;

  /**
   * Private, so instances come only from bind, which has already checked every lookup for null.
   * The root arrives twice, once as rootView and once as dialogRoot.
   */
  private ReportBottomSheetLayoutTvBinding(@NonNull LinearLayout rootView, @NonNull CheckBox adsOverlay,
      @NonNull CheckBox adsVolume, @NonNull CheckBox badAds, @NonNull CheckBox blackScreen,
      @NonNull LinearLayout containerLinearLayout, @NonNull LinearLayout dialogRoot,
      @NonNull CheckBox emptyEpg, @NonNull CheckBox incorrectEpg, @NonNull CheckBox incorrectEpgTime,
      @NonNull CheckBox lowQuality, @NonNull EditText mailInputEditText,
      @NonNull TextView mailingInfoTextView, @NonNull TextView obligatoryFieldTextView,
      @NonNull Button sendButton, @NonNull CheckBox soundError, @NonNull TextView titleTextView,
      @NonNull CheckBox videoError) {
    this.rootView = rootView;
    this.adsOverlay = adsOverlay;
    this.adsVolume = adsVolume;
    this.badAds = badAds;
    this.blackScreen = blackScreen;
    this.containerLinearLayout = containerLinearLayout;
    this.dialogRoot = dialogRoot;
    this.emptyEpg = emptyEpg;
    this.incorrectEpg = incorrectEpg;
    this.incorrectEpgTime = incorrectEpgTime;
    this.lowQuality = lowQuality;
    this.mailInputEditText = mailInputEditText;
    this.mailingInfoTextView = mailingInfoTextView;
    this.obligatoryFieldTextView = obligatoryFieldTextView;
    this.sendButton = sendButton;
    this.soundError = soundError;
    this.titleTextView = titleTextView;
    this.videoError = videoError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and no parent layout params apply. The caller
   * must place getRoot() itself.
   */
  @NonNull
  public static ReportBottomSheetLayoutTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false is always passed to the inflater because attaching there would make it return the parent
   * instead of the new root, which bind could not use. A given parent then only supplies layout
   * params, and addView does any attaching. attachToParent true with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static ReportBottomSheetLayoutTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_bottom_sheet_layout_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and stops at the first one that is absent. id is set before each
   * lookup, so after a break it still names the missing view. If ads_volume and send_button were
   * both absent, the message would name only ads_volume.
   */
  @NonNull
  public static ReportBottomSheetLayoutTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break skips the return below and falls through to the single throw after the block.
    missingId: {
      id = R.id.ads_overlay;
      CheckBox adsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (adsOverlay == null) {
        break missingId;
      }

      id = R.id.ads_volume;
      CheckBox adsVolume = ViewBindings.findChildViewById(rootView, id);
      if (adsVolume == null) {
        break missingId;
      }

      id = R.id.bad_ads;
      CheckBox badAds = ViewBindings.findChildViewById(rootView, id);
      if (badAds == null) {
        break missingId;
      }

      id = R.id.black_screen;
      CheckBox blackScreen = ViewBindings.findChildViewById(rootView, id);
      if (blackScreen == null) {
        break missingId;
      }

      id = R.id.container_linear_layout;
      LinearLayout containerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLinearLayout == null) {
        break missingId;
      }

      // Cast rather than looked up. A root that is not a LinearLayout throws ClassCastException
      // here, before the remaining lookups run.
      LinearLayout dialogRoot = (LinearLayout) rootView;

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

      id = R.id.incorrect_epg_time;
      CheckBox incorrectEpgTime = ViewBindings.findChildViewById(rootView, id);
      if (incorrectEpgTime == null) {
        break missingId;
      }

      id = R.id.low_quality;
      CheckBox lowQuality = ViewBindings.findChildViewById(rootView, id);
      if (lowQuality == null) {
        break missingId;
      }

      id = R.id.mail_input_edit_text;
      EditText mailInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (mailInputEditText == null) {
        break missingId;
      }

      id = R.id.mailing_info_text_view;
      TextView mailingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (mailingInfoTextView == null) {
        break missingId;
      }

      id = R.id.obligatory_field_text_view;
      TextView obligatoryFieldTextView = ViewBindings.findChildViewById(rootView, id);
      if (obligatoryFieldTextView == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sound_error;
      CheckBox soundError = ViewBindings.findChildViewById(rootView, id);
      if (soundError == null) {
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

      // Reached only when all sixteen lookups returned a view.
      return new ReportBottomSheetLayoutTvBinding((LinearLayout) rootView, adsOverlay, adsVolume,
          badAds, blackScreen, containerLinearLayout, dialogRoot, emptyEpg, incorrectEpg,
          incorrectEpgTime, lowQuality, mailInputEditText, mailingInfoTextView,
          obligatoryFieldTextView, sendButton, soundError, titleTextView, videoError);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
