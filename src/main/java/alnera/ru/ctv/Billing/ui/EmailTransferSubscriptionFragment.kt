/*
 * Lets a user enter an email to find devices that a subscription can be transferred to, with a
 * View-based layout on phones and a Compose screen on TV. onCreateView reads options, creates the
 * view model and then branches: on TV, setupEmailTransferTv hosts Compose content that calls back
 * into the internal setupEmailTransferTv* methods, while on phones the EditText, next arrow and
 * error text are wired directly. Both paths send the trimmed email and pack ids to
 * getSubscriptionTransferDeviceList and handle the answer only once the fragment is resumed. A
 * shared startClickTime debounces clicks, isBlock and two main-thread handlers carry error and
 * countdown state, and onDestroy cancels pending countdown posts.
 */
package alnera.ru.ctv.Billing.ui

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import kotlin.jvm.internal.Ref
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import alnera.ru.ctv.Billing.ui.tv.transferSubscription.EmailTransferBuyOffer
import alnera.ru.ctv.Billing.ui.tv.transferSubscription.EmailTransferSubscriptionTvUiState
import alnera.ru.ctv.Fragments.BaseFragment
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.ViewModels.SubscriptionEmailTransferViewModel
import alnera.ru.ctv.databinding.FragmentEmailTransferSubscriptionBinding
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsImpl
import alnera.ru.ctv.ui.kit.compose.tokens.ctvLocalColors
import alnera.ru.mathlibrary.TLoader
import alnera.ru.domain.ManualDI
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.utils.LogD
import java.util.Locale
import tv.alnera.androidbillingmodule.service.DeviceData
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.TransferDeviceListData
import tv.alnera.limemetrica.base.PurchaseEntryPoint

class EmailTransferSubscriptionFragment : BaseFragment() {
    /**
     * True while the phone error state is shown; setTheme reads it so a theme change re-applies
     * the error background instead of the default one.
     */
    internal var isBlock = false

    internal var binding: FragmentEmailTransferSubscriptionBinding? = null
    internal var viewModel: SubscriptionEmailTransferViewModel? = null
    internal var isDayTheme: Boolean = true

    internal var mobilePriority: Boolean = false
    internal var allowRotation: Boolean = false
    internal var entryPoint: PurchaseEntryPoint = PurchaseEntryPoint.SubsScreen
    /**
     * Shared click debounce for the phone next arrow, TV continue and TV buy. It starts at
     * construction time, so a click within 500 ms of creating the fragment is ignored too.
     */
    internal var startClickTime = System.currentTimeMillis()

