/*
 * Binds the views of the ima_ad_container layout to typed fields. inflate builds the view tree and
 * hands it to bind, which finds the button, title text and player view by id beneath the root and
 * wraps them together with the root. The root itself, a RelativeLayout, is returned by getRoot and
 * also fills the ad container field. If the layout lacks any of the looked-up ids, bind throws a
 * NullPointerException naming the first missing id.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import alnera.ru.ctv.R;

public final class ImaAdContainerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnAdsOff;

    @NonNull
    public final RelativeLayout rltvAdsContainer;

    @NonNull
    public final TextView textViewAdTitle;

    @NonNull
    public final PlayerView videoView;

    private ImaAdContainerBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAdsOff, @NonNull RelativeLayout rltvAdsContainer, @NonNull TextView textViewAdTitle, @NonNull PlayerView videoView) {
        this.rootView = rootView;
        this.btnAdsOff = btnAdsOff;
        this.rltvAdsContainer = rltvAdsContainer;
        this.textViewAdTitle = textViewAdTitle;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImaAdContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImaAdContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches afterwards by hand; parent must be non-null
        // when attachToParent is true, or addView fails.
        View root = inflater.inflate(R.layout.ima_ad_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImaAdContainerBinding bind(@NonNull View rootView) {
        int id;
        // id is set just before each lookup, so after leaving this block it holds the first id not
        // found. For example, a missing title view leaves R.id.textViewAdTitle, and that resource
        // name ends the exception message.
        missingId:
        {
            id = R.id.btn_ads_off;
            Button btnAdsOff = ViewBindings.findChildViewById(rootView, id);
            if (btnAdsOff != null) {
                // This cast means bind accepts only a RelativeLayout root; any other root type
                // throws ClassCastException.
                RelativeLayout rltvAdsContainer = (RelativeLayout) rootView;
                id = R.id.textViewAdTitle;
                TextView textViewAdTitle = ViewBindings.findChildViewById(rootView, id);
                if (textViewAdTitle != null) {
                    id = R.id.videoView;
                    PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
                    if (videoView != null) {
                        return new ImaAdContainerBinding((RelativeLayout) rootView, btnAdsOff, rltvAdsContainer, textViewAdTitle, videoView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
