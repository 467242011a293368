/*
 * Wraps the fragment_sbp_qr_tv layout, whose root is itself a ComposeView, so no child views are
 * searched and the binding stores only that root. inflate creates the view unattached, adds it to
 * the parent when asked, and passes it to bind.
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
 * UI для оплаты через QR-код СБП на ТВ.
 * Экран целиком Compose → корень = сам ComposeView.
 */
public final class FragmentSbpQrTvBinding implements ViewBinding {
    @NonNull
    private final ComposeView rootView;

    private FragmentSbpQrTvBinding(@NonNull ComposeView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSbpQrTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSbpQrTvBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; with attachToParent true, parent must be non-null because
        // addView is called on it.
        View root = inflater.inflate(R.layout.fragment_sbp_qr_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSbpQrTvBinding bind(@NonNull View rootView) {
        // Runtime null guard in addition to the @NonNull annotation; the exception message is
        // rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Fails with ClassCastException if the layout root is not a ComposeView.
        return new FragmentSbpQrTvBinding((ComposeView) rootView);
    }
}
