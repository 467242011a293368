/*
 * Binds the epg_program_item layout, a ConstraintLayout containing a LinearLayout, name and
 * program TextViews and a play ImageButton. inflate creates the tree and delegates to bind, which
 * finds each child by id and throws naming the first missing one. layoutOfProgram is the root
 * itself, so it and getRoot return the same view.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class EpgProgramItemBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final LinearLayout epgTextLinearLayout;

/**
 * Same object as rootView, taken by cast rather than found by id.
 */
@NonNull
public final ConstraintLayout layoutOfProgram;

@NonNull
public final TextView nameTextView;

@NonNull
public final ImageButton playImageView;

@NonNull
public final TextView programTextView;

private EpgProgramItemBinding(@NonNull ConstraintLayout rootView,
        @NonNull LinearLayout epgTextLinearLayout, @NonNull ConstraintLayout layoutOfProgram,
        @NonNull TextView nameTextView, @NonNull ImageButton playImageView,
        @NonNull TextView programTextView) {
    this.rootView = rootView;
    this.epgTextLinearLayout = epgTextLinearLayout;
    this.layoutOfProgram = layoutOfProgram;
    this.nameTextView = nameTextView;
    this.playImageView = playImageView;
    this.programTextView = programTextView;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static EpgProgramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static EpgProgramItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below, and attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.epg_program_item, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static EpgProgramItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it names the first missing view in the
    // order text layout, name, play button, program text.
    missingId: {
        id = R.id.epg_text_linear_layout;
        LinearLayout epgTextLinearLayout = ViewBindings.findChildViewById(rootView, id);
        if (epgTextLinearLayout == null) {
            break missingId;
        }

        // Cast before the remaining lookups, so a root that is not a ConstraintLayout fails here
        // with ClassCastException once the text layout has been found.
        ConstraintLayout layoutOfProgram = (ConstraintLayout) rootView;

        id = R.id.name_text_view;
        TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
        if (nameTextView == null) {
            break missingId;
        }

        id = R.id.play_image_view;
        ImageButton playImageView = ViewBindings.findChildViewById(rootView, id);
        if (playImageView == null) {
            break missingId;
        }

        id = R.id.program_text_view;
        TextView programTextView = ViewBindings.findChildViewById(rootView, id);
        if (programTextView == null) {
            break missingId;
        }

        return new EpgProgramItemBinding((ConstraintLayout) rootView, epgTextLinearLayout,
                layoutOfProgram, nameTextView, playImageView, programTextView);
    }
    // Builds the exception message from the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
