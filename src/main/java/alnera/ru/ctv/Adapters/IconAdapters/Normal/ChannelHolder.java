/*
 * Holds one channel icon row, adding a star image to the icon and root layout that the base holder
 * already looks up from the same item view.
 */
package alnera.ru.ctv.Adapters.IconAdapters.Normal;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import alnera.ru.ctv.Adapters.IconAdapters.Parent.BaseHolder;
import alnera.ru.ctv.R;
import alnera.ru.ctv.ViewModels.VideoViewModel;

public class ChannelHolder extends BaseHolder {

    public ImageView channelStar;

    public ChannelHolder(VideoViewModel videoViewModel, @NonNull View itemView) {
        super(videoViewModel, itemView);
        channelStar = itemView.findViewById(R.id.channelStar);
    }
}
