/*
 * Binds the square_channel_item layout. inflate builds the tree, and bind looks up seven child
 * views under the ConstraintLayout root, then passes them with the root to the private
 * constructor. The first id not found stops bind with a NullPointerException naming it. The root
 * is held twice: the private rootLayout field, returned by getRoot, and the public rootView field
 * both refer to the same object.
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

public final class SquareChannelItemBinding implements ViewBinding {
    /**
     * Backs getRoot. The constructor fills it from its parameter named rootView, not from
     * rootView_, so field and parameter names are crossed.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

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
     * Public field that bind fills with the same ConstraintLayout as rootLayout. Despite its name,
     * it is set from the constructor parameter rootView_, not from rootView.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Parameter rootView goes to the private rootLayout, and rootView_ goes to the public rootView
     * field. Only bind calls this, always with one object for both, so getRoot() and the public
     * rootView agree.
     */
    private SquareChannelItemBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView archivePlayIcon, @NonNull TextView archiveTextView,
        @NonNull LinearLayout archiveView, @NonNull TextView channelNameTextView,
        @NonNull FrameLayout favContainer, @NonNull ImageView favImageView,
        @NonNull ImageView iconImageView, @NonNull ConstraintLayout rootView_) {
        this.rootLayout = rootView;
        this.archivePlayIcon = archivePlayIcon;
        this.archiveTextView = archiveTextView;
        this.archiveView = archiveView;
        this.channelNameTextView = channelNameTextView;
        this.favContainer = favContainer;
        this.favImageView = favImageView;
        this.iconImageView = iconImageView;
        this.rootView = rootView_;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns rootLayout, not the public field named rootView, though both hold the same
        // ConstraintLayout.
        return rootLayout;
    }

    @NonNull
    public static SquareChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SquareChannelItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false yields the new ConstraintLayout rather than the parent.
        // addView then attaches it only when asked, and needs a non-null parent.
        View root = inflater.inflate(R.layout.square_channel_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SquareChannelItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in a fixed order, from archive_play_icon to icon_image_view. The first null
        // breaks out with id naming that view.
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

            // This cast runs only after all seven lookups succeed. A layout that lacks a child and
            // also has a wrong root type therefore reports the missing id, not a
            // ClassCastException.
            ConstraintLayout rootView_ = (ConstraintLayout) rootView;

            return new SquareChannelItemBinding((ConstraintLayout) rootView, archivePlayIcon,
                archiveTextView, archiveView, channelNameTextView, favContainer, favImageView,
                iconImageView, rootView_);
        }
        // Resolves the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
