/*
 * Connects code to the custom_controller_tv layout, a RelativeLayout root with 31 required child
 * views. The static inflate methods build the view tree and pass its root to bind. bind looks up
 * each child id in a fixed order. At the first view it cannot find, it stops and throws a
 * NullPointerException naming that id. Otherwise it passes every view, plus the root, to the
 * private constructor. The result is a set of final public fields, so callers reach the controls
 * directly and never repeat findViewById.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

/**
 * Holds one reference per required view. All fields are final and assigned once in the private
 * constructor, so a binding never changes after bind returns it.
 */
public final class CustomControllerTvBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is typed RelativeLayout because bind casts the supplied root to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout autoContainer;

  @NonNull
  public final FrameLayout backIcon;

  @NonNull
  public final LinearLayout bottomPanelLinearLayout;

  @NonNull
  public final ImageView buttonQuality;

  @NonNull
  public final LinearLayout continuePlayCurrentChannel;

  @NonNull
  public final FrameLayout continuePlayCurrentChannelContainer;

  @NonNull
  public final ImageView controlNext;

  @NonNull
  public final ImageView controlPause;

  @NonNull
  public final ImageView controlPrev;

  /**
   * Same object as rootView. bind fills it by casting the root, not by searching the children, so
   * no id lookup guards this field.
   */
  @NonNull
  public final RelativeLayout customController;

  @NonNull
  public final FrameLayout epgContainer;

  @NonNull
  public final TextView epgInformation;

  @NonNull
  public final TextView epgNextInformation;

  @NonNull
  public final ImageView favouriteButton;

  @NonNull
  public final FrameLayout favouriteContainer;

  @NonNull
  public final ImageView imageViewSoundMute;

  @NonNull
  public final LinearLayout linearLayoutControllerTopPanel;

  @NonNull
  public final FrameLayout muteContainer;

  @NonNull
  public final TextView nextRatingInformation;

  @NonNull
  public final RelativeLayout playerControlPanel;

  @NonNull
  public final TextView playerIconLabel;

  @NonNull
  public final TextView programInformation;

  @NonNull
  public final TextView progressAllTime;

  @NonNull
  public final TextView ratingInformation;

  @NonNull
  public final RecyclerView recyclerIcons;

  @NonNull
  public final LinearLayout relativeChannels;

  @NonNull
  public final FrameLayout reportContainer;

  @NonNull
  public final SeekBar seekBarDuration;

  @NonNull
  public final ImageView sendReport;

  @NonNull
  public final FrameLayout subtitlesContainer;

  @NonNull
  public final ImageView subtitlesImageView;

  @NonNull
  public final LinearLayout tvGuideLayout;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null. Arguments follow the field order, so a new view needs a field, a parameter and an
   * assignment in matching positions.
   */
  private CustomControllerTvBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout autoContainer, @NonNull FrameLayout backIcon,
      @NonNull LinearLayout bottomPanelLinearLayout, @NonNull ImageView buttonQuality,
      @NonNull LinearLayout continuePlayCurrentChannel,
      @NonNull FrameLayout continuePlayCurrentChannelContainer, @NonNull ImageView controlNext,
      @NonNull ImageView controlPause, @NonNull ImageView controlPrev,
      @NonNull RelativeLayout customController, @NonNull FrameLayout epgContainer,
      @NonNull TextView epgInformation, @NonNull TextView epgNextInformation,
      @NonNull ImageView favouriteButton, @NonNull FrameLayout favouriteContainer,
      @NonNull ImageView imageViewSoundMute, @NonNull LinearLayout linearLayoutControllerTopPanel,
      @NonNull FrameLayout muteContainer, @NonNull TextView nextRatingInformation,
      @NonNull RelativeLayout playerControlPanel, @NonNull TextView playerIconLabel,
      @NonNull TextView programInformation, @NonNull TextView progressAllTime,
      @NonNull TextView ratingInformation, @NonNull RecyclerView recyclerIcons,
      @NonNull LinearLayout relativeChannels, @NonNull FrameLayout reportContainer,
      @NonNull SeekBar seekBarDuration, @NonNull ImageView sendReport,
      @NonNull FrameLayout subtitlesContainer, @NonNull ImageView subtitlesImageView,
      @NonNull LinearLayout tvGuideLayout) {
    this.rootView = rootView;
    this.autoContainer = autoContainer;
    this.backIcon = backIcon;
    this.bottomPanelLinearLayout = bottomPanelLinearLayout;
    this.buttonQuality = buttonQuality;
    this.continuePlayCurrentChannel = continuePlayCurrentChannel;
    this.continuePlayCurrentChannelContainer = continuePlayCurrentChannelContainer;
    this.controlNext = controlNext;
    this.controlPause = controlPause;
    this.controlPrev = controlPrev;
    this.customController = customController;
    this.epgContainer = epgContainer;
    this.epgInformation = epgInformation;
    this.epgNextInformation = epgNextInformation;
    this.favouriteButton = favouriteButton;
    this.favouriteContainer = favouriteContainer;
    this.imageViewSoundMute = imageViewSoundMute;
    this.linearLayoutControllerTopPanel = linearLayoutControllerTopPanel;
    this.muteContainer = muteContainer;
    this.nextRatingInformation = nextRatingInformation;
    this.playerControlPanel = playerControlPanel;
    this.playerIconLabel = playerIconLabel;
    this.programInformation = programInformation;
    this.progressAllTime = progressAllTime;
    this.ratingInformation = ratingInformation;
    this.recyclerIcons = recyclerIcons;
    this.relativeChannels = relativeChannels;
    this.reportContainer = reportContainer;
    this.seekBarDuration = seekBarDuration;
    this.sendReport = sendReport;
    this.subtitlesContainer = subtitlesContainer;
    this.subtitlesImageView = subtitlesImageView;
    this.tvGuideLayout = tvGuideLayout;
  }

  /**
   * Returns the root passed to bind, not a copy. Callers add this view to the screen or a dialog.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static CustomControllerTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot as false even when attachToParent is true, so LayoutInflater returns the
   * layout's own root and not the parent. A non-null parent still supplies the root's layout
   * params.
   */
  @NonNull
  public static CustomControllerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_controller_tv, parent, false);
    // Attaching is done by hand after inflation. attachToParent true needs a non-null parent,
    // because parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child is checked here, so a layout that lacks any of the 31 ids fails at
    // inflation time instead of at first use.
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere, as long as that root is a RelativeLayout and contains
   * every id below. Lookups run in declaration order, and that order decides which id is reported
   * when several are absent.
   */
  @NonNull
  public static CustomControllerTvBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so after a break id names exactly the view that was not
    // found.
    int id;
    // The labeled block acts as a forward jump. Any break skips the constructor call and lands on
    // the error path below, while success returns from inside the block.
    missingId: {
      id = R.id.auto_container;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself. If the view found has the right id but another class, the implicit cast at
      // the assignment throws ClassCastException rather than taking the missing-view path.
      FrameLayout autoContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoContainer == null) {
        break missingId;
      }

      id = R.id.back_icon;
      FrameLayout backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.bottom_panel_linear_layout;
      LinearLayout bottomPanelLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanelLinearLayout == null) {
        break missingId;
      }

      id = R.id.buttonQuality;
      ImageView buttonQuality = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuality == null) {
        break missingId;
      }

      id = R.id.continuePlayCurrentChannel;
      LinearLayout continuePlayCurrentChannel = ViewBindings.findChildViewById(rootView, id);
      if (continuePlayCurrentChannel == null) {
        break missingId;
      }

      id = R.id.continuePlayCurrentChannelContainer;
      FrameLayout continuePlayCurrentChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (continuePlayCurrentChannelContainer == null) {
        break missingId;
      }

      id = R.id.control_next;
      ImageView controlNext = ViewBindings.findChildViewById(rootView, id);
      if (controlNext == null) {
        break missingId;
      }

      id = R.id.control_pause;
      ImageView controlPause = ViewBindings.findChildViewById(rootView, id);
      if (controlPause == null) {
        break missingId;
      }

      id = R.id.control_prev;
      ImageView controlPrev = ViewBindings.findChildViewById(rootView, id);
      if (controlPrev == null) {
        break missingId;
      }

      // No id is checked for this field. If the root is not a RelativeLayout, this cast throws
      // ClassCastException partway through binding.
      RelativeLayout customController = (RelativeLayout) rootView;

      id = R.id.epg_container;
      FrameLayout epgContainer = ViewBindings.findChildViewById(rootView, id);
      if (epgContainer == null) {
        break missingId;
      }

      id = R.id.epgInformation;
      TextView epgInformation = ViewBindings.findChildViewById(rootView, id);
      if (epgInformation == null) {
        break missingId;
      }

      id = R.id.epgNextInformation;
      TextView epgNextInformation = ViewBindings.findChildViewById(rootView, id);
      if (epgNextInformation == null) {
        break missingId;
      }

      id = R.id.favourite_button;
      ImageView favouriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favouriteButton == null) {
        break missingId;
      }

      id = R.id.favourite_container;
      FrameLayout favouriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (favouriteContainer == null) {
        break missingId;
      }

      id = R.id.image_view_sound_mute;
      ImageView imageViewSoundMute = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSoundMute == null) {
        break missingId;
      }

      id = R.id.linear_layout_controller_top_panel;
      LinearLayout linearLayoutControllerTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutControllerTopPanel == null) {
        break missingId;
      }

      id = R.id.mute_container;
      FrameLayout muteContainer = ViewBindings.findChildViewById(rootView, id);
      if (muteContainer == null) {
        break missingId;
      }

      id = R.id.nextRatingInformation;
      TextView nextRatingInformation = ViewBindings.findChildViewById(rootView, id);
      if (nextRatingInformation == null) {
        break missingId;
      }

      id = R.id.player_control_panel;
      // A RelativeLayout child distinct from the root. This one is found by id, unlike
      // customController.
      RelativeLayout playerControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (playerControlPanel == null) {
        break missingId;
      }

      id = R.id.player_icon_label;
      TextView playerIconLabel = ViewBindings.findChildViewById(rootView, id);
      if (playerIconLabel == null) {
        break missingId;
      }

      id = R.id.programInformation;
      TextView programInformation = ViewBindings.findChildViewById(rootView, id);
      if (programInformation == null) {
        break missingId;
      }

      id = R.id.progress_all_time;
      TextView progressAllTime = ViewBindings.findChildViewById(rootView, id);
      if (progressAllTime == null) {
        break missingId;
      }

      id = R.id.ratingInformation;
      TextView ratingInformation = ViewBindings.findChildViewById(rootView, id);
      if (ratingInformation == null) {
        break missingId;
      }

      id = R.id.recyclerIcons;
      // The RecyclerView is only located here. Its adapter and layout manager must be set by
      // whoever uses the binding.
      RecyclerView recyclerIcons = ViewBindings.findChildViewById(rootView, id);
      if (recyclerIcons == null) {
        break missingId;
      }

      id = R.id.relativeChannels;
      LinearLayout relativeChannels = ViewBindings.findChildViewById(rootView, id);
      if (relativeChannels == null) {
        break missingId;
      }

      id = R.id.report_container;
      FrameLayout reportContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportContainer == null) {
        break missingId;
      }

      id = R.id.seek_bar_duration;
      SeekBar seekBarDuration = ViewBindings.findChildViewById(rootView, id);
      if (seekBarDuration == null) {
        break missingId;
      }

      id = R.id.send_report;
      ImageView sendReport = ViewBindings.findChildViewById(rootView, id);
      if (sendReport == null) {
        break missingId;
      }

      id = R.id.subtitles_container;
      FrameLayout subtitlesContainer = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesContainer == null) {
        break missingId;
      }

      id = R.id.subtitles_image_view;
      ImageView subtitlesImageView = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesImageView == null) {
        break missingId;
      }

      id = R.id.tvGuideLayout;
      // Last lookup. A view added to the layout is exposed only if it gets its own step like
      // these, plus a matching constructor argument.
      LinearLayout tvGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideLayout == null) {
        break missingId;
      }

      // Reached only after all 31 lookups returned non-null. The root appears twice, once as
      // rootView and once as customController.
      return new CustomControllerTvBinding((RelativeLayout) rootView, autoContainer, backIcon,
          bottomPanelLinearLayout, buttonQuality, continuePlayCurrentChannel,
          continuePlayCurrentChannelContainer, controlNext, controlPause, controlPrev,
          customController, epgContainer, epgInformation, epgNextInformation, favouriteButton,
          favouriteContainer, imageViewSoundMute, linearLayoutControllerTopPanel, muteContainer,
          nextRatingInformation, playerControlPanel, playerIconLabel, programInformation,
          progressAllTime, ratingInformation, recyclerIcons, relativeChannels, reportContainer,
          seekBarDuration, sendReport, subtitlesContainer, subtitlesImageView, tvGuideLayout);
    }
    // getResourceName turns the numeric id back into its full resource name for the message. For
    // example, if seek_bar_duration is absent, id was set to R.id.seek_bar_duration just before
    // its lookup returned null, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try/catch. Only the first missing view is named, even when
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
