/*
 * Binds the estimate_dialog_long_night layout to the same set of fields as the estimate_dialog
 * binding: cancel and send buttons and five star ImageViews under a LinearLayout root. It looks
 * them up with the same ids, so both bindings expose views of the same types under the same names.
 * inflate builds the tree and delegates to bind, which constructs the object only once all seven
 * children exist.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class EstimateDialogLongNightBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final Button cancelEstimate;

@NonNull
public final Button sendEstimate;

@NonNull
public final ImageView starFive;

@NonNull
public final ImageView starFour;

@NonNull
public final ImageView starOne;

@NonNull
public final ImageView starThree;

@NonNull
public final ImageView starTwo;

private EstimateDialogLongNightBinding(@NonNull LinearLayout rootView,
        @NonNull Button cancelEstimate, @NonNull Button sendEstimate, @NonNull ImageView starFive,
        @NonNull ImageView starFour, @NonNull ImageView starOne, @NonNull ImageView starThree,
        @NonNull ImageView starTwo) {
    this.rootView = rootView;
    this.cancelEstimate = cancelEstimate;
    this.sendEstimate = sendEstimate;
    this.starFive = starFive;
    this.starFour = starFour;
    this.starOne = starOne;
    this.starThree = starThree;
    this.starTwo = starTwo;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static EstimateDialogLongNightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
}

@NonNull
public static EstimateDialogLongNightBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView below so it happens only when attachToParent is true; a
    // null parent then throws.
    View root = inflater.inflate(R.layout.estimate_dialog_long_night, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static EstimateDialogLongNightBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the first missing view, checked
    // as cancel, send, then stars five, four, one, three, two.
    missingId: {
        id = R.id.cancelEstimate;
        Button cancelEstimate = ViewBindings.findChildViewById(rootView, id);
        if (cancelEstimate == null) {
            break missingId;
        }

        id = R.id.sendEstimate;
        Button sendEstimate = ViewBindings.findChildViewById(rootView, id);
        if (sendEstimate == null) {
            break missingId;
        }

        id = R.id.star_five;
        ImageView starFive = ViewBindings.findChildViewById(rootView, id);
        if (starFive == null) {
            break missingId;
        }

        id = R.id.star_four;
        ImageView starFour = ViewBindings.findChildViewById(rootView, id);
        if (starFour == null) {
            break missingId;
        }

        id = R.id.star_one;
        ImageView starOne = ViewBindings.findChildViewById(rootView, id);
        if (starOne == null) {
            break missingId;
        }

        id = R.id.star_three;
        ImageView starThree = ViewBindings.findChildViewById(rootView, id);
        if (starThree == null) {
            break missingId;
        }

        id = R.id.star_two;
        ImageView starTwo = ViewBindings.findChildViewById(rootView, id);
        if (starTwo == null) {
            break missingId;
        }

        // A root other than a LinearLayout fails here with ClassCastException.
        return new EstimateDialogLongNightBinding((LinearLayout) rootView, cancelEstimate,
                sendEstimate, starFive, starFour, starOne, starThree, starTwo);
    }
    // Turns the failing id into its resource name for the message, so a layout lacking one of the
    // seven views reports which one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
