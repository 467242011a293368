/*
 * Shows a channel's programme guide as two linked lists, a strip of days and the programmes of the
 * selected day, and reports back through fragmentEpgInterface.closeEpg when the guide is left.
 * Data comes from EpgViewModel: the channel LiveData, observed from onCreate, re-subscribes this
 * fragment to the program LiveData of each new channel, and onChanged fills the adapters and
 * switches between the lists and the loader. The first data set scrolls either to the archive
 * programme passed to newInstance or to today's current programme. Day taps, key-driven day
 * switches and programme clicks all feed showedDays, and dataWasSent keeps the back callback from
 * sending a second closeEpg after a programme click has already sent one.
 */
package alnera.ru.ctv.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.EpgDayTypeData
import alnera.ru.common.domain.utils.DataState
import alnera.ru.ctv.Fragments.Interfaces.FragmentEpgInterface
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.VideoPlayer.Utils.EpgUtil
import alnera.ru.ctv.databinding.FragmentEpgBinding
import alnera.ru.ctv.ui.adapters.EpgAdapter
import alnera.ru.ctv.ui.adapters.EpgDatesAdapter
import alnera.ru.ctv.ui.adapters.utils.UniformMarginItemDecoration
import alnera.ru.ctv.ui.fragments.viewmodels.EpgViewModel
import alnera.ru.ctv.ui.utils.scrollToPositionOnCenter
import alnera.ru.domain.models.playlist.ChannelData
import tv.alnera.limemetrica.base.ShowEpgState

/**
 * Bundle keys shared by newInstance and onCreate, so both sides must use the same strings.
 */
private const val CHANNEL = "channel"
private const val ARCHIVE_EPG = "archiveEpg"

@AndroidEntryPoint(BaseFragment::class)
class EpgFragment: Hilt_EpgFragment<FragmentEpgBinding>(), Observer<DataState<List<EpgDayTypeData>>> {

    private val epgViewModel: EpgViewModel by viewModels()

    /**
     * Set from outside the fragment and cleared in onDestroy; every call goes through ?., so it
     * does nothing once the reference is null.
     */
    var fragmentEpgInterface: FragmentEpgInterface? = null

    private var epgAdapter: EpgAdapter? = null
    private var epgDatesAdapter: EpgDatesAdapter? = null

    /**
     * Set on the first Data state so the startup scroll runs once, and later program updates keep
     * the user's position.
     */
    private var isScrolledFirstTime = false
    /**
     * dayDiff values of the days the user has looked at, sent with every closeEpg; being a set,
     * revisiting a day adds nothing.
     */
    private val showedDays = mutableSetOf<Int>()

    /**
     * Reported to closeEpg. It stays NoResponseReceived until onChanged sees the first state, then
     * becomes ArchiveAvailable or ArchiveNotAvailable on data, or NotEpg otherwise.
     */
    private var epgStateCore: ShowEpgState = ShowEpgState.NoResponseReceived
    /**
     * Latest day list, which the key-driven day switches use to bound and look up positions.
     */
    private var currentEpgDatesList: List<EpgDayTypeData> = emptyList()

    private lateinit var channel: ChannelData
    private var archiveEpg: EpgData? = null
    /**
     * True once a programme click has passed its result to closeEpg, so the back callback skips
     * its own report.
     */
    private var dataWasSent = false

    /**
     * Program stream of the current channel, kept so it can be detached when the channel LiveData
     * emits another channel.
     */
    private var lastLiveData: LiveData<DataState<List<EpgDayTypeData>>>? = null

