/*
 * Wraps the text_view_quality layout, whose root is itself a single TextView, so the binding holds
 * only that view and returns it from getRoot. inflate builds the view without attaching it, adds
 * it to the parent when asked, and passes it to bind.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alnera.ru.ctv.R;

public final class TextViewQualityBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private TextViewQualityBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TextViewQualityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextViewQualityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_view_quality, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextViewQualityBinding bind(@NonNull View rootView) {
        // The explicit check fails at once with a NullPointerException naming rootView; a non-null
        // root that is not a TextView fails instead at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TextViewQualityBinding((TextView) rootView);
    }
}
