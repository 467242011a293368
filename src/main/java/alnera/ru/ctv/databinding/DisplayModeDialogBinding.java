/*
 * Binds the display_mode_dialog layout, a LinearLayout holding a title, a description and a radio
 * button. The one-argument inflate delegates with no parent, and the three-argument form inflates
 * and optionally attaches. Both end in bind, which resolves the three children by id and builds
 * the object only when all are present.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class DisplayModeDialogBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final TextView displayModeItemDescription;

@NonNull
public final TextView displayModeItemTitle;

@NonNull
public final RadioButton displayModeRadioButton;

private DisplayModeDialogBinding(@NonNull LinearLayout rootView,
        @NonNull TextView displayModeItemDescription, @NonNull TextView displayModeItemTitle,
        @NonNull RadioButton displayModeRadioButton) {
    this.rootView = rootView;
    this.displayModeItemDescription = displayModeItemDescription;
    this.displayModeItemTitle = displayModeItemTitle;
    this.displayModeRadioButton = displayModeRadioButton;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static DisplayModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
}

@NonNull
public static DisplayModeDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_mode_dialog, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static DisplayModeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run description, title, radio button; on the first null the break skips
    // construction, and id still holds that view's id for the error below.
    missingId: {
        id = R.id.display_mode_item_description;
        TextView displayModeItemDescription = ViewBindings.findChildViewById(rootView, id);
        if (displayModeItemDescription == null) {
            break missingId;
        }

        id = R.id.display_mode_item_title;
        TextView displayModeItemTitle = ViewBindings.findChildViewById(rootView, id);
        if (displayModeItemTitle == null) {
            break missingId;
        }

        id = R.id.display_mode_radio_button;
        RadioButton displayModeRadioButton = ViewBindings.findChildViewById(rootView, id);
        if (displayModeRadioButton == null) {
            break missingId;
        }

        // The cast throws ClassCastException when the root is not a LinearLayout.
        return new DisplayModeDialogBinding((LinearLayout) rootView, displayModeItemDescription,
                displayModeItemTitle, displayModeRadioButton);
    }
    // Converts the numeric id into its resource name and reports it in a NullPointerException
    // rather than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
