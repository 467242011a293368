/*
 * Binds the views of the square_channel_item_tv layout to typed fields, so callers avoid repeated
 * id lookups. inflate builds the view tree without attaching it, adds it to the parent only when
 * asked, then hands the root to bind. bind looks up each required child by id. It either returns a
 * binding holding all of them or throws, naming the first id it could not find. The binding keeps
 * view references only and holds no other state.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class SquareChannelItemTvBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind passes the same cast root view for both this field and the
     * public rootView field, so the two always refer to one object.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final ImageView archivePlayIcon;

    @NonNull
    public final TextView archiveTextView;

    @NonNull
    public final LinearLayout archiveView;

    @NonNull
    public final TextView channelNameTextView;

    @NonNull
    public final FrameLayout favContainer;

    @NonNull
    public final ImageView favImageView;

    @NonNull
    public final ImageView iconImageView;

    /**
     * Public alias of the root layout, set from the same view as rootView_.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Private so instances come only from bind, which passes in views it has found and checked to
     * be non-null.
     */
    private SquareChannelItemTvBinding(@NonNull ConstraintLayout rootView_,
            @NonNull ImageView archivePlayIcon, @NonNull TextView archiveTextView,
            @NonNull LinearLayout archiveView, @NonNull TextView channelNameTextView,
            @NonNull FrameLayout favContainer, @NonNull ImageView favImageView,
            @NonNull ImageView iconImageView, @NonNull ConstraintLayout rootView) {
        this.rootView_ = rootView_;
        this.archivePlayIcon = archivePlayIcon;
        this.archiveTextView = archiveTextView;
        this.archiveView = archiveView;
        this.channelNameTextView = channelNameTextView;
        this.favContainer = favContainer;
        this.favImageView = favImageView;
        this.iconImageView = iconImageView;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static SquareChannelItemTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SquareChannelItemTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view; the attachment is done explicitly below.
        View root = inflater.inflate(R.layout.square_channel_item_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SquareChannelItemTvBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each lookup sets id before searching, and any miss breaks out of this block past the
        // return. For example, if fav_container is absent, id still holds R.id.fav_container when
        // control reaches the error below. Lookups run in a fixed order, so only the first missing
        // view is reported.
        missingId: {
            id = R.id.archive_play_icon;
            ImageView archivePlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (archivePlayIcon == null) {
                break missingId;
            }

            id = R.id.archive_text_view;
            TextView archiveTextView = ViewBindings.findChildViewById(rootView, id);
            if (archiveTextView == null) {
                break missingId;
            }

            id = R.id.archive_view;
            LinearLayout archiveView = ViewBindings.findChildViewById(rootView, id);
            if (archiveView == null) {
                break missingId;
            }

            id = R.id.channel_name_text_view;
            TextView channelNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (channelNameTextView == null) {
                break missingId;
            }

            id = R.id.fav_container;
            FrameLayout favContainer = ViewBindings.findChildViewById(rootView, id);
            if (favContainer == null) {
                break missingId;
            }

            id = R.id.fav_image_view;
            ImageView favImageView = ViewBindings.findChildViewById(rootView, id);
            if (favImageView == null) {
                break missingId;
            }

            id = R.id.icon_image_view;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout;
            // the same cast is made again for the first constructor argument, so both root fields
            // refer to one view.
            ConstraintLayout rootView1 = (ConstraintLayout) rootView;

            return new SquareChannelItemTvBinding((ConstraintLayout) rootView, archivePlayIcon,
                    archiveTextView, archiveView, channelNameTextView, favContainer, favImageView,
                    iconImageView, rootView1);
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows
        // which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
