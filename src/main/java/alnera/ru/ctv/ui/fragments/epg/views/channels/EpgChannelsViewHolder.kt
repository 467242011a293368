/*
 * Shows one channel row: logo, name and a nested list of its programmes with a toggle to expand
 * it. bind resets the row to three placeholder rows in a fresh EpgAdapter and hides the toggle.
 * bindEpg then observes the channel's programme LiveData, and onChanged replaces the placeholders
 * when data arrives, or hides the list and toggle for any other state. The channel stored by bind
 * is shared by the click handlers and onChanged, and unbind clears it together with the observer.
 */
package alnera.ru.ctv.ui.fragments.epg.views.channels

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlin.LazyThreadSafetyMode
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.utils.DataState
import alnera.ru.ctv.Others.GlideManager
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.fragments.epg.model.ChannelModel
import alnera.ru.ctv.ui.fragments.epg.views.epg.EpgAdapter
import alnera.ru.ctv.ui.viewholders.BaseViewHolder

class EpgChannelsViewHolder(
    private val channelsListCallback: (ChannelModel, Boolean) -> Unit,
    private val openChannel: (ChannelModel) -> Unit,
    itemView: View,
    isWhiteTheme: Boolean,
    tvMode: Boolean
) : BaseViewHolder<ChannelModel>(itemView, isWhiteTheme, tvMode), Observer<DataState<List<EpgData>>> {

    private val logoImageView = itemView.findViewById<ImageView>(R.id.icon_image_view)
    private val logoOpenFullEpg = itemView.findViewById<ImageView>(R.id.icon_open_full_epg)
    private val channelNameTextView = itemView.findViewById<TextView>(R.id.channel_name_text_view)
    private val recyclerEpg = itemView.findViewById<RecyclerView>(R.id.recyclerEpg)

    private var adapter: EpgAdapter? = null
    private var channel: ChannelModel? = null
    /**
     * Kept so the holder can stop observing the previous channel's data when it is rebound or
     * unbound.
     */
    private var liveEpg: LiveData<DataState<List<EpgData>>>? = null

    // Placeholder rows shown while the programme list is loading
    private val shimmerItems by lazy(LazyThreadSafetyMode.NONE) {
        // Built on first use and reused across binds; LazyThreadSafetyMode.NONE skips
        // synchronization, so this must only be read from one thread.
        listOf(
            EpgData(id = 1, channelId = 1, timeLeftData = null, mskDateTimeStart = null, isPlaceholder = true),
            EpgData(id = 2, channelId = 2, timeLeftData = null, mskDateTimeStart = null, isPlaceholder = true),
            EpgData(id = 3, channelId = 3, timeLeftData = null, mskDateTimeStart = null, isPlaceholder = true)
        )
    }

    override fun onChanged(value: DataState<List<EpgData>>) {
        if (value is DataState.Data) {
            // Ignores updates that arrive while no channel is bound, for example after unbind.
            val channel = this.channel ?: return

            logoOpenFullEpg.setOnClickListener {
                // The listener captures the model from this update, so the callback always
                // receives the opposite of that model's isEpgOpen.
                val rotation = if (channel.isEpgOpen) 180f else 0f
                logoOpenFullEpg.animate().rotation(rotation).setDuration(300).start()
                channelsListCallback(channel, !channel.isEpgOpen)
            }

            recyclerEpg.isVisible = true
            logoOpenFullEpg.isVisible = true

            // Collapsed rows show at most three programmes: a list of 10 shows the first 3, and a
            // list of 2 is shown whole.
            val items = if (channel.isEpgOpen) {
                value.item
            } else {
                value.item.take(3)
            }

            adapter?.updateItems(items)
        } else {
            recyclerEpg.isGone = true
            logoOpenFullEpg.isGone = true
        }
    }

    /**
     * Meant to follow bind, which drops the previous observer; LiveData removes this observer on
     * its own when the owner's lifecycle is destroyed.
     */
    fun bindEpg(epgLiveData: LiveData<DataState<List<EpgData>>>) {
        this.liveEpg = epgLiveData
        epgLiveData.observe(getLifecycleOwner(), this)
    }

    private fun unbindEpg() {
        liveEpg?.apply {
            removeObserver(this@EpgChannelsViewHolder)
            liveEpg = null
        }
    }

    override fun bind(item: ChannelModel) {
        // Detaches from the old channel's LiveData before the model changes, so a late update
        // cannot fill this row with another channel's programmes.
        liveEpg?.removeObserver(this)

        channel = item

        // A new EpgAdapter on every bind means no programme rows carry over from the previously
        // bound channel.
        initAdapter()
        loadLogotype(item)
        setupChannelName(item)
        logoOpenFullEpg.rotation = if (item.isEpgOpen) 180f else 0f
        recyclerEpg.isVisible = true
        // The toggle stays hidden until onChanged receives data.
        logoOpenFullEpg.isGone = true
        adapter?.updateItems(shimmerItems)
    }

    private fun setupChannelName(channelModel: ChannelModel) {
        val channelData = channelModel.channelData

        // In TV mode with a number, number "5" and name "News" give "5. News"; otherwise only the
        // name is shown.
        if (tvMode && !channelData.number.isNullOrEmpty()) {
            channelNameTextView.text = "${channelData.number}. ${channelData.ruName}"
        } else {
            channelNameTextView.text = channelData.ruName
        }
    }

    override fun unbind() {
        unbindEpg()
        channel = null
    }

    private fun loadLogotype(channel: ChannelModel) {
        val placeHolder = R.drawable.update_icon
        val image = channel.channelData.image

        // A null image, an empty string or a null result from GlideManager.getGlideUrl all fall
        // back to the update_icon drawable, and Glide loads either that resource id or the URL.
        val logoUrl = if (image == null) {
            placeHolder
        } else if (image.isNotEmpty()) {
            GlideManager.getGlideUrl(itemView.context, image) ?: placeHolder
        } else {
            placeHolder
        }

        Glide.with(logoImageView)
            .load(logoUrl)
            .dontAnimate()
            .into(logoImageView)
    }

    private fun initAdapter() {
        val epgAdapter = EpgAdapter(
            {
                // Reads channel at click time, so clicks after unbind do nothing.
                channel?.let {
                    openChannel(it)
                }
            },
            tvMode,
            isWhiteTheme = isWhiteTheme
        ).apply {
            // PREVENT_WHEN_EMPTY holds back restored scroll state until the inner adapter has
            // items.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        adapter = epgAdapter
        recyclerEpg.adapter = epgAdapter
    }
}
