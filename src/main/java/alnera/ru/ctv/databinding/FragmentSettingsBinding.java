package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutDeviceTextView;

  @NonNull
  public final View aboutMyselfDivider;

  @NonNull
  public final TextView aboutMyselfTitle;

  @NonNull
  public final TextView ageTextView;

  @NonNull
  public final TextView ageValueTextView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final TextView copyrightTextView;

  @NonNull
  public final LinearLayout displayFavoritesContainer;

  @NonNull
  public final TextView displayModeTitle;

  @NonNull
  public final TextView genderTextView;

  @NonNull
  public final TextView genderValueTextView;

  @NonNull
  public final View gesturesDivider;

  @NonNull
  public final TextView gesturesHintTitle;

  @NonNull
  public final TextView gesturesTitle;

  @NonNull
  public final TextView languageNameTextView;

  @NonNull
  public final TextView languageTextView;

  @NonNull
  public final LinearLayout linearLayoutRegion;

  @NonNull
  public final View regionDivider;

  @NonNull
  public final SeekBar seekTimerBar;

  @NonNull
  public final AppCompatSpinner spinnerUserRegion;

  @NonNull
  public final TextView textTimer;

  @NonNull
  public final TextView textViewThemeTitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewUpdateTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView trafficHintTitle;

  @NonNull
  public final ProgressBar updatingProgressBar;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutDeviceTextView, @NonNull View aboutMyselfDivider, @NonNull TextView aboutMyselfTitle, @NonNull TextView ageTextView, @NonNull TextView ageValueTextView, @NonNull ImageButton buttonBack, @NonNull TextView copyrightTextView, @NonNull LinearLayout displayFavoritesContainer, @NonNull TextView displayModeTitle, @NonNull TextView genderTextView, @NonNull TextView genderValueTextView, @NonNull View gesturesDivider, @NonNull TextView gesturesHintTitle, @NonNull TextView gesturesTitle, @NonNull TextView languageNameTextView, @NonNull TextView languageTextView, @NonNull LinearLayout linearLayoutRegion, @NonNull View regionDivider, @NonNull SeekBar seekTimerBar, @NonNull AppCompatSpinner spinnerUserRegion, @NonNull TextView textTimer, @NonNull TextView textViewThemeTitle, @NonNull TextView textViewTitle, @NonNull TextView textViewUpdateTitle, @NonNull Toolbar toolbar, @NonNull TextView trafficHintTitle, @NonNull ProgressBar updatingProgressBar) {
    this.rootView = rootView;
    this.aboutDeviceTextView = aboutDeviceTextView;
    this.aboutMyselfDivider = aboutMyselfDivider;
    this.aboutMyselfTitle = aboutMyselfTitle;
    this.ageTextView = ageTextView;
    this.ageValueTextView = ageValueTextView;
    this.buttonBack = buttonBack;
    this.copyrightTextView = copyrightTextView;
    this.displayFavoritesContainer = displayFavoritesContainer;
    this.displayModeTitle = displayModeTitle;
    this.genderTextView = genderTextView;
    this.genderValueTextView = genderValueTextView;
    this.gesturesDivider = gesturesDivider;
    this.gesturesHintTitle = gesturesHintTitle;
    this.gesturesTitle = gesturesTitle;
    this.languageNameTextView = languageNameTextView;
    this.languageTextView = languageTextView;
    this.linearLayoutRegion = linearLayoutRegion;
    this.regionDivider = regionDivider;
    this.seekTimerBar = seekTimerBar;
    this.spinnerUserRegion = spinnerUserRegion;
    this.textTimer = textTimer;
    this.textViewThemeTitle = textViewThemeTitle;
    this.textViewTitle = textViewTitle;
    this.textViewUpdateTitle = textViewUpdateTitle;
    this.toolbar = toolbar;
    this.trafficHintTitle = trafficHintTitle;
    this.updatingProgressBar = updatingProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.about_device_text_view;
      TextView aboutDeviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (aboutDeviceTextView == null) {
        break missingId;
      }

      id = R.id.about_myself_divider;
      View aboutMyselfDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboutMyselfDivider == null) {
        break missingId;
      }

      id = R.id.about_myself_title;
      TextView aboutMyselfTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutMyselfTitle == null) {
        break missingId;
      }

      id = R.id.age_text_view;
      TextView ageTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageTextView == null) {
        break missingId;
      }

      id = R.id.age_value_text_view;
      TextView ageValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageValueTextView == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.copyright_text_view;
      TextView copyrightTextView = ViewBindings.findChildViewById(rootView, id);
      if (copyrightTextView == null) {
        break missingId;
      }

      id = R.id.display_favorites_container;
      LinearLayout displayFavoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (displayFavoritesContainer == null) {
        break missingId;
      }

      id = R.id.display_mode_title;
      TextView displayModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (displayModeTitle == null) {
        break missingId;
      }

      id = R.id.gender_text_view;
      TextView genderTextView = ViewBindings.findChildViewById(rootView, id);
      if (genderTextView == null) {
        break missingId;
      }

      id = R.id.gender_value_text_view;
      TextView genderValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (genderValueTextView == null) {
        break missingId;
      }

      id = R.id.gestures_divider;
      View gesturesDivider = ViewBindings.findChildViewById(rootView, id);
      if (gesturesDivider == null) {
        break missingId;
      }

      id = R.id.gestures_hint_title;
      TextView gesturesHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (gesturesHintTitle == null) {
        break missingId;
      }

      id = R.id.gestures_title;
      TextView gesturesTitle = ViewBindings.findChildViewById(rootView, id);
      if (gesturesTitle == null) {
        break missingId;
      }

      id = R.id.language_name_text_view;
      TextView languageNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (languageNameTextView == null) {
        break missingId;
      }

      id = R.id.language_text_view;
      TextView languageTextView = ViewBindings.findChildViewById(rootView, id);
      if (languageTextView == null) {
        break missingId;
      }

      id = R.id.linear_layout_region;
      LinearLayout linearLayoutRegion = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRegion == null) {
        break missingId;
      }

      id = R.id.region_divider;
      View regionDivider = ViewBindings.findChildViewById(rootView, id);
      if (regionDivider == null) {
        break missingId;
      }

      id = R.id.seek_timer_bar;
      SeekBar seekTimerBar = ViewBindings.findChildViewById(rootView, id);
      if (seekTimerBar == null) {
        break missingId;
      }

      id = R.id.spinner_user_region;
      AppCompatSpinner spinnerUserRegion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUserRegion == null) {
        break missingId;
      }

      id = R.id.text_timer;
      TextView textTimer = ViewBindings.findChildViewById(rootView, id);
      if (textTimer == null) {
        break missingId;
      }

      id = R.id.text_view_theme_title;
      TextView textViewThemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewThemeTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.text_view_update_title;
      TextView textViewUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.traffic_hint_title;
      TextView trafficHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (trafficHintTitle == null) {
        break missingId;
      }

      id = R.id.updating_progress_bar;
      ProgressBar updatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updatingProgressBar == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((LinearLayout) rootView, aboutDeviceTextView, aboutMyselfDivider, aboutMyselfTitle, ageTextView, ageValueTextView, buttonBack, copyrightTextView, displayFavoritesContainer, displayModeTitle, genderTextView, genderValueTextView, gesturesDivider, gesturesHintTitle, gesturesTitle, languageNameTextView, languageTextView, linearLayoutRegion, regionDivider, seekTimerBar, spinnerUserRegion, textTimer, textViewThemeTitle, textViewTitle, textViewUpdateTitle, toolbar, trafficHintTitle, updatingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
