/*
 * Keeps the typed prefix in searchableNumber and the loaded playlist in channels, and showSearch
 * rebuilds the list whenever either changes. The playlist is fetched once per view off the main
 * thread; digits typed before it arrives are kept and applied when it lands. open sends the chosen
 * channel to the player or to the host, then dismisses, and onDismiss drops the pending fetch.
 */
package alnera.ru.ctv.Others.ChannelByNumberDialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import alnera.ru.ctv.MainActivity
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.VideoPlayer.Fragments.VideoFragment
import alnera.ru.ctv.databinding.FragmentDialogChannelByNumberBinding
import alnera.ru.domain.ManualDI
import alnera.ru.domain.models.playlist.ChannelData

/**
 * Channel search by number from the TV remote: opened by the first digit pressed (argument
 * "keyCode" holds that digit), every further digit narrows the list to the channels whose number
 * starts with what was typed. A row opens its channel on click or after it has held focus for the
 * adapter's animation time. With the player open ("isVideoFragmentOpen") the player switches by
 * the channel's position in its playlist; otherwise the host opens the channel.
 */
class ChannelByNumberDialog : DialogFragment() {

    interface ChannelByNumberInterface {
        fun openChannel(channel: ChannelData)
    }

    private var channelByNumberInterface: ChannelByNumberInterface? = null
    private var videoFragmentInterface: VideoFragment.VideoFragmentInterface? = null

    private var binding: FragmentDialogChannelByNumberBinding? = null
    private val adapter = ChannelByNumberAdapter()
    private val disposables = CompositeDisposable()

    /**
     * Holds digits only, at most MAX_DIGITS of them. It is matched as a string prefix, so '12'
     * matches 12, 120 and 1234.
     */
    private var searchableNumber = ""
    private var channels = listOf<ChannelData>()

    fun setChannelByNumberInterface(channelByNumberInterface: ChannelByNumberInterface) {
        this.channelByNumberInterface = channelByNumberInterface
    }

    fun setVideoFragmentInterface(videoFragmentInterface: VideoFragment.VideoFragmentInterface?) {
        this.videoFragmentInterface = videoFragmentInterface
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDialogChannelByNumberBinding.inflate(inflater, container, false)
        this.binding = binding
        // No arguments give an empty prefix; arguments without the key give '0', since
        // Bundle.getInt defaults to 0.
        searchableNumber = arguments?.getInt(KEY_CODE)?.toString() ?: ""

        adapter.setChannelByNumberInterface(object : ChannelByNumberInterface {
            override fun openChannel(channel: ChannelData) = open(channel)
        })
        binding.recyclerViewChannelByNumber.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewChannelByNumber.adapter = adapter
        // Runs before the playlist is loaded: the list is empty, and the not-found text stays
        // hidden because channels is still empty.
        showSearch()

        // Only the first emission is used. A stream that completes without one becomes an error,
        // which is printed and leaves the list empty.
        disposables.add(
            ManualDI.providePlaylistRepository(requireContext())
                .getPlaylistInPlayer(false)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ playlist: List<ChannelData> ->
                    channels = playlist
                    showSearch()
                }, { error: Throwable -> error.printStackTrace() })
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setOnKeyListener { _, keyCode, event ->
            val digit = Utils.keyCodeToNumberOfButton(keyCode)
            // Keys mapped to -1 are not consumed, so the dialog's default key handling applies to
            // them.
            if (digit == -1) return@setOnKeyListener false
            // Only ACTION_DOWN appends, so one press adds one digit; the matching ACTION_UP and
            // digits past the limit are still consumed. For example, '12' followed by 5 gives
            // '125'.
            if (event.action == KeyEvent.ACTION_DOWN && searchableNumber.length < MAX_DIGITS) {
                searchableNumber += digit
                showSearch()
            }
            true
        }
    }

    private fun showSearch() {
        val binding = binding ?: return
        // A channel with a null number never matches.
        val found = channels.filter { it.number?.startsWith(searchableNumber) == true }
        binding.textViewSearchableNumber.text = searchableNumber
        adapter.channelByNumberList = found
        binding.textViewChannelsNotFound.visibility =
            if (found.isEmpty() && channels.isNotEmpty()) View.VISIBLE else View.GONE
        if (found.isNotEmpty()) {
            // Posted so focus goes to the first row after the RecyclerView has laid out the new
            // list; getChildAt(0) is null if no row exists yet.
            binding.recyclerViewChannelByNumber.post {
                binding.recyclerViewChannelByNumber.getChildAt(0)?.requestFocus()
            }
        }
    }

    private fun open(channel: ChannelData) {
        // indexOf compares by equals and gives -1 when the channel is not in the loaded list,
        // which sends it to the host instead.
        val position = channels.indexOf(channel)
        val player = videoFragmentInterface
        if (arguments?.getBoolean(IS_VIDEO_FRAGMENT_OPEN) == true && player != null && position >= 0) {
            player.openChannel(position)
        } else {
            channelByNumberInterface?.openChannel(channel)
        }
        // Allowing state loss lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        adapter.endAnimation()
        // Cancels a playlist fetch still in flight so it cannot update a dismissed dialog.
        disposables.clear()
        (activity as? MainActivity)?.channelByNumberDialogWasDismissed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val KEY_CODE = "keyCode"
        const val IS_VIDEO_FRAGMENT_OPEN = "isVideoFragmentOpen"
        private const val MAX_DIGITS = 4
    }
}
