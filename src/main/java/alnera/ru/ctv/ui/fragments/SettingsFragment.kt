/*
 * Builds the settings screen: it inflates the binding, wires each switch, row and dialog to
 * SettingsViewModel, and mirrors the view model's LiveData back into the views. User input flows
 * one way (listener to view model setter, or a select call that emits a dialog event), and stored
 * values flow back through observers tied to viewLifecycleOwner. One event stream drives the
 * playlist-update progress bar, replacement toasts and the sleep-timer scroll. Visibility depends
 * on tvMode and colours on theme, both read from the base fragment. updateTheme rebuilds the
 * region spinner adapter.
 */
package alnera.ru.ctv.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

import kotlin.system.exitProcess

import alnera.ru.common.domain.models.enums.UserGender
import alnera.ru.ctv.Adapters.UserRegionAdapter
import alnera.ru.ctv.Others.SettingsDialog.DisplayModeDialog
import alnera.ru.ctv.Others.SettingsDialog.LanguageDialog
import alnera.ru.ctv.Others.SettingsDialog.QualityDialog
import alnera.ru.ctv.Others.SettingsDialog.ThemeDialog
import alnera.ru.ctv.Others.SettingsDialog.TimeDialog
import alnera.ru.ctv.Others.SettingsDialog.UserGenderDialog
import alnera.ru.ctv.Others.TimeUtil
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.SettingsReporter
import alnera.ru.ctv.ViewModels.SettingsMessage
import alnera.ru.ctv.databinding.FragmentSettingsBinding
import alnera.ru.ctv.ui.ads.AdsManager
import alnera.ru.ctv.ui.fragments.viewmodels.SettingsViewModel
import alnera.ru.domain.VideoQuality
import alnera.ru.domain.utils.ChannelsDisplayMods

import tv.alnera.limemetrica.LimeMetrica

/**
 * Hilt generates Hilt_SettingsFragment as a subclass of BaseTabFragment, so this fragment gets
 * field injection and the base tab behaviour (binding, tvMode, theme) through that generated
 * parent.
 */
