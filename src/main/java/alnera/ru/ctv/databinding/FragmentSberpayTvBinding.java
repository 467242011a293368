/*
 * Wraps the fragment_sberpay_tv layout, whose root view is a ComposeView, so the binding holds
 * just that one view and looks up no child IDs. Both inflate overloads create the view unattached,
 * add it to the parent only on request, and finish in bind.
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
 * UI для оплаты через SberPay.
 * Экран целиком Compose → корень = сам ComposeView.
 */
public final class FragmentSberpayTvBinding implements ViewBinding {
    @NonNull
    private final ComposeView rootView;

    private FragmentSberpayTvBinding(@NonNull ComposeView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSberpayTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSberpayTvBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sberpay_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSberpayTvBinding bind(@NonNull View rootView) {
        // Checked at runtime even though the parameter is annotated @NonNull, so a null fails here
        // with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other view type fails with ClassCastException.
        return new FragmentSberpayTvBinding((ComposeView) rootView);
    }
}
