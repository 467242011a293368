/*
 * Binds the epg_item_date layout, whose root is itself the date TextView, so getRoot and dateText
 * return the same object. bind needs no id lookups and only checks for null and casts.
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

public final class EpgItemDateBinding implements ViewBinding {
@NonNull
private final TextView rootView;

@NonNull
public final TextView dateText;

private EpgItemDateBinding(@NonNull TextView rootView, @NonNull TextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
}

@Override
@NonNull
public TextView getRoot() {
    return rootView;
}

@NonNull
public static EpgItemDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static EpgItemDateBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.epg_item_date, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static EpgItemDateBinding bind(@NonNull View rootView) {
    // Explicit check so a null root fails with a message naming the parameter, instead of
    // producing a binding that holds null, since casting null does not throw.
    if (rootView == null) {
        throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view other than a TextView.
    TextView dateText = (TextView) rootView;

    return new EpgItemDateBinding((TextView) rootView, dateText);
}
}