@AndroidEntryPoint(BaseTabFragment::class)
class SettingsFragment :
    Hilt_SettingsFragment<FragmentSettingsBinding>() {

    /**
     * Scoped to this fragment by viewModels(), so it outlives view re-creation when the fragment
     * returns from the back stack.
     */
    internal val viewModel: SettingsViewModel by viewModels<SettingsViewModel>()

    /**
     * Keeps the last playlist toast so that a new message cancels it instead of queueing behind
     * it.
     */
    private var playlistUpdateToast: Toast? = null

    /**
     * Set in onAttach only when the host activity implements AdsManager; otherwise it stays null
     * and every ads call below is skipped by the safe call.
     */
    internal var adsManager: AdsManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned before any init call, because each one reads binding.
        _binding = FragmentSettingsBinding.inflate(layoutInflater, container, false)
        binding.buttonBack.setOnClickListener {
            // Pops this screen; the tab underneath is restored from the parent manager's back
            // stack.
            parentFragmentManager.popBackStack()
        }
        initViews()
        initDialogs()
        initToastObserver()
        loadUserRegionData()
        initCopyright()
        initLanguage()
        // Asks the view model for the display mode; the observer on the next line renders it and
        // refreshes the click handler on every emission.
        viewModel.getCurrentDisplayMode_2()
        viewModel.currentDisplayMode.observe(viewLifecycleOwner) { initDisplayMode(it) }
        initAboutMyselfSection()
        initAboutDeviceSection()

        return binding.root
    }

    private fun initLanguage() = with(binding) {
        languageNameTextView.text = viewModel.getCurrentLanguage().name
        // The language row is hidden entirely when only one language is supported, but its click
        // listener is still attached.
        containerLanguage.isVisible = viewModel.isMultiLanguageSupported()
        containerLanguage.setOnClickListener { showLanguageDialog() }
    }

    /**
     * Runs on each currentDisplayMode emission, so the click listener is reassigned and always
     * captures the latest type for the dialog's preselection.
     */
    private fun initDisplayMode(currentDisplayModeType: Int) = with(binding) {
        when (ChannelsDisplayMods.fromInt(currentDisplayModeType)) {
            ChannelsDisplayMods.SQUARE -> {
                selectedDisplayMode.text = getString(R.string.display_mode_square)
            }

            ChannelsDisplayMods.LINE -> {
                selectedDisplayMode.text = getString(R.string.display_mode_line)
            }
        }
        containerDisplayMode.setOnClickListener { showDisplayModeDialog(currentDisplayModeType) }
    }

    private fun initCopyright() = with(binding) {
        copyrightTextView.isGone = true
    }

    private fun initAboutMyselfSection() = with (binding) {
        // Gender and age are only editable outside TV mode; on TV the whole section, its title and
        // its divider are removed.
        if (!tvMode) {
            containerGender.isVisible = true
            updateUserGender(viewModel.getUserGender())
            containerGender.setOnClickListener { showUserGenderDialog() }

            containerAge.isVisible = true
            updateUserAge(viewModel.getUserAge())
            // replace with addToBackStack destroys this view, so onCreateView runs again on return
            // and updateUserAge reads the newly stored age.
            containerAge.setOnClickListener {
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, UserAgeFragment())
                    .addToBackStack(null)
                    .commit()
            }
        } else {
            aboutMyselfDivider.isGone = true
            aboutMyselfTitle.isGone = true
            aboutMyself.isGone = true
        }
    }

    /**
     * Also called from the gender dialog callback, which can fire after the view is gone, hence
     * the checks for a null gender, a null _binding and a detached context.
     */
    private fun updateUserGender(userGender: UserGender?) {
        // A null gender leaves the current text unchanged rather than showing the placeholder.
        userGender ?: return
        _binding ?: return
        context?.let { context ->
            binding.genderValueTextView.text = when (userGender) {
                UserGender.MALE -> context.getString(R.string.user_gender_male)
                UserGender.FEMALE -> context.getString(R.string.user_gender_female)
                else -> context.getString(R.string.about_myself_select_an_option)
            }
        }
    }

    private fun updateUserAge(userAge: Int?) {
        userAge ?: return
        // Skips the update once the view is destroyed; a null age keeps the layout's default text.
        _binding ?: return
        binding.ageValueTextView.text = "$userAge"
    }

    private fun initAboutDeviceSection() = with (binding) {
        // Reports the metric event and resets the ads parameters before navigating, so both happen
        // even if the transaction is delayed.
        aboutDeviceTextView.setOnClickListener {
            LimeMetrica.SettingsEvents.reportOpenVersion()
            adsManager?.resetParamsToDefault()
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, AboutDeviceFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    private fun initDialogs() {
        // The three select* calls in initViews only emit events; these observers open the matching
        // dialog, and only when event.get() returns a non-null value.
        viewModel.getQualityDialog().observe(viewLifecycleOwner) { event ->
            event.get()?.let { quality ->
                showQualityDialog(quality)
            }
        }
        viewModel.getTimeDialog().observe(viewLifecycleOwner) { event ->
            event.get()?.let { flag ->
                showTimeDialog(flag)
            }
        }
        viewModel.getThemeDialog().observe(viewLifecycleOwner) { event ->
            event.get()?.let { themeType ->
                showThemeDialog(themeType)
            }
        }
    }

    private fun initToastObserver() {
        // Single stream for several messages; the when below handles each SettingsMessage value it
        // receives.
        viewModel.getEvent().observe(viewLifecycleOwner) { event ->
            event.get()?.let { message ->
                when (message) {
                    SettingsMessage.SLEEP_TIMER_SCROLL -> {
                        with (binding) {
                            // Posting defers the scroll and focus until after the current
                            // dispatch, so the decision reads the timer flag as it stands then.
                            seekTimerBar.post {
                                // With the timer on, the seek bar sits at the bottom of the scroll
                                // view, so the view scrolls down before focusing it; with the
                                // timer off, the switch gets focus instead.
                                if (viewModel.getTimerFlag().value == true) {
                                    scrollViewSettings.fullScroll(ScrollView.FOCUS_DOWN)
                                    seekTimerBar.requestFocus()
                                } else {
                                    timerSwitch.requestFocus()
                                }
                            }
                        }
                    }

                    SettingsMessage.PLAYLIST_UPDATE_SUCCESS -> {
                        binding.updatingProgressBar.visibility = View.INVISIBLE
                        // Success and failure both hide the spinner that PLAYLIST_UPDATING showed.
                        showPlaylistUpdateToast(R.string.settings_update_success_toast)
                    }

                    SettingsMessage.PLAYLIST_UPDATE_FAIL -> {
                        binding.updatingProgressBar.visibility = View.INVISIBLE
                        showPlaylistUpdateToast(
                            if (Utils.checkInternetConnection(requireContext())) {
                                R.string.settings_update_failure_toast
                            }
                            else {
                                R.string.settings_update_no_internet_toast
                            }
                        )
                    }

                    SettingsMessage.PLAYLIST_ALREADY_UPDATED -> {
                        // The progress bar is left as is here; this message only shows a toast.
                        showPlaylistUpdateToast(R.string.settings_update_playlist_already_updated)
                    }

                    SettingsMessage.PLAYLIST_UPDATING -> {
                        // Ads are refreshed for the current region each time a playlist update
                        // starts, before the progress bar is shown.
                        adsManager?.forceUpdateAds(viewModel.getUserRegion())
                        binding.updatingProgressBar.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun initViews() = with(binding) {
        // Each switch pairs a listener that writes to the view model with an observer that writes
        // back to the switch; setting isChecked fires the listener only when the state actually
        // changes, and it then stores the same value again.
        soundSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.setSound(isChecked) }
        viewModel.getSoundFlag().observe(viewLifecycleOwner) { flag -> soundSwitch.isChecked = flag }

        brightnessSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.setBrightness(isChecked) }
        viewModel.getBrightnessFlag().observe(viewLifecycleOwner) { flag -> brightnessSwitch.isChecked = flag }

        // The click does not open a dialog directly; it makes the view model emit a quality dialog
        // event, handled in initDialogs.
        linearQuality.setOnClickListener { viewModel.selectQuality() }
        viewModel.getQuality().observe(viewLifecycleOwner) { quality ->
            textViewQuality.text = getQualityName(quality)
        }

        saveQualitySwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setMemorizeQuality(isChecked)
        }
        viewModel.getMemorizeQualityFlag().observe(viewLifecycleOwner) { flag ->
            saveQualitySwitch.isChecked = flag
        }

        openLastChannel.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setLastChannel(isChecked)
        }
        viewModel.getLastChannelFlag().observe(viewLifecycleOwner) { flag ->
            openLastChannel.isChecked = flag
        }

        muteVideoLastChannel.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSoundLastChannel(isChecked)
        }
        viewModel.getSoundLastChannelFlag().observe(viewLifecycleOwner) { flag ->
            muteVideoLastChannel.isChecked = flag
        }

        linearTimeZone.setOnClickListener { viewModel.selectTime() }
        // The flag picks both the title template and the clock source, so the row shows either
        // Moscow time or local time inside the matching string.
        viewModel.getMoscowFlag().observe(viewLifecycleOwner) { moscowFlag ->
            textViewTimezone.text = String.format(
                getString(if (moscowFlag) R.string.moscow_title else R.string.local_title),
                if (moscowFlag) TimeUtil.getMoscowTime(requireContext()) else TimeUtil.getLocalTime(requireContext())
            )
        }

        // Theme types map as 0 to system and 2 to light, and any other value to night; the same
        // integer is what ThemeDialog returns as selectedItem.
        viewModel.getTheme().observe(viewLifecycleOwner) { themeType ->
            textViewTheme.text = getString(when (themeType) {
                0 -> R.string.system_theme
                2 -> R.string.light_theme
                else -> R.string.night_theme
            })
            // The theme is re-applied on each theme emission, so the screen colours follow the
            // stored choice.
            forceValidateTheme()
        }
        linearTheme.setOnClickListener { viewModel.selectTheme() }
        // The update result arrives later through the event observer in initToastObserver.
        containerUpdate.setOnClickListener { viewModel.updatePlaylist() }
        viewModel.getTrafficFlag().observe(viewLifecycleOwner) { flag ->
            trafficSwitch.isChecked = flag
        }
        trafficSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setTraffic(isChecked)
        }
        trafficHintTitle.apply {
            // The hint is shown only when its text resource is non-empty in the current
            // configuration.
            isVisible = text.isNotEmpty()
        }
        // The flag controls the timer label, the seek bar and the switch together, so the seek bar
        // is visible only while the timer is on.
        viewModel.getTimerFlag().observe(viewLifecycleOwner) { flag ->
            textTimer.isVisible = flag
            seekTimerBar.isVisible = flag
            timerSwitch.isChecked = flag
        }
        viewModel.getTimerTime().observe(viewLifecycleOwner) { timerTime ->
            updateTimerTextView(timerTime)
            // The seek bar stores minutes minus the 10-minute floor; a 45-minute timer sets
            // progress 35.
            seekTimerBar.progress = timerTime - 10
        }
        timerSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setTimerFlag(isChecked)
        }
        // The seek bar covers 10 to 180 minutes: progress 0 to 170 plus the min offset.
        val min = 10
        seekTimerBar.max = 170
        seekTimerBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Snap the progress to steps of 5 minutes
                val remainder = progress % 5
                // Off-step values are corrected by setting the progress again, which calls
                // onProgressChanged a second time with the snapped value; only that second call
                // updates the label. Example: progress 37 has remainder 2, is reset to 35, and the
                // label shows 45.
                if (remainder != 0) {
                    seekBar?.progress = progress - remainder
                } else {
                    updateTimerTextView(progress + min)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // The time is stored only when the drag ends, not on each step, so dragging does not
            // write every intermediate value.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.progress?.let {
                    viewModel.setTimerTime(it + min)
                }
            }
        })
        // The whole region row forwards clicks to the spinner so that the row acts as one target.
        binding.linearLayoutRegion.setOnClickListener { spinnerUserRegion.performClick() }
        displayFavoritesContainer.isGone = true
        // Runs after all listeners are set, so TV mode only hides views and does not unwire them.
        if (tvMode) handleTvMode()
    }

    private fun handleTvMode() = with(binding) {
        gesturesTitle.isGone = true
        soundSwitch.isGone = true
        brightnessSwitch.isGone = true
        gesturesHintTitle.isGone = true
        gesturesDivider.isGone = true
        trafficSwitch.isGone = true
        trafficHintTitle.isGone = true
        // Repeats the hide from initViews, so this container is hidden in every mode.
        displayFavoritesContainer.isGone = true

        // TV navigation needs a focused view to start from, so focus goes to the back button.
        requestInitialFocusWhenReady()
    }

    private fun requestInitialFocusWhenReady() {
        val backButton = binding.buttonBack

        // Focus can fail before the view is laid out; if it succeeds immediately, no listener is
        // added.
        if (backButton.requestFocus()) return
        // Retry once the layout is ready
        backButton.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself only after focus succeeds, so it keeps trying on
                // each layout pass until then.
                if (backButton.requestFocus()) {
                    backButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // init runs on attach, before onCreateView, so the view model is ready before any getter
        // or observer is used.
        viewModel.init()
        (context as Activity).window.decorView.setBackgroundColor(resources.getColor(R.color.colorBlack))
        // The host activity doubles as the ads manager when it implements AdsManager.
        if (context is AdsManager) {
            this.adsManager = context
        }
    }

    override fun isAdaptiveTheme(): Boolean {
        // Both theme queries delegate to the view model; the adaptive check also takes tvMode into
        // account.
        return viewModel.isAdaptiveTheme(tvMode)
    }

    override fun isLightTheme(): Boolean {
        return viewModel.isLightTheme()
    }

    private fun getQualityName(quality: VideoQuality): String {
        // The when covers every VideoQuality value, so adding a value means updating this and the
        // index mapping in showQualityDialog.
        return getString(when (quality) {
            VideoQuality.AUTO -> R.string.auto_quality_text
            VideoQuality.HIGH -> R.string.quality_high
            VideoQuality.LOW -> R.string.quality_low
        })
    }

    private fun showLanguageDialog() {
        val currentLanguage = viewModel.getCurrentLanguage()
        // The selected index is read from this list, so it must match the order the dialog shows.
        val languages = viewModel.getLanguages()

        LanguageDialog(
            requireContext(),
            viewModel.getLanguages(),
            currentLanguage).let { dialog ->
            dialog.setSettingsDialogInterface { _, selectedItem ->
                val data = languages[selectedItem]
                // Picking the current language does nothing; only a different ISO name triggers
                // the update and restart.
                if (currentLanguage.isoName != data.isoName) {
                    viewModel.updateLanguage(data)
                    // Restart the app so the new language is applied
                    val launchIntent = requireContext().packageManager
                        .getLaunchIntentForPackage(requireContext().packageName)?.apply {
                            // CLEAR_TASK with NEW_TASK starts a fresh task, so no activity built
                            // with the old language survives.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    requireContext().startActivity(launchIntent)
                    // The process is ended right after the launch, so the new language is applied
                    // on a fresh start.
                    exitProcess(0)
                }
            }
            dialog.show()
        }
    }

    private fun showDisplayModeDialog(currentDisplayModeType: Int) {
        val displayModes = ChannelsDisplayMods.fromInt(currentDisplayModeType)
        DisplayModeDialog(
            requireContext(),
            displayModes,
            tvMode
        ).let { dialog ->
            dialog.setSettingsDialogInterface { _, selectedItem ->
                if (displayModes.type != selectedItem + 1) {
                    viewModel.setCurrentDisplayMode(selectedItem + 1)
                }
            }

            dialog.show()
        }
    }

    private fun showQualityDialog(videoQuality: VideoQuality) {
        QualityDialog(requireContext(), videoQuality).let { alertDialog ->
            alertDialog.setSettingsDialogInterface { _, selectedItem ->
                viewModel.saveQuality(when (selectedItem) {
                    0 -> VideoQuality.AUTO
                    1 -> VideoQuality.HIGH
                    else -> VideoQuality.LOW
                })
            }

            alertDialog.show()
        }
    }

    private fun showTimeDialog(moscowFlag: Boolean) {
        TimeDialog(requireContext(), moscowFlag).let { alertDialog ->
            alertDialog.setSettingsDialogInterface { _, selectedItem ->
                viewModel.setMoscowFlag(selectedItem != 0)
            }

            alertDialog.show()
        }
    }

    private fun showThemeDialog(themeType: Int) {
        ThemeDialog(requireContext(), themeType).let { alertDialog ->
            alertDialog.setSettingsDialogInterface { _, selectedItem ->
                viewModel.setThemeType(selectedItem)
            }

            alertDialog.show()
        }
    }

    private fun showUserGenderDialog() {
        context?.let { context ->
            UserGenderDialog(context, viewModel.getUserGender()?.genderIndex ?: 0).let { alertDialog ->
                alertDialog.setSettingsDialogInterface { _, selectedItem ->
                    val gender = UserGender.values().find { it.genderIndex == selectedItem }
                    gender?.let {
                        viewModel.saveUserGender(it)
                        SettingsReporter.reportUserGender(it)
                    }

                    // The label is updated directly rather than through an observer, which is why
                    // updateUserGender checks for a live view.
                    updateUserGender(gender)
                }

                alertDialog.show()
            }
        }
    }

    private fun showPlaylistUpdateToast(@StringRes res: Int) {
        // Cancelling first means that rapid update messages replace each other instead of stacking
        // up.
        playlistUpdateToast?.cancel()

        playlistUpdateToast = Toast.makeText(
            requireContext(),
            res,
            Toast.LENGTH_LONG
        )

        playlistUpdateToast?.show()
    }

    private fun loadUserRegionData() {
        // Requests the region data; the result arrives through getRegions below.
        viewModel.getUserRegionData()

        // Only the first and third parts of the destructured value are used: the stored region
        // code and the region list.
        viewModel.getRegions().observe(viewLifecycleOwner) { (selectedRegion, _, regions) ->
            if (regions.isNotEmpty()) {
                // A stored code of 0 means no region is chosen, so the spinner stays on the
                // placeholder.
                val hasStoredValue = selectedRegion != 0
                // Spinner slot 0 holds the placeholder and region i sits at slot i+1. Example:
                // regions [code 5, code 7] with stored code 7 give an array of size 3 and
                // selectedIndex 2.
                val spinnerDataSize = regions.size + 1 // One for empty value
                val spinnerRegionsData = arrayOfNulls<String>(spinnerDataSize)
                var selectedIndex = 0
                for (index in 1 until spinnerDataSize) {
                    val regionIndex = index - 1
                    val regionCode = regions[regionIndex].code
                    spinnerRegionsData[index] = regions[regionIndex].name
                    if (hasStoredValue && regionCode == selectedRegion) {
                        selectedIndex = index
                    }
                }
                spinnerRegionsData[0] = getString(R.string.region_is_null)
                // The theme picks both the spinner layouts and the arrow tint: black on the light
                // variant, white otherwise.
                if (theme) {
                    UserRegionAdapter(
                        requireContext(),
                        R.layout.spinner_user_region_top,
                        spinnerRegionsData
                    ).also { adapter ->
                        adapter.setDropDownViewResource(R.layout.spinner_user_region_expand)
                        binding.spinnerUserRegion.adapter = adapter
                        binding.spinnerUserRegion.background.setColorFilter(
                            Color.BLACK,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                } else {
                    UserRegionAdapter(
                        requireContext(),
                        R.layout.spinner_user_region_top_night,
                        spinnerRegionsData
                    ).also { adapter ->
                        adapter.setDropDownViewResource(R.layout.spinner_user_region_expand_night)
                        binding.spinnerUserRegion.adapter = adapter
                        binding.spinnerUserRegion.background.setColorFilter(
                            Color.WHITE,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                }
                // selectedIndex stays 0 when the stored code matches no region, so an unknown code
                // also shows the placeholder.
                binding.spinnerUserRegion.setSelection(if (selectedRegion == 0) {
                    0
                } else {
                    selectedIndex
                })
                binding.spinnerUserRegion.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // The raw spinner position is passed on, placeholder included, so
                            // position 0 is the empty choice and region i arrives as i+1.
                            viewModel.onRegionIndexChanged(position)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                // The region row and its divider are shown only when there is at least one region
                // to choose.
                binding.linearLayoutRegion.isVisible = true
                binding.regionDivider.isVisible = true
            } else {
                binding.linearLayoutRegion.isVisible = false
                binding.regionDivider.isVisible = false
            }
        }
    }

    private fun updateTimerTextView(timerTime: Int) {
        // The minutes are inserted as a string into the localised template.
        binding.textTimer.text = String.format(getString(R.string.settings_timer), timerTime.toString())
    }

    override fun updateTheme(isWhite: Boolean) {
        // The colours below come from the theme property, not from the isWhite argument, and are
        // read after the base class has handled the change.
        super.updateTheme(isWhite)
        // When theme is true, text is black, and rows use the white selector and light grey
        // values; otherwise the dark set is used.
        val textColor = if (theme) Color.BLACK else Color.WHITE
        val defaultBackgroundBorderBg = if (theme) {
            R.drawable.selector_bg_default_white
        } else {
            R.drawable.selector_bg_default_dark
        }

        binding.toolbar.setBackgroundColor(resources.getColor(if (theme) {
            R.color.colorToolbarDefault
        } else {
            R.color.colorToolbarDark
        }))

        binding.textViewTitle.setTextColor(ContextCompat.getColor(requireContext(), if (theme) {
            R.color.colorLightGray600
        } else {
            R.color.colorDarkGray500
        })
        )

        with(binding) {
            buttonBack.background = resources.getDrawable(if (theme) R.drawable.selector_ic_back else R.drawable.selector_ic_back_dark)

            // Most rows share one background selector, chosen once above; a few are set inline
            // with the same choice.
            containerUpdate.background = resources.getDrawable(defaultBackgroundBorderBg)

            containerLanguage.background = resources.getDrawable(defaultBackgroundBorderBg)
            containerDisplayMode.background = resources.getDrawable(defaultBackgroundBorderBg)

            mainRoot.setBackgroundColor(resources.getColor(if (theme) R.color.colorBackgroundDefault else R.color.colorBackgroundDark))

            linearLayoutRegion.background = resources.getDrawable(defaultBackgroundBorderBg)
            soundSwitch.background = resources.getDrawable(defaultBackgroundBorderBg)
            soundSwitch.setTextColor(textColor)
            brightnessSwitch.background = resources.getDrawable(defaultBackgroundBorderBg)
            brightnessSwitch.setTextColor(textColor)
            textViewQualitySelection.setTextColor(textColor)
            linearQuality.background = resources.getDrawable(defaultBackgroundBorderBg)
            saveQualitySwitch.background = resources.getDrawable(defaultBackgroundBorderBg)
            saveQualitySwitch.setTextColor(textColor)
            openLastChannel.background = resources.getDrawable(defaultBackgroundBorderBg)
            openLastChannel.setTextColor(textColor)
            muteVideoLastChannel.background = resources.getDrawable(defaultBackgroundBorderBg)
            muteVideoLastChannel.setTextColor(textColor)
            linearTimeZone.background = resources.getDrawable(defaultBackgroundBorderBg)
            textViewTime.setTextColor(textColor)
            linearTheme.background = resources.getDrawable(defaultBackgroundBorderBg)
            textViewThemeTitle.setTextColor(textColor)

            updatingProgressBar.background = resources.getDrawable(defaultBackgroundBorderBg)

            textViewUpdateTitle.setTextColor(textColor)
            trafficSwitch.background = resources.getDrawable(defaultBackgroundBorderBg)
            trafficSwitch.setTextColor(textColor)

            timerSwitch.background = resources.getDrawable(defaultBackgroundBorderBg)
            timerSwitch.setTextColor(textColor)
            linearTimer.background = resources.getDrawable(defaultBackgroundBorderBg)
            aboutMyself.background = resources.getDrawable(defaultBackgroundBorderBg)
            genderTextView.setTextColor(textColor)
            ageTextView.setTextColor(textColor)
            containerGender.background = resources.getDrawable(if (theme) {
                R.drawable.selector_bg_default_white
            } else {
                R.drawable.selector_bg_default_dark
            })
            containerAge.background = resources.getDrawable(if (theme) {
                R.drawable.selector_bg_default_white
            } else {
                R.drawable.selector_bg_default_dark
            })
            genderValueTextView.setTextColor(resources.getColor(if (theme) {
                R.color.colorLightGray400
            } else {
                R.color.colorDarkGray300
            }))
            ageValueTextView.setTextColor(resources.getColor(if (theme) {
                R.color.colorLightGray400
            } else {
                R.color.colorDarkGray300
            }))

            textTimer.setTextColor(textColor)

            languageTextView.setTextColor(textColor)
            languageNameTextView.setTextColor(resources.getColor(if (theme) {
                R.color.colorLightGray400
            } else {
                R.color.colorDarkGray300
            }))

            displayModeTitle.setTextColor(textColor)
            // The condition is inverted here but yields the same mapping as the other value
            // labels.
            selectedDisplayMode.setTextColor(resources.getColor(if (!theme) {
                R.color.colorDarkGray300
            } else {
                R.color.colorLightGray400
            }))

            displayFavoritesContainer.background = resources.getDrawable(defaultBackgroundBorderBg)
            displayFavoritesGroup.background = resources.getDrawable(defaultBackgroundBorderBg)
            // The favourites checkboxes get the row selector as their button drawable, not only as
            // a background.
            displayFavoritesFilter.buttonDrawable = resources.getDrawable(defaultBackgroundBorderBg)
            displayFavoritesSection.buttonDrawable = resources.getDrawable(defaultBackgroundBorderBg)
            displayFavoritesFilter.setTextColor(textColor)
            displayFavoritesSection.setTextColor(textColor)

            copyrightTextView.background = resources.getDrawable(if (theme) {
                R.drawable.selector_bg_default_white
            } else {
                R.drawable.selector_bg_default_dark
            })

            copyrightTextView.setTextColor(textColor)

            aboutDeviceTextView.background = resources.getDrawable(if (!theme) {
                R.drawable.selector_bg_default_dark
            } else {
                R.drawable.selector_bg_default_white
            })
            aboutDeviceTextView.setTextColor(textColor)
            // Rebuilds the region spinner so its layouts and arrow tint match the new theme.
            loadUserRegionData()
        }
    }

    override fun onDestroyView() {
        // The seek bar position is stored while binding is still valid, before super clears the
        // view; adding 10 matches the min offset used in initViews.
        viewModel.setTimerTime(binding.seekTimerBar.progress + 10)
        // The view model is told that settings closed before the base class tears down the view.
        viewModel.onSettingsClosed()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
