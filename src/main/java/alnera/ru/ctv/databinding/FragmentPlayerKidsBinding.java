/*
 * Gives typed, non-null references to the views of the fragment_player_kids layout. Calls run from
 * inflate to bind to the private constructor. inflate builds the view tree and can attach it to a
 * parent. bind then finds every required child by id and throws a NullPointerException naming the
 * first one it cannot find. The root FrameLayout is both what getRoot returns and the framePlayer
 * field. Every field is final and set once, so a binding stays tied to the tree it was built from.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import alnera.ru.ctv.R;

public final class FragmentPlayerKidsBinding implements ViewBinding {
  /**
   * The inflated layout root, cast to FrameLayout by bind. framePlayer holds this same object, so
   * the two references point at one view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout containerEpg;

  @NonNull
  public final FrameLayout frameLayoutValvoroContainer;

  /**
   * Not looked up by id: bind stores the root view itself here, so changing its visibility or
   * padding affects every other view in this binding.
   */
  @NonNull
  public final FrameLayout framePlayer;

  @NonNull
  public final LinearLayout layoutBrightness;

  @NonNull
  public final LinearLayout layoutSoundPanel;

  @NonNull
  public final RelativeLayout midrollAdsContainer;

  @NonNull
  public final PlayerControlView playerControlView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout qualityControl;

  @NonNull
  public final RelativeLayout relativeMidrollTouch;

  @NonNull
  public final HorizontalScrollView scrollQualityRoot;

  @NonNull
  public final LinearLayout soundLayoutMode;

  @NonNull
  public final TextView textBrightness;

  @NonNull
  public final TextView textSound;

  @NonNull
  public final FrameLayout webPlayer;

  private FragmentPlayerKidsBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout containerEpg, @NonNull FrameLayout frameLayoutValvoroContainer,
      @NonNull FrameLayout framePlayer, @NonNull LinearLayout layoutBrightness,
      @NonNull LinearLayout layoutSoundPanel, @NonNull RelativeLayout midrollAdsContainer,
      @NonNull PlayerControlView playerControlView, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout qualityControl,
      @NonNull RelativeLayout relativeMidrollTouch, @NonNull HorizontalScrollView scrollQualityRoot,
      @NonNull LinearLayout soundLayoutMode, @NonNull TextView textBrightness,
      @NonNull TextView textSound, @NonNull FrameLayout webPlayer) {
    this.rootView = rootView;
    this.containerEpg = containerEpg;
    this.frameLayoutValvoroContainer = frameLayoutValvoroContainer;
    this.framePlayer = framePlayer;
    this.layoutBrightness = layoutBrightness;
    this.layoutSoundPanel = layoutSoundPanel;
    this.midrollAdsContainer = midrollAdsContainer;
    this.playerControlView = playerControlView;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.qualityControl = qualityControl;
    this.relativeMidrollTouch = relativeMidrollTouch;
    this.scrollQualityRoot = scrollQualityRoot;
    this.soundLayoutMode = soundLayoutMode;
    this.textBrightness = textBrightness;
    this.textSound = textSound;
    this.webPlayer = webPlayer;
  }

  /**
   * Returns the top of the inflated tree, the same instance that was handed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller has to add it.
   */
  @NonNull
  public static FragmentPlayerKidsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws a
   * NullPointerException after inflation has already been done.
   */
  @NonNull
  public static FragmentPlayerKidsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the parent supply layout params without attaching. The
    // inflater then returns the layout's own root, not the parent, and bind's cast to FrameLayout
    // depends on that.
    View root = inflater.inflate(R.layout.fragment_player_kids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required children in a fixed order and builds the binding only when all are found;
   * the first lookup that yields null ends the search.
   */
  @NonNull
  public static FragmentPlayerKidsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step writes it before searching, so after a
    // break it names exactly the view that was missing.
    int id;
    // A labeled block used as a forward jump: break missingId skips the return and lands on the
    // error path, so one throw serves all fifteen lookups.
    missingId: {
      id = R.id.containerEpg;
      // findChildViewById takes its return type from the variable, so a view with this id but of
      // another class fails here with ClassCastException instead of returning null.
      RelativeLayout containerEpg = ViewBindings.findChildViewById(rootView, id);
      if (containerEpg == null) {
        break missingId;
      }

      id = R.id.frame_layout_valvoro_container;
      FrameLayout frameLayoutValvoroContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutValvoroContainer == null) {
        break missingId;
      }

      // No id and no null check: the player frame is the root itself, and this cast throws
      // ClassCastException if the layout root is not a FrameLayout.
      FrameLayout framePlayer = (FrameLayout) rootView;

      id = R.id.layoutBrightness;
      LinearLayout layoutBrightness = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrightness == null) {
        break missingId;
      }

      id = R.id.layoutSoundPanel;
      LinearLayout layoutSoundPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutSoundPanel == null) {
        break missingId;
      }

      id = R.id.midrollAdsContainer;
      RelativeLayout midrollAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (midrollAdsContainer == null) {
        break missingId;
      }

      id = R.id.player_control_view;
      PlayerControlView playerControlView = ViewBindings.findChildViewById(rootView, id);
      if (playerControlView == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quality_control;
      LinearLayout qualityControl = ViewBindings.findChildViewById(rootView, id);
      if (qualityControl == null) {
        break missingId;
      }

      id = R.id.relative_midroll_touch;
      RelativeLayout relativeMidrollTouch = ViewBindings.findChildViewById(rootView, id);
      if (relativeMidrollTouch == null) {
        break missingId;
      }

      id = R.id.scroll_quality_root;
      HorizontalScrollView scrollQualityRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollQualityRoot == null) {
        break missingId;
      }

      id = R.id.soundLayoutMode;
      LinearLayout soundLayoutMode = ViewBindings.findChildViewById(rootView, id);
      if (soundLayoutMode == null) {
        break missingId;
      }

      id = R.id.textBrightness;
      TextView textBrightness = ViewBindings.findChildViewById(rootView, id);
      if (textBrightness == null) {
        break missingId;
      }

      id = R.id.textSound;
      TextView textSound = ViewBindings.findChildViewById(rootView, id);
      if (textSound == null) {
        break missingId;
      }

      id = R.id.webPlayer;
      // Last check. If only webPlayer is absent, the fourteen earlier lookups pass, id holds
      // R.id.webPlayer, and the error names that view.
      FrameLayout webPlayer = ViewBindings.findChildViewById(rootView, id);
      if (webPlayer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field, matching framePlayer.
      return new FragmentPlayerKidsBinding((FrameLayout) rootView, containerEpg,
          frameLayoutValvoroContainer, framePlayer, layoutBrightness, layoutSoundPanel,
          midrollAdsContainer, playerControlView, playerView, progressBar, qualityControl,
          relativeMidrollTouch, scrollQualityRoot, soundLayoutMode, textBrightness, textSound,
          webPlayer);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view means the inflated layout does not match this class; failing at bind time
    // keeps later code from reaching null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
