/*
 * Typed view holder for the activity_settings layout. inflate builds the view tree and passes it
 * to bind, which finds every required child by id and hands them all to the private constructor.
 * Callers then reach the settings switches, spinner, seek bar, text views and toolbar through
 * public final fields, and the root LinearLayout through getRoot. Binding is all or nothing: bind
 * either returns an object with every field set or throws a NullPointerException naming the first
 * required id it could not find, so no partly filled binding exists.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot as ViewBinding requires. bind obtains it by
   * casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor. bind passes a view only after its null check, so, like every
   * public field here, it is never null on a constructed binding.
   */
  @NonNull
  public final Switch brightnessSwitch;

  @NonNull
  public final ConstraintLayout containerUpdate;

  @NonNull
  public final View gesturesDivider;

  @NonNull
  public final TextView gesturesHintTitle;

  @NonNull
  public final TextView gesturesTitle;

  /**
   * Looked up by R.id.linear_layout_region, while the neighbouring LinearLayout fields use
   * camelCase ids such as R.id.linearQuality. Renaming an id in the layout means updating the
   * matching R.id reference in bind.
   */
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
   * Not a child lookup: bind casts the root itself, so this is the same object as rootView and as
   * getRoot's result.
   */
  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final Switch muteVideoLastChannel;

  @NonNull
  public final Switch openLastChannel;

  @NonNull
  public final View regionDivider;

  @NonNull
  public final Switch saveQualitySwitch;

  @NonNull
  public final ScrollView scrollViewSettings;

  @NonNull
  public final SeekBar seekTimerBar;

  @NonNull
  public final Switch soundSwitch;

  /**
   * Typed as AppCompatSpinner, so the layout element must be that class or a subclass, or bind
   * fails with ClassCastException.
   */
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
  public final TextView textViewUpdate;

  @NonNull
  public final TextView textViewUpdateTitle;

  @NonNull
  public final Switch timerSwitch;

  /**
   * This is the androidx.appcompat Toolbar from the imports, not the platform
   * android.widget.Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView trafficHintTitle;

  @NonNull
  public final Switch trafficSwitch;

  /**
   * The last id bind checks. If only this view is missing, every earlier lookup still runs before
   * the throw.
   */
  @NonNull
  public final ProgressBar updatingProgressBar;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. It
   * stores references and does no lookups.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull Switch brightnessSwitch,
      @NonNull ConstraintLayout containerUpdate, @NonNull View gesturesDivider,
      @NonNull TextView gesturesHintTitle, @NonNull TextView gesturesTitle,
      @NonNull LinearLayout linearLayoutRegion, @NonNull LinearLayout linearQuality,
      @NonNull LinearLayout linearTheme, @NonNull LinearLayout linearTimeZone,
      @NonNull LinearLayout linearTimer, @NonNull LinearLayout mainRoot,
      @NonNull Switch muteVideoLastChannel, @NonNull Switch openLastChannel,
      @NonNull View regionDivider, @NonNull Switch saveQualitySwitch,
      @NonNull ScrollView scrollViewSettings, @NonNull SeekBar seekTimerBar,
      @NonNull Switch soundSwitch, @NonNull AppCompatSpinner spinnerUserRegion,
      @NonNull TextView textTimer, @NonNull TextView textViewQuality,
      @NonNull TextView textViewQualitySelection, @NonNull TextView textViewTheme,
      @NonNull TextView textViewThemeTitle, @NonNull TextView textViewTime,
      @NonNull TextView textViewTimezone, @NonNull TextView textViewUpdate,
      @NonNull TextView textViewUpdateTitle, @NonNull Switch timerSwitch, @NonNull Toolbar toolbar,
      @NonNull TextView trafficHintTitle, @NonNull Switch trafficSwitch,
      @NonNull ProgressBar updatingProgressBar) {
    this.rootView = rootView;
    this.brightnessSwitch = brightnessSwitch;
    this.containerUpdate = containerUpdate;
    this.gesturesDivider = gesturesDivider;
    this.gesturesHintTitle = gesturesHintTitle;
    this.gesturesTitle = gesturesTitle;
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
    this.soundSwitch = soundSwitch;
    this.spinnerUserRegion = spinnerUserRegion;
    this.textTimer = textTimer;
    this.textViewQuality = textViewQuality;
    this.textViewQualitySelection = textViewQualitySelection;
    this.textViewTheme = textViewTheme;
    this.textViewThemeTitle = textViewThemeTitle;
    this.textViewTime = textViewTime;
    this.textViewTimezone = textViewTimezone;
    this.textViewUpdate = textViewUpdate;
    this.textViewUpdateTitle = textViewUpdateTitle;
    this.timerSwitch = timerSwitch;
    this.toolbar = toolbar;
    this.trafficHintTitle = trafficHintTitle;
    this.trafficSwitch = trafficSwitch;
    this.updatingProgressBar = updatingProgressBar;
  }

  /**
   * Returns the view bind was given, the same object as mainRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). The tree is built with no parent, so the root's
   * layout_ attributes are not resolved against any container and nothing is attached.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root rather than
    // the parent. parent is still passed so the root gets layout params generated from it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Expects the root of an activity_settings tree that is a LinearLayout. It checks each required
   * child in a fixed order and returns a fully set binding, or throws.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labelled block: any failed lookup breaks out of it, skips the return and falls through to
    // the throw below. A run with no missing view returns from inside the block.
    missingId: {
      id = R.id.brightness_switch;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id. The result is cast to the declared local type, so a view of another class raises
      // ClassCastException instead of breaking.
      Switch brightnessSwitch = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSwitch == null) {
        break missingId;
      }

      id = R.id.containerUpdate;
      ConstraintLayout containerUpdate = ViewBindings.findChildViewById(rootView, id);
      if (containerUpdate == null) {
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

      id = R.id.linear_layout_region;
      LinearLayout linearLayoutRegion = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRegion == null) {
        break missingId;
      }

      id = R.id.linearQuality;
      LinearLayout linearQuality = ViewBindings.findChildViewById(rootView, id);
      if (linearQuality == null) {
        break missingId;
      }

      id = R.id.linearTheme;
      LinearLayout linearTheme = ViewBindings.findChildViewById(rootView, id);
      if (linearTheme == null) {
        break missingId;
      }

      id = R.id.linearTimeZone;
      LinearLayout linearTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (linearTimeZone == null) {
        break missingId;
      }

      id = R.id.linearTimer;
      LinearLayout linearTimer = ViewBindings.findChildViewById(rootView, id);
      if (linearTimer == null) {
        break missingId;
      }

      // Not searched for: rootView is cast directly, and a root that is not a LinearLayout fails
      // here with ClassCastException. id still holds R.id.linearTimer at this point, but it is
      // read only after a break.
      LinearLayout mainRoot = (LinearLayout) rootView;

      // Lookups resume here. If mute_video_last_channel is absent, id was set to it just before,
      // so the exception names that view.
      id = R.id.mute_video_last_channel;
      Switch muteVideoLastChannel = ViewBindings.findChildViewById(rootView, id);
      if (muteVideoLastChannel == null) {
        break missingId;
      }

      id = R.id.open_last_channel;
      Switch openLastChannel = ViewBindings.findChildViewById(rootView, id);
      if (openLastChannel == null) {
        break missingId;
      }

      id = R.id.region_divider;
      View regionDivider = ViewBindings.findChildViewById(rootView, id);
      if (regionDivider == null) {
        break missingId;
      }

      id = R.id.save_quality_switch;
      Switch saveQualitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (saveQualitySwitch == null) {
        break missingId;
      }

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

      id = R.id.sound_switch;
      Switch soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.spinner_user_region;
      // Another lookup whose declared type is checked by cast; a plain Spinner in the layout would
      // not satisfy AppCompatSpinner unless it is inflated as one.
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

      id = R.id.text_view_update;
      TextView textViewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdate == null) {
        break missingId;
      }

      id = R.id.text_view_update_title;
      TextView textViewUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpdateTitle == null) {
        break missingId;
      }

      id = R.id.timer_switch;
      Switch timerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timerSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Example: if only the toolbar is absent, all 28 earlier lookups succeed, id equals
      // R.id.toolbar at the break, and the message ends with the toolbar's resource name.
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
      Switch trafficSwitch = ViewBindings.findChildViewById(rootView, id);
      if (trafficSwitch == null) {
        break missingId;
      }

      id = R.id.updating_progress_bar;
      ProgressBar updatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updatingProgressBar == null) {
        break missingId;
      }

      // Reached only when all 32 lookups found a view. rootView is cast again for the root field,
      // giving the same object as mainRoot.
      return new ActivitySettingsBinding((LinearLayout) rootView, brightnessSwitch,
          containerUpdate, gesturesDivider, gesturesHintTitle, gesturesTitle, linearLayoutRegion,
          linearQuality, linearTheme, linearTimeZone, linearTimer, mainRoot, muteVideoLastChannel,
          openLastChannel, regionDivider, saveQualitySwitch, scrollViewSettings, seekTimerBar,
          soundSwitch, spinnerUserRegion, textTimer, textViewQuality, textViewQualitySelection,
          textViewTheme, textViewThemeTitle, textViewTime, textViewTimezone, textViewUpdate,
          textViewUpdateTitle, timerSwitch, toolbar, trafficHintTitle, trafficSwitch,
          updatingProgressBar);
    }
    // getResourceName returns the full package:type/entry name for the last id tried. The message
    // therefore identifies the missing view by its layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this exception instead of a null return, so callers never receive a
    // binding that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
