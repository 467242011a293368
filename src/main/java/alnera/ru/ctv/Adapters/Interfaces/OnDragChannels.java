/*
 * Callback that starts dragging a channel view, given its channel and two positions.
 */
package alnera.ru.ctv.Adapters.Interfaces;

import android.view.View;

import alnera.ru.domain.models.playlist.ChannelData;

public interface OnDragChannels {
    void setOnStartDrag(View view, ChannelData channel, int position, int go_channel_position);
}
