/*
 * Wraps the views of the settings screen layout so code can reach them through typed fields
 * instead of repeated id lookups. Either inflate overload builds the view tree from
 * R.layout.fragment_settings and hands the root to bind. bind finds every required child by id,
 * stops at the first one absent and throws, and otherwise passes all of them to the private
 * constructor. The resulting object holds only final references and keeps no other state. It sets
 * nothing on the views, so any listeners or text are left to the code that holds the binding.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

/**
 * Each instance refers to the views of one tree, the one passed to bind; binding a second tree
 * gives a separate instance with separate references.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as mainRoot, since bind passes
   * the one root view, cast to LinearLayout, for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, it is final and cannot be null once construction succeeds,
   * because bind throws before reaching the constructor if any lookup returns null.
   */
  @NonNull
  public final TextView aboutDeviceTextView;

  @NonNull
  public final LinearLayout aboutMyself;

  /**
   * Declared as plain View, so only View methods are available on it without a cast; the same
   * holds for gesturesDivider and regionDivider.
   */
  @NonNull
  public final View aboutMyselfDivider;

  @NonNull
  public final TextView aboutMyselfTitle;

  @NonNull
  public final TextView ageTextView;

  @NonNull
  public final TextView ageValueTextView;

  @NonNull
  public final SwitchCompat brightnessSwitch;

  /**
   * Its resource id is buttonBack, written in camel case unlike most ids in this layout;
   * textViewTitle is the other such id here.
   */
  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final LinearLayout containerAge;

  @NonNull
  public final LinearLayout containerDisplayMode;

  @NonNull
  public final LinearLayout containerGender;

  @NonNull
  public final LinearLayout containerLanguage;

  @NonNull
  public final LinearLayout containerUpdate;

  @NonNull
  public final TextView copyrightTextView;

  @NonNull
  public final LinearLayout displayFavoritesContainer;

  @NonNull
  public final RadioButton displayFavoritesFilter;

  /**
   * The group and its two radio buttons are found by separate lookups, so each must carry its own
   * id in the layout.
   */
  @NonNull
  public final RadioGroup displayFavoritesGroup;

  @NonNull
  public final RadioButton displayFavoritesSection;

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
  public final LinearLayout linearQuality;

  @NonNull
  public final LinearLayout linearTheme;

  @NonNull
  public final LinearLayout linearTimeZone;

  @NonNull
  public final LinearLayout linearTimer;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it refers to the same
   * LinearLayout as rootView and getRoot.
   */
  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final SwitchCompat muteVideoLastChannel;

  @NonNull
  public final SwitchCompat openLastChannel;

  @NonNull
  public final View regionDivider;

  @NonNull
  public final SwitchCompat saveQualitySwitch;

  @NonNull
  public final ScrollView scrollViewSettings;

  @NonNull
  public final SeekBar seekTimerBar;

  @NonNull
  public final TextView selectedDisplayMode;

  @NonNull
  public final SwitchCompat soundSwitch;

  @NonNull
  public final AppCompatSpinner spinnerUserRegion;

  @NonNull
  public final TextView textTimer;

  @NonNull
  public final TextView textViewQuality;

  @NonNull
  public final TextView textViewQualitySelection;

  @NonNull
  public final TextView textViewTheme;

  @NonNull
  public final TextView textViewThemeTitle;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewTimezone;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewUpdateTitle;

  @NonNull
  public final SwitchCompat timerSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView trafficHintTitle;

  @NonNull
  public final SwitchCompat trafficSwitch;

  /**
   * Fields, constructor parameters, lookups in bind and constructor arguments all follow one
   * alphabetical order by field name, which makes it easier to check that a new view is added at
   * matching positions in all four places.
   */
  @NonNull
  public final ProgressBar updatingProgressBar;

  /**
   * Private so that only bind can build an instance, after every lookup has succeeded. Each
   * argument is stored unchanged in the field of the same name. The parameter order must match the
   * argument list in bind exactly, since many neighbouring parameters share a type and a swap
   * would still compile.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutDeviceTextView, @NonNull LinearLayout aboutMyself, @NonNull View aboutMyselfDivider, @NonNull TextView aboutMyselfTitle, @NonNull TextView ageTextView, @NonNull TextView ageValueTextView, @NonNull SwitchCompat brightnessSwitch, @NonNull ImageButton buttonBack, @NonNull LinearLayout containerAge, @NonNull LinearLayout containerDisplayMode, @NonNull LinearLayout containerGender, @NonNull LinearLayout containerLanguage, @NonNull LinearLayout containerUpdate, @NonNull TextView copyrightTextView, @NonNull LinearLayout displayFavoritesContainer, @NonNull RadioButton displayFavoritesFilter, @NonNull RadioGroup displayFavoritesGroup, @NonNull RadioButton displayFavoritesSection, @NonNull TextView displayModeTitle, @NonNull TextView genderTextView, @NonNull TextView genderValueTextView, @NonNull View gesturesDivider, @NonNull TextView gesturesHintTitle, @NonNull TextView gesturesTitle, @NonNull TextView languageNameTextView, @NonNull TextView languageTextView, @NonNull LinearLayout linearLayoutRegion, @NonNull LinearLayout linearQuality, @NonNull LinearLayout linearTheme, @NonNull LinearLayout linearTimeZone, @NonNull LinearLayout linearTimer, @NonNull LinearLayout mainRoot, @NonNull SwitchCompat muteVideoLastChannel, @NonNull SwitchCompat openLastChannel, @NonNull View regionDivider, @NonNull SwitchCompat saveQualitySwitch, @NonNull ScrollView scrollViewSettings, @NonNull SeekBar seekTimerBar, @NonNull TextView selectedDisplayMode, @NonNull SwitchCompat soundSwitch, @NonNull AppCompatSpinner spinnerUserRegion, @NonNull TextView textTimer, @NonNull TextView textViewQuality, @NonNull TextView textViewQualitySelection, @NonNull TextView textViewTheme, @NonNull TextView textViewThemeTitle, @NonNull TextView textViewTime, @NonNull TextView textViewTimezone, @NonNull TextView textViewTitle, @NonNull TextView textViewUpdateTitle, @NonNull SwitchCompat timerSwitch, @NonNull Toolbar toolbar, @NonNull TextView trafficHintTitle, @NonNull SwitchCompat trafficSwitch, @NonNull ProgressBar updatingProgressBar) {
    this.rootView = rootView;
    this.aboutDeviceTextView = aboutDeviceTextView;
    this.aboutMyself = aboutMyself;
    this.aboutMyselfDivider = aboutMyselfDivider;
    this.aboutMyselfTitle = aboutMyselfTitle;
    this.ageTextView = ageTextView;
    this.ageValueTextView = ageValueTextView;
    this.brightnessSwitch = brightnessSwitch;
    this.buttonBack = buttonBack;
    this.containerAge = containerAge;
    this.containerDisplayMode = containerDisplayMode;
    this.containerGender = containerGender;
    this.containerLanguage = containerLanguage;
    this.containerUpdate = containerUpdate;
    this.copyrightTextView = copyrightTextView;
    this.displayFavoritesContainer = displayFavoritesContainer;
    this.displayFavoritesFilter = displayFavoritesFilter;
    this.displayFavoritesGroup = displayFavoritesGroup;
    this.displayFavoritesSection = displayFavoritesSection;
    this.displayModeTitle = displayModeTitle;
    this.genderTextView = genderTextView;
    this.genderValueTextView = genderValueTextView;
    this.gesturesDivider = gesturesDivider;
    this.gesturesHintTitle = gesturesHintTitle;
    this.gesturesTitle = gesturesTitle;
    this.languageNameTextView = languageNameTextView;
    this.languageTextView = languageTextView;
    this.linearLayoutRegion = linearLayoutRegion;
    this.linearQuality = linearQuality;
    this.linearTheme = linearTheme;
    this.linearTimeZone = linearTimeZone;
    this.linearTimer = linearTimer;
    this.mainRoot = mainRoot;
    this.muteVideoLastChannel = muteVideoLastChannel;
    this.openLastChannel = openLastChannel;
    this.regionDivider = regionDivider;
    this.saveQualitySwitch = saveQualitySwitch;
    this.scrollViewSettings = scrollViewSettings;
    this.seekTimerBar = seekTimerBar;
    this.selectedDisplayMode = selectedDisplayMode;
    this.soundSwitch = soundSwitch;
    this.spinnerUserRegion = spinnerUserRegion;
    this.textTimer = textTimer;
    this.textViewQuality = textViewQuality;
    this.textViewQualitySelection = textViewQualitySelection;
    this.textViewTheme = textViewTheme;
    this.textViewThemeTitle = textViewThemeTitle;
    this.textViewTime = textViewTime;
    this.textViewTimezone = textViewTimezone;
    this.textViewTitle = textViewTitle;
    this.textViewUpdateTitle = textViewUpdateTitle;
    this.timerSwitch = timerSwitch;
    this.toolbar = toolbar;
    this.trafficHintTitle = trafficHintTitle;
    this.trafficSwitch = trafficSwitch;
    this.updatingProgressBar = updatingProgressBar;
  }

  /**
   * Fulfils the ViewBinding contract by returning the top of the bound tree, the same LinearLayout
   * given to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment. Without a parent the inflater cannot create
   * LayoutParams for the root, so layout_ attributes set on the root in the XML are not applied
   * until a container supplies its own.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The overload the single-argument form calls; it inflates R.layout.fragment_settings and
   * returns a binding over the new root.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root; the
    // false flag keeps it from attaching here, leaving that to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // A true flag requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the root is attached, so if a required view is absent the exception is
    // thrown with the root already added to the parent.
    return bind(root);
  }

  /**
   * Accepts a view that is already inflated from this layout and returns a binding over it or
   * throws; no view is created or changed here.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed check breaks out of this labeled block, while a full success returns from inside
    // it. The code after the block therefore runs only when some view is missing, with id still
    // holding that view's id.
    missingId: {
      // id is assigned before each lookup so that a break leaves it naming exactly the view that
      // was not found.
      id = R.id.about_device_text_view;
      // The lookup searches the views under rootView and yields null when none has the id. The
      // result is cast to the local variable's type, so a view with the right id but an
      // incompatible class fails with ClassCastException rather than the missing-view message.
      TextView aboutDeviceTextView = ViewBindings.findChildViewById(rootView, id);
      // Checks run in this fixed order and stop at the first null, so when several views are
      // absent only the earliest one in this sequence is reported.
      if (aboutDeviceTextView == null) {
        break missingId;
      }

      id = R.id.about_myself;
      LinearLayout aboutMyself = ViewBindings.findChildViewById(rootView, id);
      if (aboutMyself == null) {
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

      id = R.id.brightness_switch;
      SwitchCompat brightnessSwitch = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSwitch == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.container_age;
      LinearLayout containerAge = ViewBindings.findChildViewById(rootView, id);
      if (containerAge == null) {
        break missingId;
      }

      id = R.id.container_display_mode;
      LinearLayout containerDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (containerDisplayMode == null) {
        break missingId;
      }

      id = R.id.container_gender;
      LinearLayout containerGender = ViewBindings.findChildViewById(rootView, id);
      if (containerGender == null) {
        break missingId;
      }

      id = R.id.container_language;
      LinearLayout containerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (containerLanguage == null) {
        break missingId;
      }

      id = R.id.container_update;
      LinearLayout containerUpdate = ViewBindings.findChildViewById(rootView, id);
      if (containerUpdate == null) {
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

      id = R.id.display_favorites_filter;
      RadioButton displayFavoritesFilter = ViewBindings.findChildViewById(rootView, id);
      if (displayFavoritesFilter == null) {
        break missingId;
      }

      id = R.id.display_favorites_group;
      RadioGroup displayFavoritesGroup = ViewBindings.findChildViewById(rootView, id);
      if (displayFavoritesGroup == null) {
        break missingId;
      }

      id = R.id.display_favorites_section;
      RadioButton displayFavoritesSection = ViewBindings.findChildViewById(rootView, id);
      if (displayFavoritesSection == null) {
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

      id = R.id.linear_quality;
      LinearLayout linearQuality = ViewBindings.findChildViewById(rootView, id);
      if (linearQuality == null) {
        break missingId;
      }

      id = R.id.linear_theme;
      LinearLayout linearTheme = ViewBindings.findChildViewById(rootView, id);
      if (linearTheme == null) {
        break missingId;
      }

      id = R.id.linear_time_zone;
      LinearLayout linearTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (linearTimeZone == null) {
        break missingId;
      }

      id = R.id.linear_timer;
      LinearLayout linearTimer = ViewBindings.findChildViewById(rootView, id);
      if (linearTimer == null) {
        break missingId;
      }

      // No id or null check here: the root is cast directly, so this step cannot miss. A root that
      // is not a LinearLayout raises ClassCastException before the remaining lookups.
      LinearLayout mainRoot = (LinearLayout) rootView;

      id = R.id.mute_video_last_channel;
      SwitchCompat muteVideoLastChannel = ViewBindings.findChildViewById(rootView, id);
      if (muteVideoLastChannel == null) {
        break missingId;
      }

      id = R.id.open_last_channel;
      SwitchCompat openLastChannel = ViewBindings.findChildViewById(rootView, id);
      if (openLastChannel == null) {
        break missingId;
      }

      id = R.id.region_divider;
      View regionDivider = ViewBindings.findChildViewById(rootView, id);
      if (regionDivider == null) {
        break missingId;
      }

      id = R.id.save_quality_switch;
      SwitchCompat saveQualitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (saveQualitySwitch == null) {
        break missingId;
      }

      // This and every other lookup searches from rootView rather than from a found container, so
      // each one is independent of where the view sits in the nesting.
      id = R.id.scroll_view_settings;
      ScrollView scrollViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewSettings == null) {
        break missingId;
      }

      id = R.id.seek_timer_bar;
      SeekBar seekTimerBar = ViewBindings.findChildViewById(rootView, id);
      if (seekTimerBar == null) {
        break missingId;
      }

      id = R.id.selected_display_mode;
      TextView selectedDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (selectedDisplayMode == null) {
        break missingId;
      }

      id = R.id.sound_switch;
      SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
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

      id = R.id.text_view_quality;
      TextView textViewQuality = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuality == null) {
        break missingId;
      }

      id = R.id.text_view_quality_selection;
      TextView textViewQualitySelection = ViewBindings.findChildViewById(rootView, id);
      if (textViewQualitySelection == null) {
        break missingId;
      }

      id = R.id.text_view_theme;
      TextView textViewTheme = ViewBindings.findChildViewById(rootView, id);
      if (textViewTheme == null) {
        break missingId;
      }

      id = R.id.text_view_theme_title;
      TextView textViewThemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewThemeTitle == null) {
        break missingId;
      }

      id = R.id.text_view_time;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.text_view_timezone;
      TextView textViewTimezone = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimezone == null) {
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

      id = R.id.timer_switch;
      SwitchCompat timerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timerSwitch == null) {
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

      id = R.id.traffic_switch;
      SwitchCompat trafficSwitch = ViewBindings.findChildViewById(rootView, id);
      if (trafficSwitch == null) {
        break missingId;
      }

      // Last required lookup; passing it means all the views the constructor needs are present.
      id = R.id.updating_progress_bar;
      ProgressBar updatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updatingProgressBar == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; argument order mirrors the constructor's
      // parameter list one to one.
      return new FragmentSettingsBinding((LinearLayout) rootView, aboutDeviceTextView, aboutMyself, aboutMyselfDivider, aboutMyselfTitle, ageTextView, ageValueTextView, brightnessSwitch, buttonBack, containerAge, containerDisplayMode, containerGender, containerLanguage, containerUpdate, copyrightTextView, displayFavoritesContainer, displayFavoritesFilter, displayFavoritesGroup, displayFavoritesSection, displayModeTitle, genderTextView, genderValueTextView, gesturesDivider, gesturesHintTitle, gesturesTitle, languageNameTextView, languageTextView, linearLayoutRegion, linearQuality, linearTheme, linearTimeZone, linearTimer, mainRoot, muteVideoLastChannel, openLastChannel, regionDivider, saveQualitySwitch, scrollViewSettings, seekTimerBar, selectedDisplayMode, soundSwitch, spinnerUserRegion, textTimer, textViewQuality, textViewQualitySelection, textViewTheme, textViewThemeTitle, textViewTime, textViewTimezone, textViewTitle, textViewUpdateTitle, timerSwitch, toolbar, trafficHintTitle, trafficSwitch, updatingProgressBar);
    }
    // Reached only through a break, so id is the one the failed check used. For example, if
    // brightness_switch is absent from the layout, id equals R.id.brightness_switch, and
    // getResourceName yields a name in package:type/entry form ending in id/brightness_switch.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so it propagates out of bind and both inflate
    // overloads without any declared throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
