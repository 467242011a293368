/*
 * Collects an e-mail for a subscription purchase and sends the user on to payment, choosing one of
 * two layouts when the view is created. On TV, a Compose screen driven by tvUiState validates the
 * e-mail and pushes a payment-method fragment. Elsewhere, a View-based form validates the e-mail,
 * calls the view model's YooMoney purchase for the pack most recently observed, and then pops
 * itself. Both paths share startClickTime for a 500 ms click debounce and store the e-mail through
 * the view model. The view model is created in onCreateView and released along with the payment
 * service in onDestroy.
 */
package alnera.ru.ctv.Billing.ui

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import alnera.ru.ctv.Billing.ui.tv.buySubscription.BuySubscriptionTvUiState
import alnera.ru.ctv.Billing.ui.tv.paymentMethod.PaymentMethodTvFragment
import alnera.ru.ctv.Fragments.BaseFragment
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.ViewModels.SubscriptionBuyViewModel
import alnera.ru.ctv.databinding.FragmentBuySubscriptionBinding
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsImpl
import alnera.ru.ctv.ui.kit.compose.tokens.ctvLocalColors
import alnera.ru.mathlibrary.TLoader
import alnera.ru.domain.ManualDI
import alnera.ru.domain.utils.LogD
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.limemetrica.base.PurchaseEntryPoint

/**
 * Bundle keys written by newInstance and read back in onCreateView.
 */
private const val PURCHASE_ENTRY_POINT = "purchase_entry_point"
private const val MOBILE_PRIORITY = "mobile_priority"
private const val ALLOW_ROTATION = "allow_rotation"

/**
 * A null receiver does nothing. Focus is requested at once, but showing the keyboard is posted to
 * the view's queue, so it runs after the current pass rather than inside it.
 */
internal fun EditText?.requestFocusAndShowKeyboard(activity: Activity) {
    this?.requestFocus()
    this?.post {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, 0)
    }
}

class BuySubscriptionFragment : BaseFragment() {

    /**
     * Null until onCreateView obtains it from ManualDI, so calls made before then through ?. are
     * skipped.
     */
    private var viewModel: SubscriptionBuyViewModel? = null
    private var binding: FragmentBuySubscriptionBinding? = null
    private var mobilePriority = false
    /**
     * Kept when no entry point is found in the bundle.
     */
    private var entryPoint: PurchaseEntryPoint = PurchaseEntryPoint.SubsScreen
    /**
     * This one fixed service is passed both to buyPurchaseYooMoney and to viewModel.destroy.
     */
    private val service = EnumPaymentService.yooMoneyWebView
    /**
     * True while the error style is shown; setTheme reads it to decide whether to reapply the
     * error background after a theme change.
     */
    private var isBlock = false
    /**
     * Cached by setTheme so the text and click listeners can pick day or night drawables without
     * reading the theme again.
     */
    private var isDayTheme = true
    /**
     * Starts at construction time, so a click within 500 ms of the fragment being created is also
     * ignored; both the mobile and TV continue handlers share it.
     */
    private var startClickTime = System.currentTimeMillis()
    private var allowRotation = false
    /**
     * Compose state: each copy assigned here recomposes BuySubscriptionTvScreen. It is internal so
     * the extension that builds the screen can read it.
     */
    internal var tvUiState by mutableStateOf(BuySubscriptionTvUiState())
    /**
     * Selects the Light or Dark palette for the TV screen and is refreshed in
     * onConfigurationChanged.
     */
    private var tvIsDayTheme by mutableStateOf(true)

