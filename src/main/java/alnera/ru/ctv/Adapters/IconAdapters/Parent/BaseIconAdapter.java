/*
 * Shared state for channel icon adapters: the channel list, the highlighted position and the
 * callback that handles channel changes. Subclasses supply the holders and the binding, while this
 * class supplies the item count and the two update paths.
 */
package alnera.ru.ctv.Adapters.IconAdapters.Parent;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alnera.ru.ctv.Adapters.IconAdapters.Interfaces.IChangeTvInterface;
import alnera.ru.ctv.ViewModels.VideoViewModel;
import alnera.ru.domain.models.playlist.ChannelData;

public abstract class BaseIconAdapter extends RecyclerView.Adapter<BaseHolder> {

    protected Context context;
    protected LayoutInflater layoutInflater;
    protected VideoViewModel videoViewModel;
    protected int currentPosition;
    protected List<ChannelData> channelData;
    protected IChangeTvInterface iChangeTvInterface;

    public BaseIconAdapter(Context context,
                           LayoutInflater layoutInflater,
                           VideoViewModel videoViewModel,
                           List<ChannelData> channelData,
                           int current_channel_position) {
        this.context = context;
        this.layoutInflater = layoutInflater;
        this.videoViewModel = videoViewModel;
        this.channelData = channelData;
        this.currentPosition = current_channel_position;
    }

    public void updateCurrentPosition(int currentPosition){
        this.currentPosition = currentPosition;
        // The adapter does not redraw itself here. The highlight moves only when the callback
        // refreshes it, and with no callback set, the new position shows at the next rebind.
        if(iChangeTvInterface != null) {
            iChangeTvInterface.needToUpdateAdapter();
        }
    }

    public void updateChannelList(List<ChannelData> channelData) {
        this.channelData = channelData;
        // The whole list is replaced, so every row is rebound, including the current-position
        // highlight.
        notifyDataSetChanged();
    }

    public void setChangeTvInterface(IChangeTvInterface iChangeTvInterface) {
        this.iChangeTvInterface = iChangeTvInterface;
    }

    @Override
    public int getItemCount() {
        // channelData must be non-null, and an empty list shows no rows.
        return channelData.size();
    }
}
