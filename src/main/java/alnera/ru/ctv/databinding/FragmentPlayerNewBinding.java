/*
 * Binds the fragment_player_new layout: a ConstraintLayout root, a FrameLayout with ID
 * controls_container and an ExoPlayer PlayerView with ID player_view. bind searches for
 * controls_container first and player_view second. The first one missing stops the search, and its
 * ID becomes a resource name in the NullPointerException message. When both are found, the binding
 * holds all three views in final fields.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import alnera.ru.ctv.R;

public final class FragmentPlayerNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout controlsContainer;

    @NonNull
    public final PlayerView playerView;

    private FragmentPlayerNewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout controlsContainer,
            @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.controlsContainer = controlsContainer;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlayerNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlayerNewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached by the inflater; when attachToParent is true, parent must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.fragment_player_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlayerNewBinding bind(@NonNull View rootView) {
        // Set on each failure path right before the labelled block is left, so it names the view
        // that stopped the lookup.
        int id;
        missingId:
        {
            FrameLayout controlsContainer = ViewBindings.findChildViewById(rootView, R.id.controls_container);
            if (controlsContainer != null) {
                // Searched only after controls_container is found, so if both views are missing
                // the error names controls_container.
                PlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.player_view);
                if (playerView != null) {
                    // The cast throws ClassCastException if the layout root is not a
                    // ConstraintLayout.
                    return new FragmentPlayerNewBinding((ConstraintLayout) rootView, controlsContainer, playerView);
                }
                id = R.id.player_view;
                break missingId;
            }
            id = R.id.controls_container;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
