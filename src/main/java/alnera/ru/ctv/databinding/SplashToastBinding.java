/*
 * Binds the splash_toast layout. inflate builds it, and bind wraps the LinearLayout root together
 * with the splash_toast_title TextView found beneath it. The same root object is held twice:
 * privately for getRoot and publicly as splashToastInnerLayout.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class SplashToastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a separate inner view. bind stores the root here, so this field and getRoot() return the
     * same LinearLayout.
     */
    @NonNull
    public final LinearLayout splashToastInnerLayout;

    @NonNull
    public final TextView splashToastTitle;

    private SplashToastBinding(@NonNull LinearLayout rootView,
        @NonNull LinearLayout splashToastInnerLayout, @NonNull TextView splashToastTitle) {
        this.rootView = rootView;
        this.splashToastInnerLayout = splashToastInnerLayout;
        this.splashToastTitle = splashToastTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashToastBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false returns the new root instead of the parent. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.splash_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashToastBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root of the wrong type throws
            // ClassCastException here. id is assigned below before the only break, so the error
            // path always reads a set value.
            LinearLayout splashToastInnerLayout = (LinearLayout) rootView;

            id = R.id.splash_toast_title;
            TextView splashToastTitle = ViewBindings.findChildViewById(rootView, id);
            if (splashToastTitle == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as splashToastInnerLayout, both the same
            // object.
            return new SplashToastBinding((LinearLayout) rootView, splashToastInnerLayout,
                splashToastTitle);
        }
        // Names the missing view by resource name. Only splash_toast_title can reach this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
