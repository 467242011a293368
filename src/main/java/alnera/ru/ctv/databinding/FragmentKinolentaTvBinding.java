/*
 * Binds the fragment_kinolenta_tv layout, whose ConstraintLayout root holds one ComposeView found
 * by the compose_view ID. Both inflate overloads end in bind. bind looks for that child beneath
 * the root, throws a NullPointerException naming the resource when it is absent, and otherwise
 * keeps the root and the child in final fields for the life of the binding.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

/**
 * UI для Кинолента - ТВ. Только Compose → один ComposeView.
 */
public final class FragmentKinolentaTvBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeView;

    private FragmentKinolentaTvBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKinolentaTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKinolentaTvBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is forced to false, so the parent only supplies layout params and
        // attaching is done separately below; passing true therefore needs a non-null parent,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_kinolenta_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKinolentaTvBinding bind(@NonNull View rootView) {
        ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.compose_view);
        if (composeView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.compose_view)));
        }
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout, so the
        // root type in the XML must match this class.
        return new FragmentKinolentaTvBinding((ConstraintLayout) rootView, composeView);
    }
}