    /**
     * Main-looper handler for the phone countdown; unBlockTimer posts itself here once per second.
     */
    internal val unBlockHandler = Handler(Looper.getMainLooper())
    /**
     * Fixed payment service, passed to every device-list request and to viewModel.destroy.
     */
    private val service = EnumPaymentService.yooMoneyWebView
    /**
     * Compose state read by the TV content; each copy assigned here triggers recomposition.
     */
    internal var tvUiState by mutableStateOf(EmailTransferSubscriptionTvUiState())
    /**
     * Compose state, so onConfigurationChanged can switch the TV palette without rebuilding the
     * content.
     */
    private var tvIsDayTheme by mutableStateOf(true)
    /**
     * Separate handler for the TV countdown, cleared before each new continue request so two
     * countdowns never overlap.
     */
    private val tvUnBlockHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Each option keeps its field default unless getFromBundle returns a non-null value for
        // the given key.
        getFromBundle<Boolean>(savedInstanceState, "mobile_priority")
            ?.let { mobilePriority = it }
        getFromBundle<PurchaseEntryPoint>(savedInstanceState, "purchase_entry_point")
            ?.let { entryPoint = it }
        getFromBundle<Boolean>(savedInstanceState, "allow_rotation")
            ?.let { allowRotation = it }
        if (allowRotation) {
            // SCREEN_ORIENTATION_USER lets the device's rotation setting decide the orientation;
            // without allowRotation the activity's current orientation is left alone.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
        LogD.d("subscription", "FragmentEmailTransferSubscription open")

        // инициализация вью модели фрагмента
        viewModel = ManualDI.provideSubscriptionEmailTransferViewModel(requireContext())
        // init runs before either branch, because both the TV and phone paths read email and packs
        // from this view model.
        viewModel?.init()

        binding = FragmentEmailTransferSubscriptionBinding.inflate(inflater, container, false)

        if (Utils.isRunOnTV(requireContext())) {
            setupEmailTransferTv()
            // The TV branch returns early, so none of the phone listeners below are attached on
            // TV.
            return binding?.root
        }

        // true marks the first call, forcing the default input background regardless of isBlock.
        setTheme(true)

        binding?.buttonBack?.setOnClickListener {
            // Pops this fragment, then hides the keyboard that was opened for the email field.
            requireActivity().supportFragmentManager.popBackStack()
            hideKeyboard()
        }

        //возвращаем старое значение, если оно есть
        viewModel?.getSubscriptionEmail()?.let {
            // Prefills the last stored email; with none stored, the next arrow stays disabled
            // until text is typed.
            binding?.editTextInputEmail?.setText(it)
        } ?:
        run {
            binding?.imageViewNext?.isEnabled = false
        }

        binding?.editTextInputEmail?.let {
            //фокус при запуске
            it.requestFocusAndShowKeyboard(requireActivity())
        }
        // Empty text disables the arrow; any non-empty text clears an earlier error and re-enables
        // it, even before the email is validated on click.
        binding?.editTextInputEmail?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(newText: Editable?) {
                if (newText.isNullOrEmpty()) {
                    binding?.imageViewNext?.isEnabled = false
                } else {
                    removeErrorText(isDayTheme)
                }
            }
        })
        //отключаем курсор в начальной точке при скрытии клавы
        binding?.editTextInputEmail?.setOnEditorActionListener { _, _, _ ->
            hideKeyboard()
            // Returning true consumes the editor action, so the default IME handling does not run
            // after focus moves to the arrow.
            binding?.imageViewNext?.requestFocus()
            true
        }
        //вью модель
        viewModel?.packs?.observe(viewLifecycleOwner) {  packs ->
            val pack = packs.firstOrNull()
            LogD.d("subscription", "FragmentEmailTransferSubscription observer pack == ${pack?.packId}")

            // The click listener is replaced on every packs emission, so a click always uses the
            // latest list; before the first emission the arrow has no listener.
            binding?.imageViewNext?.setOnClickListener {
                // Example: a click at 1000 ms after the previous accepted one passes; one at 300
                // ms is dropped without moving startClickTime.
                if (System.currentTimeMillis() - startClickTime >= 500) {
                    startClickTime = System.currentTimeMillis()

                    val email = binding?.editTextInputEmail?.text.toString().trim()

                    // An invalid address sets isBlock and disables the arrow until the text
                    // changes again.
                    if (!Utils.isCorrectMail(email)) {
                        setErrorText(
                            isDayTheme = isDayTheme,
                            getString(R.string.incorrect_email)
                        )
                    } else {
                        hideKeyboard()
                        removeErrorText(isDayTheme)

                        // Hides the buy button while a new request is in flight;
                        // DeviceListResultHandler receives the fragment and so can restore it.
                        binding?.buttonBuy?.visibility = View.GONE
                        viewModel?.getSubscriptionTransferDeviceList(
                            paymentService = service,
                            tvids = packs.map { it.packId },
                            email = email
                        ) { status ->
                            lifecycleScope.launchWhenResumed {
                                // launchWhenResumed delays handling until the fragment is resumed,
                                // so an answer that arrives while paused is not applied to a
                                // stopped UI. The email is passed inside a Ref.ObjectRef, as the
                                // handler's constructor takes it.
                                DeviceListResultHandler(status, this@EmailTransferSubscriptionFragment, Ref.ObjectRef<String>().apply { element = email }, pack).handle()
                            }
                        }
                    }
                }
            }
        }

        return binding?.root
    }

    private fun setupEmailTransferTv() {
        // Hides the phone views and loader so only the Compose view is visible on TV.
        binding?.toolbar?.visibility = View.GONE
        binding?.scrollView?.visibility = View.GONE
        binding?.progressBarLoader?.visibility = View.GONE
        binding?.composeViewTv?.apply {
            visibility = View.VISIBLE
            tvIsDayTheme = TLoader.getTheme(this@EmailTransferSubscriptionFragment.context)

            // Mutable holder read by the Compose content; the observer below replaces its element,
            // so a continue click sees the latest packs and an empty list until the first
            // emission.
            val tvPacksList = Ref.ObjectRef<List<PackData>>().apply { element = emptyList() }
            // A stored email is copied into the UI state, and continue is enabled only if it is
            // non-empty.
            viewModel?.getSubscriptionEmail()?.let { email ->
                tvUiState = tvUiState.copy(
                    email = email,
                    isContinueEnabled = email.isNotEmpty(),
                )
            }
            viewModel?.packs?.observe(viewLifecycleOwner) { packs -> tvPacksList.element = packs }

            setContent {
                CompositionLocalProvider(
                    ctvLocalColors provides if (tvIsDayTheme) {
                        CtvColorsImpl.Light
                    } else {
                        CtvColorsImpl.Dark
                    },
                ) {
                    // EmailTransferTvContent is built with this fragment and the pack holder, then
                    // invoked as the screen content.
                    EmailTransferTvContent(this@EmailTransferSubscriptionFragment, tvPacksList)()
                }
            }
        }
    }

    /**
     * Positional copy: sets the new email, enables continue only for non-empty text, keeps the
     * loading flag and sets the remaining two fields to null.
     */
    internal fun setupEmailTransferTvOnEmailChanged(email: String) {
        tvUiState = tvUiState.copy(
            email,
            email.isNotEmpty(),
            tvUiState.isContinueLoading,
            null,
            null,
        )
    }

    internal fun setupEmailTransferTvOnContinueClicked(packs: List<PackData>) {
        // Same 500 ms debounce and shared timestamp as the phone arrow, so a continue and a buy
        // click within 500 ms of each other also block one another.
        if (System.currentTimeMillis() - startClickTime < 500) return
        startClickTime = System.currentTimeMillis()
        val email = tvUiState.email.trim()
        if (!Utils.isCorrectMail(email)) {
            // Only the fourth field changes here, to the incorrect-email text; email and flags are
            // kept and no request is sent.
            tvUiState = tvUiState.copy(
                tvUiState.email,
                tvUiState.isContinueEnabled,
                tvUiState.isContinueLoading,
                getString(R.string.incorrect_email),
                null,
            )
            return
        }

        // Cancels any running TV countdown before a new request so an old tick cannot overwrite
        // the new state.
        tvUnBlockHandler.removeCallbacksAndMessages(null)
        // Sets the loading flag and nulls the last two fields; emailTransferTvContinueResume turns
        // loading off when the answer is handled.
        tvUiState = tvUiState.copy(
            tvUiState.email,
            tvUiState.isContinueEnabled,
            true,
            null,
            null,
        )
        viewModel?.getSubscriptionTransferDeviceList(
            paymentService = service,
            tvids = packs.map { it.packId },
            email = email,
        ) { status ->
            lifecycleScope.launchWhenResumed {
                emailTransferTvContinueResume(status, packs, email)
            }
        }
    }

    /**
     * Saves the validated email and opens the purchase screen in place of this one.
     */
    internal fun setupEmailTransferTvOnBuyClicked() {
        if (System.currentTimeMillis() - startClickTime < 500) return
        startClickTime = System.currentTimeMillis()
        val email = tvUiState.email.trim()
        if (!Utils.isCorrectMail(email)) {
            tvUiState = tvUiState.copy(
                errorText = getString(R.string.incorrect_email),
            )
            return
        }

        viewModel?.setSubscriptionEmail(email)
        val fragment = BuySubscriptionFragment.newInstance(
            mobilePriority = mobilePriority,
            entryPoint = entryPoint,
            allowRotation = allowRotation,
        )
        // This fragment is popped first, so going back from the purchase screen skips the email
        // step; commitAllowingStateLoss lets the swap run even after state was saved.
        activity?.supportFragmentManager?.popBackStack()
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.fragment_container, fragment)
            ?.addToBackStack("tv_payment_flow")
            ?.commitAllowingStateLoss()
    }

    /**
     * Null text leaves the previous message in place, which setTheme relies on when re-applying
     * the error look after a theme change.
     */
    internal fun setErrorText(
        isDayTheme: Boolean,
        text: String? = null
    ) {
        isBlock = true
        binding?.imageViewNext?.isEnabled = false
        binding?.textViewError?.visibility = View.VISIBLE
        text?.let { binding?.textViewError?.text = it }
        binding?.editTextInputEmail?.background = ContextCompat.getDrawable(
            requireContext(), if (isDayTheme) R.drawable.edit_text_error_background
            else R.drawable.edit_text_error_background_dark
        )
    }

    /**
     * Inverse of setErrorText: clears isBlock, enables the arrow, hides and empties the message
     * and restores the themed default background.
     */
    internal fun removeErrorText(
        isDayTheme: Boolean,
    ) {
        isBlock = false
        binding?.imageViewNext?.isEnabled = true

        binding?.textViewError?.visibility = View.GONE
        binding?.textViewError?.text = ""

        binding?.editTextInputEmail?.background = ContextCompat.getDrawable(
            requireContext(), if (isDayTheme) R.drawable.edit_text_default_background
            else R.drawable.edit_text_default_background_dark
        )
    }

    /**
     * Counts down one step per second by reposting itself. Example: unBlockTimer(3) shows 3, then
     * 2, then 1, and at 0 clears the error. It only updates the text, so any block state must
     * already be set.
     */
    internal fun unBlockTimer(secondsDelay: Long) {
        if (secondsDelay > 0) {
            binding?.textViewError?.let {
                val strTime = String.format(
                    requireContext().getString(R.string.subscription_request_limit_reached),
                    secondsDelay
                )
                it.text = strTime
            }
            unBlockHandler.postDelayed({ unBlockTimer(secondsDelay - 1) }, 1_000L)
        } else {
            isBlock = false
            removeErrorText(isDayTheme)
        }
    }

    /**
     * TV side of the device-list answer, as DeviceListResultHandler does it for the phone: no
     * answer marks the field as an error, found devices open the transfer screen, anything else
     * shows the message and the offer to buy.
     */
    private fun emailTransferTvContinueResume(data: TransferDeviceListData?, packs: List<PackData>, email: String) {
        // Loading ends before any branch, so every outcome, including a null answer, stops the
        // spinner.
        tvUiState = tvUiState.copy(isContinueLoading = false)
        if (data == null) {
            tvUiState = tvUiState.copy(errorText = "")
            return
        }
        val deviceList = ArrayList<DeviceData>()
        if (data.success) {
            // Devices are kept only on a successful answer; otherwise the list stays empty and the
            // message branch below runs.
            data.list.forEach { device ->
                val name = device.name.lowercase(Locale.getDefault()).trim().split(" ")
                    .joinToString(" ") { it.replaceFirstChar { c -> c.titlecase(Locale.getDefault()) } }
                // Each word is lowercased and its first letter title-cased, e.g. "LIVING room TV"
                // becomes "Living Room Tv". Splitting on single spaces keeps empty pieces, so
                // double spaces survive.
                deviceList.add(device.copy(name = name))
            }
        }
        if (deviceList.isNotEmpty()) {
            // Stores the email in the view model before opening the transfer screen, which also
            // gets the cleaned device list.
            viewModel?.subscriptionEmail = email
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.fragment_container, TransferSubscriptionFragment.newInstance(email, deviceList, allowRotation))
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
            return
        }
        // The buy offer describes only the first pack, with texts in the language reported by the
        // view model.
        val pack = packs.firstOrNull()
        val isRussian = viewModel?.isRussianLanguage == true
        tvUiState = tvUiState.copy(
            errorText = data.message,
            buyOffer = EmailTransferBuyOffer(
                buttonText = String.format(
                    getString(R.string.premium_subscription_item),
                    pack?.getName(isRussian),
                    pack?.price,
                    pack?.getDuration(isRussian),
                )
            ),
        )
        // Attempt limit reached: count down until the next try is allowed
        if (data.message.contains("Достигнут лимит попыток")) {
            // With no limit value the message stays but no countdown starts.
            val unblockTime = data.limit ?: return
            tvUnBlockHandler.removeCallbacksAndMessages(null)
            // Only limits of 60 seconds or less get a countdown; e.g. limit 30 shows 29 after one
            // second and then counts down, while a larger limit leaves the message as it is.
            if (unblockTime <= 60) {
                tvUnBlockHandler.postDelayed({ tvUnBlockTimer(unblockTime - 1) }, 1000)
            }
        }
    }

    /**
     * TV counterpart of unBlockTimer: writes the remaining seconds into the error text each
     * second, and at 0 nulls the last two fields, clearing the message and the buy offer while
     * keeping email and flags.
     */
    private fun tvUnBlockTimer(secondsDelay: Long) {
        if (secondsDelay > 0) {
            val strTime = String.format(
                requireContext().getString(R.string.subscription_request_limit_reached),
                secondsDelay
            )
            tvUiState = tvUiState.copy(
                errorText = strTime,
            )
            tvUnBlockHandler.postDelayed({ tvUnBlockTimer(secondsDelay - 1) }, 1_000L)
        } else {
            tvUiState = tvUiState.copy(
                tvUiState.email,
                tvUiState.isContinueEnabled,
                tvUiState.isContinueLoading,
                null,
                null,
            )
        }
    }

    override fun onDestroy() {
        // Releases the view model's work for this payment service, then drops pending countdown
        // posts, which would otherwise call requireContext on a detached fragment and throw.
        viewModel?.destroy(service)
        unBlockHandler.removeCallbacksAndMessages(null)
        tvUnBlockHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (Utils.isRunOnTV(requireContext())) {
            // TV only re-reads the theme into Compose state; phones re-style every view.
            tvIsDayTheme = TLoader.getTheme(context)
        } else {
            // Not the first call, so an active error (isBlock) keeps its error background and
            // message.
            setTheme()
        }
    }

    private fun setTheme(
        isFirstSetTheme: Boolean = false,
    ) {
        isDayTheme = TLoader.getTheme(context)

        binding?.root?.setBackgroundResource(
            if (isDayTheme) R.color.colorLightGray000
            else R.color.colorDarkGray000
        )
        binding?.toolbar?.setBackgroundResource(
            if (isDayTheme) R.color.colorLightGray000
            else R.color.colorDarkGray000
        )
        binding?.buttonBuy?.setBackgroundResource(
            if (isDayTheme) R.drawable.bg_dialog_accent_gradient_button
            else R.drawable.bg_dialog_accent_gradient_button_dark
        )
        binding?.buttonBuy?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        binding?.textViewTitle?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme) R.color.colorLightGray600 else R.color.colorDarkGray500
            )
        )
        binding?.buttonBack?.setImageResource(
            if (isDayTheme) R.drawable.selector_ic_back
            else R.drawable.selector_ic_back_dark
        )
        binding?.buttonBack?.setBackgroundResource(
            if (isDayTheme) R.color.colorLightGray000
            else R.color.colorDarkGray000
        )
        binding?.textViewError?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme) R.color.colorIncorrect else R.color.colorIncorrectDark
            )
        )
        // On the first call, or with no active error, the default background is used; otherwise
        // setErrorText re-applies the error look, keeping the current message and disabling the
        // arrow.
        if (isFirstSetTheme || !isBlock) {
            binding?.editTextInputEmail?.background = ContextCompat.getDrawable(
                requireContext(), if (isDayTheme) R.drawable.edit_text_default_background
                else R.drawable.edit_text_default_background_dark
            )
        } else {
            setErrorText(isDayTheme)
        }
        binding?.editTextInputEmail?.setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme) R.color.colorLightGray400 else R.color.colorDarkGray400
            )
        )
        binding?.editTextInputEmail?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme) R.color.colorLightGray500 else R.color.colorDarkGray500
            )
        )
        binding?.imageViewNext?.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (isDayTheme) R.drawable.ic_selector_arrow_next
                else R.drawable.ic_selector_arrow_next_dark
            )
        )
    }

    internal fun hideKeyboard() {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        requireActivity().currentFocus?.let {
            val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            mobilePriority: Boolean,
            entryPoint: PurchaseEntryPoint,
            allowRotation: Boolean = false,
        ) = EmailTransferSubscriptionFragment().apply {
            // Keys match the ones read in onCreateView; allowRotation defaults to false.
            arguments = bundleOf(
                "mobile_priority" to mobilePriority,
                "purchase_entry_point" to entryPoint,
                "allow_rotation" to allowRotation,
            )
        }
    }
}