    companion object {
        @JvmStatic
        fun newInstance(channel: ChannelData, archiveEpg: EpgData?) = EpgFragment().apply {
            arguments = Bundle().apply {
                putSerializable(CHANNEL, channel)
                putSerializable(ARCHIVE_EPG, archiveEpg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The channel must be recoverable here or the !! throws, and the observer is set up only
        // afterwards because getChannel takes the channel as input.
        channel = getFromBundle<ChannelData>(savedInstanceState, CHANNEL)!!
        archiveEpg = getFromBundle<EpgData>(savedInstanceState, ARCHIVE_EPG)
        setupProgramObserver()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so tvMode is already set when the layout is styled
        // below.
        tvMode = Utils.isRunOnTV(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEpgBinding.inflate(inflater, container, false)

        binding.apply {
            // On TV the touch close button is hidden and a back hint is shown, leaving the back
            // key as the way out.
            if (tvMode) {
                titleView.textSize = 22f
                closeEpgButton.visibility = View.GONE
                backHint.visibility = View.VISIBLE
            } else {
                titleView.textSize = 16f
                // Pops child fragments, then hands off to the activity's back handling, where the
                // dispatcher callback registered below can send the closing report.
                closeEpgButton.setOnClickListener {
                    childFragmentManager.popBackStack()
                    activity?.onBackPressed()
                }
            }
        }

        // Tied to viewLifecycleOwner, so it is dropped with the view; because it is enabled, it
        // takes the back press itself.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            // Sends only the browsing summary (days and state) without a programme, and is skipped
            // when a programme click has already reported.
            if(!dataWasSent) {

                fragmentEpgInterface?.closeEpg(
                    showedDays = showedDays.toList(),
                    showEpgState = epgStateCore
                )
            }


            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved.
            parentFragmentManager.beginTransaction().remove(this@EpgFragment).commitAllowingStateLoss()
        }

        return binding.root
    }

    private fun setupProgramObserver() {
        // Observed with the fragment as owner. Each emission first detaches from the previous
        // channel's program stream so that only one stream feeds onChanged; a null channel leaves
        // nothing subscribed.
        epgViewModel.getChannel(channel).observe(this) { newChannel ->
            lastLiveData?.removeObserver(this)

            newChannel?.let {
                channel = it
                lastLiveData = epgViewModel.getProgram(channel).apply {
                    observe(this@EpgFragment, this@EpgFragment)
                }
            }
        }
    }

    override fun onDestroy() {
        fragmentEpgInterface = null
        super.onDestroy()
    }

    /**
     * Data fills the adapters and shows the lists, while any other DataState hides the lists
     * behind the loader and marks NotEpg.
     */
    override fun onChanged(value: DataState<List<EpgDayTypeData>>) {
        when (value) {
            is DataState.Data -> {
                updateAdapter(value.item)
                if (!isScrolledFirstTime) {
                    isScrolledFirstTime = true

                    // For an archive start, the code finds the day that holds a programme equal to
                    // archiveEpg and falls back to today when no day contains it.
                    if(archiveEpg != null) {
                        val dayIndex = value.item.indexOfFirst { dayData ->
                            dayData.epgData.any { epg -> epg == archiveEpg }
                        }
                        if (dayIndex != -1) {
                            val selectedDay = value.item[dayIndex]
                            val dayDiff = selectedDay.day.dayDiff
                            showedDays.add(dayDiff)
                            binding.datesRecyclerView.scrollToPositionOnCenter(dayIndex)
                            epgDatesAdapter?.selectedPosition = dayIndex
                            // The program adapter was created with today's list, so it is swapped
                            // for the archive day's list before scrolling.
                            epgAdapter?.updateEpgList(selectedDay.epgData)
                            val programIndex = selectedDay.epgData.indexOfFirst { epg -> epg == archiveEpg }
                            if (programIndex != -1) {
                                // Scrolls one row above the programme so the previous one stays
                                // visible: index 3 scrolls to 2, and index 0 stays at 0.
                                val scrolledProgramIndex = (programIndex - 1).coerceAtLeast(0)
                                binding.recyclerProgramList.scrollToPosition(scrolledProgramIndex)
                            }
                        }else{
                            scrollToCurrentDayAndProgram(value.item)
                        }
                    }else {
                        scrollToCurrentDayAndProgram(value.item)
                    }
                }

                binding.recyclerProgramList.visibility = View.VISIBLE
                binding.datesRecyclerView.visibility = View.VISIBLE
                binding.progressBarLoader.visibility = View.INVISIBLE

                // Re-evaluated on every Data state, so a channel switch can change it.
                epgStateCore = if (channel.withArchive) ShowEpgState.ArchiveAvailable else ShowEpgState.ArchiveNotAvailable
            }
            else -> {
                binding.recyclerProgramList.visibility = View.INVISIBLE
                binding.datesRecyclerView.visibility = View.INVISIBLE
                binding.progressBarLoader.visibility = View.VISIBLE

                epgStateCore = ShowEpgState.NotEpg
            }
        }
    }

    private fun scrollToCurrentDayAndProgram(epgDaysList: List<EpgDayTypeData>) {
        // A day flagged current is needed; without one, no day is selected and no programme scroll
        // happens.
        val currentDayIndex = epgDaysList.indexOfFirst { it.day.current }
        val selectedDay = epgDaysList.firstOrNull { it.day.current }

        if(currentDayIndex != -1) {
            selectedDay?.day?.dayDiff?.let { showedDays.add(it) }
            binding.datesRecyclerView.scrollToPositionOnCenter(currentDayIndex)
            epgDatesAdapter?.selectedPosition = currentDayIndex
        }

        // Keep the program before the current one visible above it
        val programDayList = selectedDay?.epgData
        // Example: a current programme at index 5 gives 4, while one at index 0 gives -1, so the
        // list is left where it is.
        val currentProgramIndex = programDayList?.indexOfFirst { it.isCurrent }?.minus(1) ?: -1

        if (currentProgramIndex != -1) {
            binding.recyclerProgramList.scrollToPosition(currentProgramIndex)
        }
    }

    private fun updateAdapter(epgList: List<EpgDayTypeData>) {
        // Skipped while detached, in which case currentEpgDatesList keeps the previous list.
        if (context == null) return
        currentEpgDatesList = epgList

        // Both adapters are created together, so either both are null or neither is, which is what
        // makes the !! below hold.
        if(epgAdapter == null && epgDatesAdapter == null) {
            // Tapping a date records its dayDiff and swaps the program list to that day.
            epgDatesAdapter = EpgDatesAdapter(epgList) { selectedDate ->
                showedDays.add(selectedDate.day.dayDiff)
                epgAdapter?.updateEpgList(selectedDate.epgData)
            }

            // The program list starts with today's programmes, or is empty when no day is flagged
            // current.
            epgAdapter = EpgAdapter(
                channel = channel,
                epgList = epgList.firstOrNull { it.day.current }?.epgData.orEmpty(),
                archiveEpg = archiveEpg,
                isTvMode = tvMode,
                onProgramClick = {
                    if (archiveEpg == null && it.isCurrent) {
                        // Live programme with no archive entry: nothing is sent here and
                        // dataWasSent stays false, so the back callback, once reached, reports the
                        // browsing summary.
                        childFragmentManager.popBackStack()
                        activity?.onBackPressed()
                    } else if(it.isCurrent) {
                        // Live programme while an archive entry was passed in: reports the current
                        // programme without an archive URL.
                        fragmentEpgInterface?.closeEpg(
                            epgModel = it,
                            showedDays = showedDays.toList(),
                            showEpgState = epgStateCore
                        )
                        dataWasSent = true
                        childFragmentManager.popBackStack()
                        activity?.onBackPressed()
                    }else {
                        // Other programmes: an archive URL is built from channel.urlArchive and
                        // the programme only when urlArchive is set; otherwise nothing is sent and
                        // the flag stays false.
                        channel.urlArchive?.let { arch ->
                            val urlArchive = EpgUtil.getUrlArchive(arch, it)
                            fragmentEpgInterface?.closeEpg(
                                tvgProgram = urlArchive,
                                epgModel = it,
                                showedDays = showedDays.toList(),
                                showEpgState = epgStateCore
                            )
                            dataWasSent = true
                        }
                        childFragmentManager.popBackStack()
                        activity?.onBackPressed()
                    }
                },
                onKeyEvent = { up ->
                    if (up) {
                        switchToNextDay()
                    } else {
                        switchToPreviousDay()
                    }
                }
            )

            with(binding) {
                // Decorations are added only when the adapters are created, because adding them on
                // every update would stack the margins.
                datesRecyclerView.addItemDecoration(UniformMarginItemDecoration(5))
                recyclerProgramList.addItemDecoration(UniformMarginItemDecoration(6))

                recyclerProgramList.adapter = epgAdapter
                datesRecyclerView.adapter = epgDatesAdapter
            }
        }else {
            // Later updates refresh only the day strip; the program list keeps showing its day
            // until another day is chosen.
            epgDatesAdapter!!.updateEpgList(epgList)
        }
    }

    private fun switchToPreviousDay() {
        val adapter = epgDatesAdapter ?: return

        if (currentEpgDatesList.isEmpty()) return

        // Example: a selection of 2 gives 1, while a selection of 0 gives -1, so nothing changes
        // at the first day.
        val previousDayPosition = adapter.selectedPosition - 1
        if (previousDayPosition < 0) return

        val dayData = currentEpgDatesList.getOrNull(previousDayPosition)
        dayData?.let {
            val oldPosition = adapter.selectedPosition
            adapter.selectedPosition = previousDayPosition

            // Both rows are redrawn so that the highlight moves from the old day to the new one.
            adapter.notifyItemChanged(oldPosition)
            adapter.notifyItemChanged(previousDayPosition)

            showedDays.add(it.day.dayDiff)
            epgAdapter?.updateEpgList(it.epgData)
            binding.datesRecyclerView.scrollToPositionOnCenter(previousDayPosition)

            binding.recyclerProgramList.apply {
                val scrollHelper = {
                    val firstVisiblePosition = 0

                    val firstVisibleItemView =
                        binding.recyclerProgramList.findViewHolderForAdapterPosition(firstVisiblePosition)?.itemView

                    firstVisibleItemView?.let { view ->
                        if (!view.requestFocus()) {
                            binding.datesRecyclerView.requestFocus()
                        }
                    }
                }

                // Deferred with post so it runs after the new list has had a chance to lay out. If
                // no view holder exists at adapter position 0 yet, focus is left as it is, and if
                // that row refuses focus, focus moves to the day strip.
                post {
                    scrollHelper()
                }
            }
        }
    }

    private fun switchToNextDay() {
        val adapter = epgDatesAdapter ?: return

        if (currentEpgDatesList.isEmpty()) return

        val nextDayPosition = adapter.selectedPosition + 1
        // Example: with 5 days and a selection of 4, the result is 5, which equals the size, so
        // the last day is the end.
        if (nextDayPosition >= currentEpgDatesList.size) return

        val dayData = currentEpgDatesList.getOrNull(nextDayPosition)
        dayData?.let {
            val oldPosition = adapter.selectedPosition
            adapter.selectedPosition = nextDayPosition

            adapter.notifyItemChanged(oldPosition)
            adapter.notifyItemChanged(nextDayPosition)

            showedDays.add(it.day.dayDiff)
            epgAdapter?.updateEpgList(it.epgData)
            binding.datesRecyclerView.scrollToPositionOnCenter(nextDayPosition)

            binding.recyclerProgramList.apply {
                val scrollHelper = {
                    val firstVisiblePosition = 0

                    val firstVisibleItemView =
                        binding.recyclerProgramList.findViewHolderForAdapterPosition(firstVisiblePosition)?.itemView

                    firstVisibleItemView?.let { view ->
                        if (!view.requestFocus()) {
                            binding.datesRecyclerView.requestFocus()
                        }
                    }
                }

                // The same deferred focus hand-off as in switchToPreviousDay, to position 0 or
                // else to the day strip.
                post {
                    scrollHelper()
                }
            }
        }
    }

    override fun isAdaptiveTheme() = false

}
