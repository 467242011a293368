/*
 * Callback for a long click on a channel, with its favorite flag and view.
 */
package alnera.ru.ctv.Adapters.Interfaces;

import android.view.View;

import alnera.ru.domain.models.playlist.ChannelData;

public interface OnLongClickOnChannel {
    void setOnLongClickOnChannel(boolean favorite, View animation_view, ChannelData channel, int position);
}
