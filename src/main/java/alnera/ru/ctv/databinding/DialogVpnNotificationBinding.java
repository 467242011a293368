/*
 * Binds the dialog_vpn_notification layout to typed view references. inflate builds the tree from
 * that layout and passes its root to bind, which finds the cancel button, scroll view,
 * description, check box and title by id and hands them to the private constructor. bind also
 * works on a tree inflated elsewhere, and the fields, set once, stay tied to that tree.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class DialogVpnNotificationBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final Button cancelButton;

@NonNull
public final ScrollView contentScrollView;

@NonNull
public final TextView descriptionTextView;

@NonNull
public final CheckBox doNotShowAgainCheckBox;

@NonNull
public final TextView titleTextView;

private DialogVpnNotificationBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Button cancelButton,
        @NonNull ScrollView contentScrollView,
        @NonNull TextView descriptionTextView,
        @NonNull CheckBox doNotShowAgainCheckBox,
        @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contentScrollView = contentScrollView;
    this.descriptionTextView = descriptionTextView;
    this.doNotShowAgainCheckBox = doNotShowAgainCheckBox;
    this.titleTextView = titleTextView;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static DialogVpnNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static DialogVpnNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params while false defers attaching, so the addView below is
    // the only attach; attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_vpn_notification, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static DialogVpnNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view, checked in the order cancel, scroll view, description, check box, title.
    missingId: {
        id = R.id.cancel_button;
        Button cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            break missingId;
        }

        id = R.id.content_scroll_view;
        ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
        if (contentScrollView == null) {
            break missingId;
        }

        id = R.id.description_text_view;
        TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
        if (descriptionTextView == null) {
            break missingId;
        }

        id = R.id.do_not_show_again_check_box;
        CheckBox doNotShowAgainCheckBox = ViewBindings.findChildViewById(rootView, id);
        if (doNotShowAgainCheckBox == null) {
            break missingId;
        }

        id = R.id.title_text_view;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleTextView == null) {
            break missingId;
        }

        // Throws ClassCastException if rootView is not a ConstraintLayout, even when every child
        // was found.
        return new DialogVpnNotificationBinding((ConstraintLayout) rootView, cancelButton,
                contentScrollView, descriptionTextView, doNotShowAgainCheckBox, titleTextView);
    }
    // Reached only through a break; the resource name makes the message readable, and this local
    // is separate from the block label that shares its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