    companion object {

        @JvmStatic
        fun newInstance(
            mobilePriority: Boolean,
            entryPoint: PurchaseEntryPoint,
            allowRotation: Boolean = false
        ) = BuySubscriptionFragment().apply {
            arguments = bundleOf(
                MOBILE_PRIORITY to mobilePriority,
                PURCHASE_ENTRY_POINT to entryPoint,
                ALLOW_ROTATION to allowRotation,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogD.d("subscription", "FragmentBuySubscription open")
        // Each value falls back to the field's current value when getFromBundle returns null.
        mobilePriority = getFromBundle(savedInstanceState, MOBILE_PRIORITY) ?: mobilePriority
        entryPoint = getFromBundle(savedInstanceState, PURCHASE_ENTRY_POINT) ?: entryPoint
        allowRotation = getFromBundle(savedInstanceState, ALLOW_ROTATION) ?: allowRotation

        // Rotation is only ever unlocked here; when the flag is false the activity's orientation
        // is left unchanged.
        if (allowRotation) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }

        // Created before the TV branch because both paths read packs and e-mail from it.
        viewModel = ManualDI.provideSubscriptionBuyViewModel(requireContext())
        viewModel?.init()

        binding = FragmentBuySubscriptionBinding.inflate(inflater, container, false)

        // The TV path returns early, so setTheme and none of the mobile listeners below are set up
        // on TV.
        if (Utils.isRunOnTV(requireContext())) {
            setupBuySubscriptionTv()
            return binding?.root
        }

        // Passing true forces the default input background no matter what isBlock holds.
        setTheme(true)

        binding?.buttonBack?.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
            hideKeyboard()
        }

        // Prefills the stored e-mail. With none stored, Next stays disabled until text is typed.
        // The text watcher is added afterwards, so this setText does not trigger it.
        viewModel?.getSubscriptionEmail()?.let {
            binding?.editTextInputEmail?.setText(it)
        } ?: run {
            binding?.imageViewNext?.isEnabled = false
        }

        binding?.editTextInputEmail?.requestFocusAndShowKeyboard(
            requireActivity()
        )

        binding?.editTextInputEmail?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Typing any character clears the error style and re-enables Next; clearing the field
            // disables Next but leaves the error style in place. E-mail validity is only checked
            // on click.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding?.imageViewNext?.isEnabled = false
                } else {
                    removeErrorText(isDayTheme)
                }
            }
        })

        // Any editor action, whatever its id, hides the keyboard, moves focus to Next and is
        // consumed.
        binding?.editTextInputEmail?.setOnEditorActionListener { _, _, _ ->
            hideKeyboard()
            binding?.imageViewNext?.requestFocus()
            true
        }

        // Each non-null pack emission replaces the Next click listener, so a click buys the most
        // recent pack and updates the title to match.
        viewModel?.getPacks()?.observe(viewLifecycleOwner) { pack ->
            pack ?: return@observe
            LogD.d("subscription", "FragmentBuySubscription observer pack == ${pack.packId}")
            binding?.textViewTitle?.text = String.format(
                getString(R.string.premium_subscription_item),
                pack.getName(isRussian = viewModel!!.isRussianLanguage()),
                pack.price,
                pack.getDuration(isRussian = viewModel!!.isRussianLanguage())
            )
            binding?.imageViewNext?.setOnClickListener {
                // Debounce example: with startClickTime at 10 000, a click at 10 300 gives 300 <
                // 500 and is ignored without updating the time; a click at 10 600 passes, and
                // startClickTime becomes 10 600.
                if (System.currentTimeMillis() - startClickTime < 500) return@setOnClickListener
                startClickTime = System.currentTimeMillis()

                val email = binding?.editTextInputEmail?.text.toString().trim()
                if (!Utils.isCorrectMail(email)) {
                    setErrorText(isDayTheme)
                    return@setOnClickListener
                }
                hideKeyboard()
                binding?.progressBarLoader?.visibility = View.VISIBLE
                removeErrorText(isDayTheme)

                // The e-mail is saved before the purchase starts, whether or not the purchase
                // later succeeds.
                viewModel?.setSubscriptionEmail(email)

                viewModel?.buyPurchaseYooMoney(
                    service,
                    pack.identifier,
                    pack.getName(isRussian = viewModel!!.isRussianLanguage()),
                    email,
                    entryPoint,
                    pack,
                ) {
                    LogD.d("subscription", "FragmentBuySubscription isSuccess == $it")
                    // On success, Next gets an empty listener so a second purchase cannot start.
                    // The subscription is recorded, then setMobilePriorityBeforeSub runs before
                    // the new mobile priority is stored.
                    if (it) {
                        binding?.imageViewNext?.setOnClickListener { }

                        viewModel?.setHasSubscription(true)
                        viewModel?.setMobilePriorityBeforeSub()
                        viewModel?.setMobilePriority(mobilePriority)
                    }
                    binding?.progressBarLoader?.visibility = View.GONE

                    // The fragment is popped on success and on failure alike. The pop waits until
                    // the lifecycle is at least RESUMED and is skipped if the fragment has no
                    // activity by then.
                    lifecycleScope.launchWhenResumed {
                        popBackStackIfAttached()
                    }
                }
            }
        }

        return binding?.root
    }

    /**
     * Hides the View-based form and loader and shows the Compose view; if the binding has no
     * Compose view, nothing else is set up.
     */
    private fun setupBuySubscriptionTv() {
        binding?.toolbar?.visibility = View.GONE
        binding?.scrollView?.visibility = View.GONE
        binding?.progressBarLoader?.visibility = View.GONE
        val composeViewTv = binding?.composeViewTv ?: return
        composeViewTv.visibility = View.VISIBLE
        tvIsDayTheme = TLoader.getTheme(context)

        // Only a stored non-null e-mail is prefilled; an empty one leaves Continue disabled.
        viewModel?.getSubscriptionEmail()?.let { email ->
            tvUiState = tvUiState.copy(
                email = email,
                isContinueEnabled = email.isNotEmpty()
            )
        }

        // On TV, packs only update the title; the purchase itself is not started from this screen.
        viewModel?.getPacks()?.observe(viewLifecycleOwner) { pack ->
            pack ?: return@observe
            LogD.d("subscription", "BuySubscriptionTv observer pack == ${pack.packId}")
            tvUiState = tvUiState.copy(
                title = String.format(
                    getString(R.string.premium_subscription_item),
                    pack.getName(isRussian = viewModel!!.isRussianLanguage()),
                    pack.price,
                    pack.getDuration(isRussian = viewModel!!.isRussianLanguage())
                )
            )
        }

        // Continue is enabled by any non-empty text. Because copy keeps the other fields, an
        // earlier errorText stays visible until a valid continue.
        fun onEmailChanged(value: String) {
            tvUiState = tvUiState.copy(
                email = value,
                isContinueEnabled = value.isNotEmpty()
            )
        }

        // Uses the same 500 ms debounce and shared startClickTime as the mobile Next button.
        fun onContinueClicked() {
            if (System.currentTimeMillis() - startClickTime < 500) return
            startClickTime = System.currentTimeMillis()

            val email = tvUiState.email.trim()
            if (!Utils.isCorrectMail(email)) {
                tvUiState = tvUiState.copy(errorText = getString(R.string.incorrect_email))
                return
            }

            hideKeyboard()
            tvUiState = tvUiState.copy(errorText = null)
            viewModel?.setSubscriptionEmail(email)
            // Replaces fragment_container with the payment-method screen and adds it to the back
            // stack, so Back returns here. commitAllowingStateLoss also commits after the activity
            // has saved its state.
            val transaction = activity?.supportFragmentManager
                ?.beginTransaction()
                ?.replace(
                    R.id.fragment_container,
                    PaymentMethodTvFragment.newInstance(entryPoint)
                )
                ?.addToBackStack(null)
            transaction?.commitAllowingStateLoss()
        }

        // The palette reads tvIsDayTheme, so onConfigurationChanged can switch it and the screen
        // recomposes.
        composeViewTv.setContent {
            CompositionLocalProvider(
                ctvLocalColors provides if (tvIsDayTheme) CtvColorsImpl.Light else CtvColorsImpl.Dark
            ) {
                setupBuySubscriptionTvContent(
                    onEmailChanged = { onEmailChanged(it) },
                    onContinueClicked = { onContinueClicked() }
                )
            }
        }
    }

    /**
     * Sets isBlock so that a later setTheme repaints the error background in the new theme instead
     * of the default one.
     */
    private fun setErrorText(isDayTheme: Boolean) {
        isBlock = true
        binding?.imageViewNext?.isEnabled = false
        binding?.textViewError?.visibility = View.VISIBLE
        binding?.editTextInputEmail?.background = ContextCompat.getDrawable(
            requireContext(),
            if (isDayTheme)
                R.drawable.edit_text_error_background
            else
                R.drawable.edit_text_error_background_dark
        )
    }

    /**
     * Always re-enables Next; callers only reach it with non-empty text or after a valid e-mail.
     */
    private fun removeErrorText(isDayTheme: Boolean) {
        binding?.imageViewNext?.isEnabled = true
        isBlock = false
        binding?.textViewError?.visibility = View.GONE
        binding?.editTextInputEmail?.background = ContextCompat.getDrawable(
            requireContext(),
            if (isDayTheme)
                R.drawable.edit_text_default_background
            else
                R.drawable.edit_text_default_background_dark
        )
    }

    /**
     * Releases the payment service when the fragment instance is destroyed, not when only its view
     * is destroyed.
     */
    override fun onDestroy() {
        viewModel?.destroy(service)
        super.onDestroy()
    }

    /**
     * On TV only the palette flag changes; on other devices every themed view is repainted.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (Utils.isRunOnTV(requireContext())) {
            tvIsDayTheme = TLoader.getTheme(context)
            return
        }
        setTheme()
    }

    /**
     * Re-reads the day or night theme from TLoader on each call and applies matching colours and
     * drawables to each part of the form.
     */
    private fun setTheme(isFirstSetTheme: Boolean = false) {
        isDayTheme = TLoader.getTheme(context)

        binding?.root?.setBackgroundResource(
            if (isDayTheme)
                R.color.colorLightGray000
            else
                R.color.colorDarkGray000
        )

        binding?.toolbar?.setBackgroundResource(
            if (isDayTheme)
                R.color.colorLightGray000
            else
                R.color.colorDarkGray000
        )
        binding?.textViewTitle?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme)
                    R.color.colorLightGray600
                else
                    R.color.colorDarkGray500
            )
        )
        binding?.buttonBack?.setImageResource(
            if (isDayTheme)
                R.drawable.selector_ic_back
            else
                R.drawable.selector_ic_back_dark
        )
        binding?.buttonBack?.setBackgroundResource(
            if (isDayTheme)
                R.color.colorLightGray000
            else
                R.color.colorDarkGray000
        )
        binding?.textViewDescription?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme)
                    R.color.colorLightGray400
                else
                    R.color.colorDarkGray400
            )
        )
        binding?.textViewError?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme)
                    R.color.colorIncorrect
                else
                    R.color.colorIncorrectDark
            )
        )

        // The default background is used on the first call or when no error is shown. Otherwise
        // setErrorText reapplies the error drawable in the new theme, which also keeps Next
        // disabled.
        if (isFirstSetTheme || !isBlock) {
            binding?.editTextInputEmail?.background = ContextCompat.getDrawable(
                requireContext(),
                if (isDayTheme)
                    R.drawable.edit_text_default_background
                else
                    R.drawable.edit_text_default_background_dark
            )
        } else setErrorText(isDayTheme)

        binding?.editTextInputEmail?.setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme)
                    R.color.colorLightGray400
                else
                    R.color.colorDarkGray400
            )
        )
        binding?.editTextInputEmail?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme)
                    R.color.colorLightGray500
                else
                    R.color.colorDarkGray500
            )
        )

        binding?.imageViewNext?.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (isDayTheme)
                    R.drawable.ic_selector_arrow_next
                else
                    R.drawable.ic_selector_arrow_next_dark
            )
        )
    }

    /**
     * Does nothing when no view in the activity has focus; otherwise the keyboard is hidden using
     * the focused view's window token.
     */
    internal fun hideKeyboard() {
        val focusView = requireActivity().currentFocus
        if (focusView != null) {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusView.windowToken, 0)
        }
    }
}
