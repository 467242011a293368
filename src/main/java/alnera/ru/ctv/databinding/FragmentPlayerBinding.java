/*
 * Binds the fragment_player layout, whose FrameLayout root contains fifteen child views looked up
 * by ID: TextViews, RelativeLayouts, LinearLayouts, FrameLayouts, a ProgressBar and an ExoPlayer
 * PlayerView. bind checks them one at a time in a fixed order, and each lookup runs only if the
 * previous one succeeded. The first null sets id and breaks out of the labelled block, and the
 * method then throws a NullPointerException naming that resource. The binding is built only when
 * all fifteen are found, and the root itself also fills the framePlayer field.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import alnera.ru.ctv.R;

/**
 * Holds one final reference per view; each field is assigned once in the private constructor, and
 * only bind creates instances.
 */
public final class FragmentPlayerBinding implements ViewBinding {
    /**
     * The inflated root returned by getRoot; the same object is also exposed through framePlayer.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView adTextView;

    @NonNull
    public final RelativeLayout containerEpg;

    @NonNull
    public final FrameLayout controlsContainer;

    /**
     * Not looked up by ID: bind stores the root view here, so framePlayer and getRoot() return the
     * same FrameLayout.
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
    public final PlayerView playerView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout relativeMidrollTouch;

    @NonNull
    public final LinearLayout soundLayoutMode;

    @NonNull
    public final FrameLayout teletargetFrameLayout;

    @NonNull
    public final TextView textBrightness;

    @NonNull
    public final TextView textSound;

    @NonNull
    public final FrameLayout webPlayer;

    /**
     * Parameters follow the field order and bind passes them by position. Six of them share the
     * FrameLayout type, so a swapped argument still compiles and silently binds the wrong view;
     * reordering here needs the same change in bind's call.
     */
    private FragmentPlayerBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView adTextView,
            @NonNull RelativeLayout containerEpg,
            @NonNull FrameLayout controlsContainer,
            @NonNull FrameLayout framePlayer,
            @NonNull FrameLayout hbbFrameLayout,
            @NonNull LinearLayout layoutBrightness,
            @NonNull LinearLayout layoutSoundPanel,
            @NonNull RelativeLayout midrollAdsContainer,
            @NonNull PlayerView playerView,
            @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout relativeMidrollTouch,
            @NonNull LinearLayout soundLayoutMode,
            @NonNull FrameLayout teletargetFrameLayout,
            @NonNull TextView textBrightness,
            @NonNull TextView textSound,
            @NonNull FrameLayout webPlayer) {
        this.rootView = rootView;
        this.adTextView = adTextView;
        this.containerEpg = containerEpg;
        this.controlsContainer = controlsContainer;
        this.framePlayer = framePlayer;
        this.hbbFrameLayout = hbbFrameLayout;
        this.layoutBrightness = layoutBrightness;
        this.layoutSoundPanel = layoutSoundPanel;
        this.midrollAdsContainer = midrollAdsContainer;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.relativeMidrollTouch = relativeMidrollTouch;
        this.soundLayoutMode = soundLayoutMode;
        this.teletargetFrameLayout = teletargetFrameLayout;
        this.textBrightness = textBrightness;
        this.textSound = textSound;
        this.webPlayer = webPlayer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false, so no parent layout params apply and the view stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlayerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view; addView below does that, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws if any of the fifteen IDs is missing, so removing one of those views from
        // the layout makes every inflate call fail.
        return bind(root);
    }

    /**
     * Lookups use ViewBindings.findChildViewById, which searches beneath the root and never
     * matches the root itself. If several views are missing, only the first in the nesting order
     * is reported.
     */
    @NonNull
    public static FragmentPlayerBinding bind(@NonNull View rootView) {
        // Set on exactly one failure path just before leaving the block; Java's
        // definite-assignment rule guarantees it has a value when the throw reads it.
        int id;
        missingId:
        {
            TextView adTextView = ViewBindings.findChildViewById(rootView, R.id.adTextView);
            if (adTextView != null) {
                RelativeLayout containerEpg = ViewBindings.findChildViewById(rootView, R.id.containerEpg);
                if (containerEpg != null) {
                    FrameLayout controlsContainer = ViewBindings.findChildViewById(rootView, R.id.controls_container);
                    if (controlsContainer != null) {
                        // The root is cast here rather than found by ID. This runs after the first
                        // three lookups, so a root that is not a FrameLayout throws
                        // ClassCastException only once those three views exist; otherwise the
                        // missing-view exception comes first.
                        FrameLayout framePlayer = (FrameLayout) rootView;
                        FrameLayout hbbFrameLayout = ViewBindings.findChildViewById(rootView, R.id.hbb_frame_layout);
                        if (hbbFrameLayout != null) {
                            LinearLayout layoutBrightness = ViewBindings.findChildViewById(rootView, R.id.layoutBrightness);
                            if (layoutBrightness != null) {
                                LinearLayout layoutSoundPanel = ViewBindings.findChildViewById(rootView, R.id.layoutSoundPanel);
                                if (layoutSoundPanel != null) {
                                    RelativeLayout midrollAdsContainer = ViewBindings.findChildViewById(rootView, R.id.midrollAdsContainer);
                                    if (midrollAdsContainer != null) {
                                        PlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.player_view);
                                        if (playerView != null) {
                                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
                                            if (progressBar != null) {
                                                RelativeLayout relativeMidrollTouch = ViewBindings.findChildViewById(rootView, R.id.relative_midroll_touch);
                                                if (relativeMidrollTouch != null) {
                                                    LinearLayout soundLayoutMode = ViewBindings.findChildViewById(rootView, R.id.soundLayoutMode);
                                                    if (soundLayoutMode != null) {
                                                        FrameLayout teletargetFrameLayout = ViewBindings.findChildViewById(rootView, R.id.teletarget_frame_layout);
                                                        if (teletargetFrameLayout != null) {
                                                            TextView textBrightness = ViewBindings.findChildViewById(rootView, R.id.textBrightness);
                                                            if (textBrightness != null) {
                                                                TextView textSound = ViewBindings.findChildViewById(rootView, R.id.textSound);
                                                                if (textSound != null) {
                                                                    FrameLayout webPlayer = ViewBindings.findChildViewById(rootView, R.id.webPlayer);
                                                                    if (webPlayer != null) {
                                                                        // Reached only after all fifteen lookups succeed;
                                                                        // the argument order must match the constructor
                                                                        // exactly.
                                                                        return new FragmentPlayerBinding((FrameLayout) rootView, adTextView, containerEpg, controlsContainer, framePlayer, hbbFrameLayout, layoutBrightness, layoutSoundPanel, midrollAdsContainer, playerView, progressBar, relativeMidrollTouch, soundLayoutMode, teletargetFrameLayout, textBrightness, textSound, webPlayer);
                                                                    }
                                                                    // Each failure branch records the ID that just
                                                                    // failed, from webPlayer at the innermost level out
                                                                    // to adTextView. For example, if player_view and
                                                                    // webPlayer are both absent, the chain stops at
                                                                    // player_view, id becomes R.id.player_view, and
                                                                    // webPlayer is never searched.
                                                                    id = R.id.webPlayer;
                                                                    break missingId;
                                                                }
                                                                id = R.id.textSound;
                                                                break missingId;
                                                            }
                                                            id = R.id.textBrightness;
                                                            break missingId;
                                                        }
                                                        id = R.id.teletarget_frame_layout;
                                                        break missingId;
                                                    }
                                                    id = R.id.soundLayoutMode;
                                                    break missingId;
                                                }
                                                id = R.id.relative_midroll_touch;
                                                break missingId;
                                            }
                                            id = R.id.progress_bar;
                                            break missingId;
                                        }
                                        id = R.id.player_view;
                                        break missingId;
                                    }
                                    id = R.id.midrollAdsContainer;
                                    break missingId;
                                }
                                id = R.id.layoutSoundPanel;
                                break missingId;
                            }
                            id = R.id.layoutBrightness;
                            break missingId;
                        }
                        id = R.id.hbb_frame_layout;
                        break missingId;
                    }
                    id = R.id.controls_container;
                    break missingId;
                }
                id = R.id.containerEpg;
                break missingId;
            }
            // The last statement in the block, so it falls through to the throw instead of
            // breaking.
            id = R.id.adTextView;
        }
        // getResourceName turns the int ID into a package:type/name string, so the message says
        // which view is missing rather than giving a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
