/*
 * Base row holder that stores the bound channel and, when needEpg is set, observes that channel's
 * current-EPG LiveData with itself as the Observer. Subclasses render the updates in onChanged.
 * unbind removes the observer and tells the use case to destroy that channel's EPG.
 */
package alnera.ru.ctv.ui.viewholders

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import alnera.ru.domain.models.epg.CurrentEpg
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase

abstract class BaseChannelViewHolder(
    itemView: View,
    private val needEpg: Boolean,
    private val currentEpgUseCase: CurrentEpgUseCase
) : RecyclerView.ViewHolder(itemView), Observer<CurrentEpg> {
    private var channel: ChannelData? = null
    private var liveEpg: LiveData<CurrentEpg>? = null

    open fun bind(channel: ChannelData) {
        this.channel = channel

        if (needEpg) {
            val liveEpg = currentEpgUseCase.getCurrentEpg(channel)
            this.liveEpg = liveEpg

            // observeForever is not tied to any lifecycle, so the holder stays subscribed until
            // unbind removes it.
            liveEpg!!.observeForever(this)
        }
    }

    open fun unbind() {
        liveEpg?.let {
            it.removeObserver(this)

            liveEpg = null
        }

        if (needEpg) {
            currentEpgUseCase.destroyCurrentEpg(channel)
        }
    }

}
