/*
 * Builds a typed holder for the views of the fragment_player_tv layout. inflate creates the tree
 * and hands its root to bind. bind resolves each required child by id and only then calls the
 * private constructor. The first child it cannot find ends the lookup with a NullPointerException
 * naming that id. The root FrameLayout is both what getRoot returns and the framePlayer field.
 * Fields are final, so a binding made from one view tree never switches to another.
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

/**
 * Holds typed references to the views of the TV player layout. It has the kids binding's views
 * plus adTextView, adsContainerNskRelativeLayout and hbbFrameLayout, and it has no
 * frameLayoutValvoroContainer.
 */
public final class FragmentPlayerTvBinding implements ViewBinding {
  /**
   * The layout root as passed to bind and cast there; framePlayer refers to this same instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView adTextView;

  @NonNull
  public final RelativeLayout adsContainerNskRelativeLayout;

  @NonNull
  public final RelativeLayout containerEpg;

  /**
   * Set from the root view rather than from a child id, so it is the whole player frame, with
   * every other bound view inside it.
   */
  @NonNull
  public final FrameLayout framePlayer;

  @NonNull
  public final FrameLayout hbbFrameLayout;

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

  private FragmentPlayerTvBinding(@NonNull FrameLayout rootView, @NonNull TextView adTextView,
      @NonNull RelativeLayout adsContainerNskRelativeLayout, @NonNull RelativeLayout containerEpg,
      @NonNull FrameLayout framePlayer, @NonNull FrameLayout hbbFrameLayout,
      @NonNull LinearLayout layoutBrightness, @NonNull LinearLayout layoutSoundPanel,
      @NonNull RelativeLayout midrollAdsContainer, @NonNull PlayerControlView playerControlView,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout qualityControl, @NonNull RelativeLayout relativeMidrollTouch,
      @NonNull HorizontalScrollView scrollQualityRoot, @NonNull LinearLayout soundLayoutMode,
      @NonNull TextView textBrightness, @NonNull TextView textSound,
      @NonNull FrameLayout webPlayer) {
    this.rootView = rootView;
    this.adTextView = adTextView;
    this.adsContainerNskRelativeLayout = adsContainerNskRelativeLayout;
    this.containerEpg = containerEpg;
    this.framePlayer = framePlayer;
    this.hbbFrameLayout = hbbFrameLayout;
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
   * Returns the view the binding was made from, which is also framePlayer.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself; with
    // attachment it would return parent, and bind's cast to FrameLayout would act on the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_player_tv, parent, false);
    // Attaching is done by hand after inflation. With this flag true and parent null, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves seventeen required children in a fixed order and returns a binding only if none is
   * missing; otherwise it throws for the first absent id.
   */
  @NonNull
  public static FragmentPlayerTvBinding bind(@NonNull View rootView) {
    // Written before each lookup, so when the block is left early it still holds the id of the
    // view that was not found.
    int id;
    // Labeled block: each failed check breaks out of it past the return, reaching the single error
    // path below.
    missingId: {
      // Checked first, so a layout missing both this and a later view reports adTextView.
      id = R.id.adTextView;
      // The generic lookup casts to TextView at assignment, so a view with this id of another
      // class throws ClassCastException rather than giving null.
      TextView adTextView = ViewBindings.findChildViewById(rootView, id);
      if (adTextView == null) {
        break missingId;
      }

      id = R.id.ads_container_nsk_relative_layout;
      RelativeLayout adsContainerNskRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsContainerNskRelativeLayout == null) {
        break missingId;
      }

      id = R.id.containerEpg;
      RelativeLayout containerEpg = ViewBindings.findChildViewById(rootView, id);
      if (containerEpg == null) {
        break missingId;
      }

      // The root doubles as the player frame. This cast throws ClassCastException if the layout
      // root is not a FrameLayout, before any id after this point is checked.
      FrameLayout framePlayer = (FrameLayout) rootView;

      // This id is bound only in the TV layout's binding.
      id = R.id.hbb_frame_layout;
      FrameLayout hbbFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (hbbFrameLayout == null) {
        break missingId;
      }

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

      // Final lookup. If only webPlayer is missing, the sixteen earlier checks pass and id holds
      // R.id.webPlayer when the block is left.
      id = R.id.webPlayer;
      FrameLayout webPlayer = ViewBindings.findChildViewById(rootView, id);
      if (webPlayer == null) {
        break missingId;
      }

      // Runs only after all seventeen lookups succeed; the root is cast again for the private
      // rootView field.
      return new FragmentPlayerTvBinding((FrameLayout) rootView, adTextView,
          adsContainerNskRelativeLayout, containerEpg, framePlayer, hbbFrameLayout, layoutBrightness,
          layoutSoundPanel, midrollAdsContainer, playerControlView, playerView, progressBar,
          qualityControl, relativeMidrollTouch, scrollQualityRoot, soundLayoutMode, textBrightness,
          textSound, webPlayer);
    }
    // Converts the numeric id to its package:type/name resource name, so the error shows a
    // readable view id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown when the inflated layout lacks a view this class requires, so the mismatch shows at
    // bind time and not at a later field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
