/*
 * Binds the estimate_dialog layout, a LinearLayout with five star ImageViews and cancel and send
 * buttons, to typed fields. inflate creates the tree and delegates to bind, which resolves the
 * seven children by id one after another. It constructs the object only when all exist and
 * otherwise throws naming the first one missing. The stars appear in fields and lookups as five,
 * four, one, three, two, not in numeric order.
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

public final class EstimateDialogBinding implements ViewBinding {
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

private EstimateDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelEstimate,
        @NonNull Button sendEstimate, @NonNull ImageView starFive, @NonNull ImageView starFour,
        @NonNull ImageView starOne, @NonNull ImageView starThree, @NonNull ImageView starTwo) {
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
public static EstimateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static EstimateDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; the view is attached below only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.estimate_dialog, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static EstimateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so when a lookup returns null the break leaves id
    // holding that view's id; the buttons are checked first, then the stars in field order.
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

        // Throws ClassCastException if the root is not a LinearLayout, even after all seven
        // children were found.
        return new EstimateDialogBinding((LinearLayout) rootView, cancelEstimate, sendEstimate,
                starFive, starFour, starOne, starThree, starTwo);
    }
    // Only reached by a break; the resource name of the last id tried becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
