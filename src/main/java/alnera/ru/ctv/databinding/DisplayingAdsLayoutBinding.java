/*
 * Binds the displaying_ads_layout layout: a LinearLayout root holding an icon, title and text
 * views, and the disableAdsButton and skipButton buttons. inflate creates the tree and delegates
 * to bind, which resolves each child by id and stops at the first one absent. The public root
 * field and getRoot return the same LinearLayout, since root is the bound view itself, not a
 * child.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class DisplayingAdsLayoutBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final Button disableAdsButton;

@NonNull
public final ImageView icon;

/**
 * Same object as rootView, so changes made through either reference affect one view.
 */
@NonNull
public final LinearLayout root;

@NonNull
public final Button skipButton;

@NonNull
public final TextView textTextView;

@NonNull
public final TextView titleTextView;

private DisplayingAdsLayoutBinding(@NonNull LinearLayout rootView,
        @NonNull Button disableAdsButton, @NonNull ImageView icon, @NonNull LinearLayout root,
        @NonNull Button skipButton, @NonNull TextView textTextView,
        @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.disableAdsButton = disableAdsButton;
    this.icon = icon;
    this.root = root;
    this.skipButton = skipButton;
    this.textTextView = textTextView;
    this.titleTextView = titleTextView;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static DisplayingAdsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static DisplayingAdsLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.displaying_ads_layout, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static DisplayingAdsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break jumps past construction with id set to the failing view, checked
    // in the order disable button, icon, skip button, text, title.
    missingId: {
        id = R.id.disable_ads_button;
        Button disableAdsButton = ViewBindings.findChildViewById(rootView, id);
        if (disableAdsButton == null) {
            break missingId;
        }

        id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            break missingId;
        }

        // No lookup is needed because root is rootView; if the root is not a LinearLayout this
        // cast fails with ClassCastException before any later child is searched.
        LinearLayout root = (LinearLayout) rootView;

        id = R.id.skip_button;
        Button skipButton = ViewBindings.findChildViewById(rootView, id);
        if (skipButton == null) {
            break missingId;
        }

        id = R.id.text_text_view;
        TextView textTextView = ViewBindings.findChildViewById(rootView, id);
        if (textTextView == null) {
            break missingId;
        }

        id = R.id.title_text_view;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleTextView == null) {
            break missingId;
        }

        return new DisplayingAdsLayoutBinding((LinearLayout) rootView, disableAdsButton, icon,
                root, skipButton, textTextView, titleTextView);
    }
    // Names the missing view through its resource name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
