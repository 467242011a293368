/*
 * Base row holder that keeps the view model and looks up the channel icon and root layout once per
 * item view. Adapters then bind those views directly, with no further lookups.
 */
package alnera.ru.ctv.Adapters.IconAdapters.Parent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import alnera.ru.ctv.R;
import alnera.ru.ctv.ViewModels.VideoViewModel;

public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public ImageView channelIcon;
    public LinearLayout rootLayout;

    protected VideoViewModel videoViewModel;

    public BaseHolder(VideoViewModel videoViewModel, @NonNull View itemView) {
        super(itemView);
        init(videoViewModel);
    }

    private void init(VideoViewModel videoViewModel) {
        this.videoViewModel = videoViewModel;
        channelIcon = itemView.findViewById(R.id.channelIcon);
        rootLayout = itemView.findViewById(R.id.rootLayout);
    }
}
