/*
 * Binds the fragment_navigation layout: a ConstraintLayout root with a ComposeView and a
 * FrameLayout with ID fragment_container. bind looks both up beneath the root in a fixed order and
 * builds the binding only when both exist. Otherwise it leaves the labelled block holding the
 * first missing ID and throws a NullPointerException naming it. The inflate overloads inflate
 * without attaching, optionally add the root to the parent, then call bind.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

/**
 * UI для фрагмента Навигации:
 * - ComposeView;
 * - FrameLayout fragment_container.
 */
public final class FragmentNavigationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final FrameLayout fragmentContainer;

    private FragmentNavigationBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ComposeView composeView,
            @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNavigationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; when attachToParent is true, parent must be non-null for
        // the addView call that follows.
        View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNavigationBinding bind(@NonNull View rootView) {
        // Holds the ID of the first view not found; it is read only after the labelled block ends,
        // either by a break or by falling off its last statement.
        int id;
        missingId:
        {
            // Order decides the message: if both views are absent, compose_view is reported,
            // because fragment_container is searched only after compose_view is found.
            ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.compose_view);
            if (composeView != null) {
                FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
                if (fragmentContainer != null) {
                    // Reached only with both children present; the root cast throws
                    // ClassCastException if the layout root is not a ConstraintLayout.
                    return new FragmentNavigationBinding((ConstraintLayout) rootView, composeView, fragmentContainer);
                }
                id = R.id.fragment_container;
                break missingId;
            }
            id = R.id.compose_view;
        }
        // Converts the ID to its resource name, for example "alnera.ru.ctv:id/fragment_container",
        // so the message says which view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
