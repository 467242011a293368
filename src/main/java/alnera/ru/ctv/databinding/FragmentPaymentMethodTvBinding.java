/*
 * Binds the fragment_payment_method_tv layout, whose root view is itself a ComposeView, so there
 * are no child IDs to look up. inflate creates the view without attaching it, optionally adds it
 * to the parent, and hands it to bind, which wraps it in the binding.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import alnera.ru.ctv.R;

/**
 * UI для списка способов оплаты.
 * Экран целиком Compose → корень = сам ComposeView.
 */
public final class FragmentPaymentMethodTvBinding implements ViewBinding {
    @NonNull
    private final ComposeView rootView;

    private FragmentPaymentMethodTvBinding(@NonNull ComposeView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentMethodTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentMethodTvBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_method_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentMethodTvBinding bind(@NonNull View rootView) {
        // Explicit guard despite the @NonNull annotation, so a null from a caller that ignores
        // annotations fails here with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the layout's root is some other view type.
        return new FragmentPaymentMethodTvBinding((ComposeView) rootView);
    }
}
