/*
 * Shows the subscription screen in one of two forms: a view-based layout from
 * FragmentSubscriptionBinding, or a Compose SubscriptionTvScreen when the view model reports TV
 * mode. onCreateView sets the orientation lock, stores the payment URL and creates the view model,
 * then waits for the initialized payment service. A null service leads to an error only when
 * WebView or billing is reported unavailable. yooMoneyWebView draws a buy or cancel screen from
 * backend packs, and any other service first loads store SKU details and then packs. In TV mode
 * the same decisions write copies of one Compose state, and the tv* fields pass data between
 * observers and click handlers. Layout depends on both orientation and enumPaymentService, so it
 * is rerun on configuration changes.
 */
package alnera.ru.ctv.Billing.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alnera.ru.ctv.Adapters.PurchaseAdapter
import alnera.ru.ctv.Billing.SkuHashData
import alnera.ru.ctv.Billing.StatusBilling
import alnera.ru.ctv.Billing.mvvm.data.LiveDataHasSubscribed
import alnera.ru.ctv.Billing.ui.tv.subscription.SubscriptionTvContent
import alnera.ru.ctv.Billing.ui.tv.subscription.SubscriptionTvSnackbarType
import alnera.ru.ctv.Billing.ui.tv.subscription.SubscriptionTvStoreOffer
import alnera.ru.ctv.Billing.ui.tv.subscription.SubscriptionTvScreen
import alnera.ru.ctv.Billing.ui.tv.subscription.SubscriptionTvUiState
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsImpl
import alnera.ru.ctv.ui.kit.compose.tokens.ctvLocalColors
import alnera.ru.ctv.Fragments.BaseFragment
import alnera.ru.ctv.Others.SimpleDialog
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.Others.observeAsEvent
import alnera.ru.ctv.Others.openLink
import alnera.ru.ctv.Others.WebViewDialog
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter
import alnera.ru.ctv.ViewModels.SubscriptionViewModel
import alnera.ru.ctv.databinding.FragmentSubscriptionBinding
import alnera.ru.mathlibrary.TLoader
import alnera.ru.domain.ManualDI
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.utils.LogD
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.SkuDetailData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.PaymentUrlManager
import tv.alnera.limemetrica.base.PurchaseEntryPoint

/**
 * newInstance fills the arguments that onCreateView reads. A fragment constructed directly keeps
 * the field defaults below and shows the back button.
 */
class SubscriptionFragment : BaseFragment() {

    /**
     * Set in onCreateView, and all later UI access goes through it. Most calls use binding?, so
     * they do nothing without a view. setupOrientation uses binding!!, so it must only run while
     * the view exists.
     */
    private var binding: FragmentSubscriptionBinding? = null
    /**
     * A new view model is taken from ManualDI on every onCreateView and is destroyed in onDestroy.
     */
    private var viewModel: SubscriptionViewModel? = null
    /**
     * Replaced from the bundle in onCreateView. It is forwarded to the buy and transfer fragments
     * and to every buyPurchase call.
     */
    private var entryPoint: PurchaseEntryPoint = PurchaseEntryPoint.SubsScreen
    /**
     * Starts as yooMoneyWebView and is replaced by the first non-null service the observer
     * accepts. Until then, setupOrientation and setupSubscriptionOrientation take the
     * yooMoneyWebView layout path. onTvCancelClicked and openSubscriptionsPage also branch on it.
     */
    private var enumPaymentService: EnumPaymentService = EnumPaymentService.yooMoneyWebView
    /**
     * When false, landscape is forced unless isRotationAllowed() returns true. The value is passed
     * on to BuySubscriptionFragment and EmailTransferSubscriptionFragment.
     */
    private var allowRotation = false
    /**
     * Shared debounce stamp for every buy and transfer handler in both UI forms. A click is
     * accepted only 500 ms after the last accepted one, or after construction. Example: created at
     * t=1000 ms, a click at 1300 is ignored (300 < 500), and a click at 1600 is accepted and sets
     * the stamp to 1600.
     */
    private var startClickTime = System.currentTimeMillis()

    /**
     * Runs on every return to this screen, so a soft keyboard opened for the focused view does not
     * stay over it.
     */
    override fun onResume() {
        super.onResume()
        hideKeyboard()
    }

    /**
     * Returns early when the activity has no focused view, because hideSoftInputFromWindow needs
     * that view's window token.
     */
    private fun hideKeyboard() {
        val currentFocusedView = activity?.currentFocus ?: return
        val inputMethodManager: InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
    }

    /**
     * Both branches return the inflated root. In TV mode everything after setupSubscriptionTv is
     * skipped, including setTheme, these observers and setupOrientation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // getFromBundle reads the saved state and, on first creation (null state), the arguments
        // set in newInstance; without the flag the field default is kept.
        allowRotation = savedInstanceState.getFromBundle<Boolean>("allow_rotation") ?: allowRotation

        // Sets the orientation on the activity, so it stays in force after this fragment leaves
        // until something else changes it. Either allowRotation or isRotationAllowed() is enough
        // to unlock user rotation.
        if (!allowRotation && !isRotationAllowed()) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }

        // Stores the presets repository's payment URL in PaymentUrlManager before the view model
        // is created and initialized.
        PaymentUrlManager.getInstance(requireActivity())
            .savePaymentUrl(ManualDI.providePresetsRepository(requireActivity()).getPaymentUrl())
        // Missing from both the saved state and the arguments means the back button is shown.
        val showBackButton =
            savedInstanceState.getFromBundle<Boolean>("show_back_button") ?: true
        entryPoint = savedInstanceState.getFromBundle<PurchaseEntryPoint>("purchase_entry_point") ?: entryPoint
        // Read once here and passed to PurchaseAdapter. A later direction change reaches the
        // adapter only when the recycler is rebuilt.
        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        LogD.d("subscription", "FragmentSubscription open")

        // init() is called before any of the view model's LiveData is observed below.
        viewModel = ManualDI.provideSubscriptionViewModel(requireContext())

        viewModel?.init()
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentSubscriptionBinding.inflate(inflater, container, false)
        binding?.apply {
            // The Compose screen replaces the view-based one. The returned root holds the
            // ComposeView, and the hidden views stay inflated.
            if (viewModel?.isTvMode() == true) {
                setupSubscriptionTv()
                return binding?.root
            }

            setTheme()

            if (viewModel?.isTvMode() == true) {
                binding?.kinolentaDivider?.visibility = View.GONE
                binding?.kinolentaContainer?.visibility = View.GONE
            }

            // Stays visible until a pack or SKU map arrives or showSubscriptionError hides it.
            binding?.progressBarLoader?.visibility = View.VISIBLE

            // observers
            var handled = false
            // handled latches after the first decisive payment-service emission, so later
            // emissions cannot rebuild the screen. errorReported limits the store-data error
            // report to one per view. Both are locals captured by the lambdas, so they reset on
            // every onCreateView.
            var errorReported = false
            // A null service is not final. The code shows an error only for a missing WebView or a
            // known billing failure; otherwise it leaves handled false and waits for another
            // emission with the loader still showing.
            viewModel?.getInitedPaymentServiceLiveData(requireActivity())?.observe(viewLifecycleOwner) { paymentService ->
                if (handled) return@observe
                if (paymentService == null) {
                    // Checked before the billing status, so a missing WebView takes priority over
                    // any store error.
                    val isWebViewAvailableWhenNotCaching = ManualDI.provideNotCacheWebViewAvailable(requireContext())
                    if (!isWebViewAvailableWhenNotCaching) {
                        handled = true
                        showSubscriptionError(R.string.subscription_webview_unavailable)
                        AdsPurchaiseReporter.buyPurchaseError(EnumPurchaseState.NoWebView, null)
                        return@observe
                    }

                    val billingStatus = viewModel?.getBillingStatus(requireActivity())
                    // Only these three statuses end the wait. Any other status, or a null view
                    // model, maps to null and keeps the loader visible.
                    val errorMessageRes = when (billingStatus) {
                        StatusBilling.GOOGLE_BILLING_UNAVAILABLE -> R.string.error_auth_google
                        StatusBilling.HUAWEI_BILLING_UNAVAILABLE -> R.string.error_auth_huawei
                        StatusBilling.UNAVAILABLE -> R.string.service_unavailable
                        else -> null
                    }
                    if (errorMessageRes != null) {
                        handled = true
                        showSubscriptionError(errorMessageRes)
                        // The reported service is google or huawei for the store-specific
                        // statuses, and null for the generic UNAVAILABLE.
                        AdsPurchaiseReporter.buyPurchaseError(
                            EnumPurchaseState.StoreUnavailable,
                            when (billingStatus) {
                                StatusBilling.GOOGLE_BILLING_UNAVAILABLE -> EnumPaymentService.google
                                StatusBilling.HUAWEI_BILLING_UNAVAILABLE -> EnumPaymentService.huawei
                                else -> null
                            }
                        )
                    }
                    return@observe
                }

                // Set before branching, so a later emission carrying a different service is
                // ignored.
                handled = true
                enumPaymentService = paymentService
                // This path builds the screen from backend packs and the view model's subscription
                // info, not from store SKU data.
                if (enumPaymentService == EnumPaymentService.yooMoneyWebView) {
                    binding?.progressBarLoader?.visibility = View.VISIBLE
                    // Every emission redraws the screen as either the subscribed state or the buy
                    // state, so a purchase finished elsewhere switches it when packs emit again.
                    viewModel?.getPacks()?.observe(viewLifecycleOwner) { pContent ->
                        LogD.d(
                            "subscription",
                            "FragmentSubscription yooMoneyWebView getPacks: " + pContent.joinToString {
                                "packId=${it.packId} paid=${it.paid}"
                            }
                        )
                        // Any paid pack selects the subscribed layout and hides the buy controls
                        // and traffic checkbox.
                        if (pContent.any { it.paid }) {
                            binding?.subscriptionContainer?.visibility = View.VISIBLE
                            binding?.buyContainer?.visibility = View.GONE
                            binding?.trafficCheckBox?.visibility = View.GONE

                            // Taken as the value held when packs emit; it is not observed. The
                            // period and cancel texts therefore reflect that value until the next
                            // packs emission.
                            val subscribeInfo = viewModel?.getLiveDataHasSubscribed()?.value

                            // The first paid pack supplies the title, description and cancel
                            // target.
                            val pack = pContent.firstOrNull { it.paid } ?: pContent.firstOrNull()

                            LogD.d("subscription", "FragmentSubscription observer pack == ${pack?.packId}")

                            if (pack == null) {
                                binding?.progressBarLoader?.visibility = View.VISIBLE
                            } else {
                                binding?.progressBarLoader?.visibility = View.GONE
                                binding?.textViewDescription?.text = pack.packDesc
                                binding?.textViewTitle?.text = pack.getName(viewModel!!.isRussianLanguage())
                                // The current_subscription pattern is filled with name, price and
                                // duration in that order, so its placeholders must follow the same
                                // order.
                                binding?.textViewCurrentSubscribe?.text = String.format(
                                    getString(R.string.current_subscription),
                                    pack.getName(viewModel!!.isRussianLanguage()),
                                    pack.price,
                                    pack.getDuration(viewModel!!.isRussianLanguage())
                                )

                                // Without an end date the period text is not set, and the TextView
                                // keeps its earlier or layout text.
                                subscribeInfo?.purchaseTimeEnd?.let {
                                    binding?.textViewCurrentSubscribePeriod?.text = String.format(
                                        getString(R.string.current_subscription_period),
                                        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(it)
                                    )
                                }

                                binding?.buttonCancel?.apply {
                                    // Hidden for an already cancelled subscription, so cancel can
                                    // only be requested while it renews.
                                    visibility = if (subscribeInfo?.isCanceled() == true) View.GONE else View.VISIBLE
                                    setOnClickListener {
                                        // Each click builds a new dialog with its own result
                                        // listener.
                                        val cancelDialog = CancelSubscriptionDialog.newInstance()
                                        // Registration runs in a task posted to the main looper,
                                        // so it happens after this click handler, including the
                                        // add transaction below, has returned.
                                        Handler(Looper.getMainLooper()).post {
                                            // Confirmation arrives as a fragment result under this
                                            // request key, and the bundle is ignored.
                                            cancelDialog.setFragmentResultListener("cancel_subscription_request_key") { _, _ ->
                                                viewModel?.launchDisableSubscription(EnumPaymentService.yooMoneyWebView, pack)
                                                // After confirmation the cancel button is swapped
                                                // for the cancelled-until label right away, without
                                                // waiting for new subscription data.
                                                binding?.buttonCancel?.visibility = View.GONE
                                                subscribeInfo?.let {
                                                    it.purchaseTimeEnd?.let {
                                                        binding?.buttonCancelled?.visibility = View.VISIBLE
                                                        binding?.buttonCancelled?.text = String.format(
                                                            getString(R.string.current_subscription_period_cancelled),
                                                            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(it)
                                                        )
                                                    }
                                                }

                                                // Cleared after the first result, so one dialog
                                                // triggers at most one launchDisableSubscription.
                                                cancelDialog.clearFragmentResultListener("cancel_subscription_request_key")
                                            }
                                        }
                                        // The dialog goes to the activity's fragment manager with
                                        // its toString as tag. commitAllowingStateLoss lets the
                                        // commit go through even after the state has been saved.
                                        requireActivity().supportFragmentManager.beginTransaction()
                                            .add(cancelDialog, cancelDialog.toString())
                                            .commitAllowingStateLoss()
                                    }
                                }

                                // Shown only when an end date exists and the info reports
                                // cancellation; otherwise the label is hidden.
                                subscribeInfo?.let { info ->
                                    info.purchaseTimeEnd?.let {
                                        binding?.buttonCancelled?.apply {
                                            // The formatted date becomes the argument of the
                                            // current_subscription_period_cancelled pattern.
                                            visibility = if (info.isCanceled() == true) View.VISIBLE else View.GONE
                                            text = String.format(
                                                getString(R.string.current_subscription_period_cancelled),
                                                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(it)
                                            )
                                        }
                                    }
                                }
                            }

                            // D-pad focus from the back button moves down or right to the cancel
                            // button.
                            binding?.buttonCancel?.let { buttonCancel ->
                                binding?.buttonBack?.nextFocusDownId = buttonCancel.id
                                binding?.buttonBack?.nextFocusRightId = buttonCancel.id
                            }
                        } else {
                            // The buy state shows the purchase controls. The traffic checkbox is
                            // shown only outside TV mode.
                            binding?.progressBarLoader?.visibility = View.VISIBLE
                            binding?.subscriptionContainer?.visibility = View.GONE
                            binding?.buyContainer?.visibility = View.VISIBLE
                            if (viewModel?.isTvMode() == false) {
                                binding?.trafficCheckBox?.visibility = View.VISIBLE
                            }

                            // The first pack is the only one offered. The loader stays while the
                            // list is empty.
                            val pack = pContent.firstOrNull()
                            LogD.d("subscription", "FragmentSubscription observer pack == ${pack?.packId}")
                            if (pack == null) {
                                binding?.progressBarLoader?.visibility = View.VISIBLE
                            } else {
                                binding?.textViewDescription?.text = pack.packDesc
                                binding?.progressBarLoader?.visibility = View.GONE
                                binding?.textViewTitle?.text = pack.getName(viewModel!!.isRussianLanguage())
                                // The button text fills premium_subscription_item with name, price
                                // and duration, the same order as current_subscription.
                                binding?.buttonBuy?.text = String.format(
                                    getString(R.string.premium_subscription_item),
                                    pack.getName(viewModel!!.isRussianLanguage()),
                                    pack.price,
                                    pack.getDuration(viewModel!!.isRussianLanguage())
                                )
                                // Debounced through startClickTime. A tap within 500 ms of the
                                // last accepted buy or transfer tap does nothing.
                                binding?.buttonBuy?.setOnClickListener {
                                    (System.currentTimeMillis() - startClickTime >= 500L)
                                        .takeIf { it }
                                        ?.let {
                                            startClickTime = System.currentTimeMillis()
                                            // The checkbox state becomes the first argument of
                                            // BuySubscriptionFragment.newInstance, and it reads
                                            // false when the binding is gone.
                                            val checked = binding?.trafficCheckBox?.isChecked ?: false
                                            val fragment = BuySubscriptionFragment.newInstance(checked, entryPoint, allowRotation)
                                            // Replaces this fragment under a named back stack
                                            // entry. Returning pops back, and onCreateView runs
                                            // again with a fresh view model and observers.
                                            activity?.supportFragmentManager?.beginTransaction()
                                                ?.replace(R.id.fragment_container, fragment)
                                                ?.addToBackStack("SubscriptionFragment")
                                                ?.commitAllowingStateLoss()
                                        }
                                }

                                // Shares the same debounce stamp as the buy button, so a buy tap
                                // also blocks a transfer tap made within 500 ms.
                                binding?.buttonTransfer?.setOnClickListener {
                                    (System.currentTimeMillis() - startClickTime >= 500L)
                                        .takeIf { it }
                                        ?.let {
                                            startClickTime = System.currentTimeMillis()
                                            val checked = binding?.trafficCheckBox?.isChecked ?: false
                                            val fragment = EmailTransferSubscriptionFragment.newInstance(checked, entryPoint, allowRotation)
                                            // Unlike the buy flow, this back stack entry has no
                                            // name.
                                            activity?.supportFragmentManager?.beginTransaction()
                                                ?.replace(R.id.fragment_container, fragment)
                                                ?.addToBackStack(null)
                                                ?.commitAllowingStateLoss()
                                        }
                                }
                            }

                            // D-pad focus from the back button moves to the buy button.
                            binding?.buttonBuy?.let { buttonBuy ->
                                binding?.buttonBack?.nextFocusDownId = buttonBuy.id
                                binding?.buttonBack?.nextFocusRightId = buttonBuy.id
                            }
                        }
                    }
                    // Requested once when this branch is chosen, whether or not packs have emitted
                    // yet.
                    binding?.buttonBuy?.requestFocus()
                } else {
                    // Store purchases go through the recycler list, so the pack-based buy and
                    // transfer buttons are hidden.
                    binding?.buttonTransfer?.visibility = View.GONE
                    binding?.buttonBuy?.visibility = View.GONE
                    binding?.progressBarLoader?.visibility = View.VISIBLE
                    // Emissions carry the store SKU map and an error. The screen is built only
                    // from a non-null, non-empty map.
                    viewModel?.getLiveDataPurchase(enumPaymentService)?.observe(viewLifecycleOwner) { liveData ->
                        val skuDetailsMap = liveData.skuDetailsMap
                        if (skuDetailsMap != null && skuDetailsMap.isNotEmpty()) {
                            binding?.progressBarLoader?.visibility = View.GONE
                            LogD.d("subscription", "FragmentSubscription: mSkuDetailsMap ready, keys=${skuDetailsMap.keys}")
                            binding?.subscriptionContainer?.visibility = View.GONE
                            binding?.buyContainer?.visibility = View.VISIBLE
                            // The buy container now holds the purchase recycler instead of the
                            // buttons.
                            binding?.purchaseRecyclerView?.visibility = View.VISIBLE

                            // setupPurchaseRecyclerView also writes the price description into
                            // textViewDescription.
                            setupPurchaseRecyclerView(enumPaymentService, skuDetailsMap, isRtl)
                            viewModel?.getPacks()?.observe(viewLifecycleOwner) { packs ->
                                LogD.d(
                                    "subscription",
                                    "FragmentSubscription: getPacks emitted ${packs.size} pack(s): " +
                                        packs.map { "packId=${it.packId} paid=${it.paid}" }
                                )
                                // Backend packs, not store data, decide whether the purchase list
                                // is replaced by the subscribed layout.
                                val hasSubscription = packs.any { it.paid }
                                LogD.d("subscription", "FragmentSubscription: hasSubscription(backend)=$hasSubscription")
                                if (hasSubscription) {
                                    binding?.subscriptionContainer?.visibility = View.VISIBLE
                                    binding?.buyContainer?.visibility = View.GONE
                                    binding?.trafficCheckBox?.visibility = View.GONE

                                    // Store subscriptions are cancelled on the store's own page,
                                    // so the button opens it instead of the dialog. Its layout
                                    // comes from setupStoreCancelButtonLayout.
                                    binding?.buttonCancel?.apply {
                                        visibility = View.VISIBLE
                                        setupStoreCancelButtonLayout()
                                        setOnClickListener {
                                            openSubscriptionsPage()
                                        }
                                    }
                                    binding?.buttonCancelled?.visibility = View.GONE

                                    // A fixed text is used because this path has no pack name,
                                    // price or end date to show.
                                    binding?.textViewCurrentSubscribe?.setText(R.string.dialog_have_premium_content)
                                }
                            }
                        } else {
                            // Sent once per view. A null map reports Failed, and an empty map
                            // reports ItemNotSupport. Either way the current enumPaymentService
                            // goes with it.
                            if (!errorReported) {
                                errorReported = true
                                AdsPurchaiseReporter.buyPurchaseError(
                                    if (skuDetailsMap == null) EnumPurchaseState.Failed else EnumPurchaseState.ItemNotSupport,
                                    enumPaymentService
                                )
                            }
                            // The toast is shown on every failing emission, unlike the report
                            // above.
                            viewModel?.toastError(liveData.error)
                        }
                    }
                }
            }

            // Set from the bundle flag read above.
            if (!showBackButton) {
                buttonBack.visibility = View.GONE
            }
            buttonBack.setOnClickListener {
                // The back button hands back navigation to the activity.
                activity?.onBackPressed()
            }

            // Each click observes the privacy-policy LiveData through observeAsEvent. The
            // delivered URL goes to showLegalDocument with this document's title and error
            // strings.
            textViewPrivacyPolicy.setOnClickListener { view ->
                viewModel?.getPrivacyPolicy()?.let { document ->
                    observeLegalDocument(
                        document,
                        view.context as LifecycleOwner,
                        R.string.personal_data_processing_policy,
                        R.string.personal_data_processing_policy_error
                    )
                }
            }
            // Same flow as the privacy policy, using the user agreement LiveData and the
            // terms-of-use strings.
            textViewTermsOfUse.setOnClickListener { view ->
                viewModel?.getUserAgreement()?.let { document ->
                    observeLegalDocument(
                        document,
                        view.context as LifecycleOwner,
                        R.string.terms_of_use,
                        R.string.terms_of_use_error
                    )
                }
            }

            if (viewModel?.isTvMode() == true) {
                trafficCheckBox.visibility = View.GONE

                textViewPrivacyPolicy.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        setUnderlineText(textViewPrivacyPolicy, R.string.personal_data_processing_policy)
                    } else {
                        textViewPrivacyPolicy.setText(R.string.personal_data_processing_policy)
                    }
                }
                textViewTermsOfUse.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        setUnderlineText(textViewTermsOfUse, R.string.terms_of_use)
                    } else {
                        textViewTermsOfUse.setText(R.string.terms_of_use)
                    }
                }
            } else {
                // Outside TV mode both links are underlined all the time.
                setUnderlineText(textViewPrivacyPolicy, R.string.personal_data_processing_policy)
                setUnderlineText(textViewTermsOfUse, R.string.terms_of_use)
            }

            // Applies the layout for the current orientation. binding is non-null at this point,
            // which setupOrientation needs.
            setupOrientation(resources.configuration.orientation)
        }
        return binding?.root
    }

    /**
     * Backed by Compose state, so each assignment recomposes SubscriptionTvScreen. Updates always
     * copy the previous state, so fields left unnamed, such as a pending snackbar, are kept.
     */
    private var tvUiState: SubscriptionTvUiState by mutableStateOf(SubscriptionTvUiState())

    /**
     * The paid yooMoneyWebView pack, or null when none is paid. It is read by the
     * subscription-info observer and by onTvCancelClicked.
     */
    private var tvActivePack: PackData? = null
    /**
     * The latest subscription info, kept so buildTvActiveContent can use it whenever the pack or
     * the info changes.
     */
    private var tvSubscribeInfo: LiveDataHasSubscribed.SubscribeInfo? = null
    /**
     * null means no state has been seen yet, false means an unpaid state was seen, and true means
     * a paid state was seen. The success snackbar appears only on the change from false to paid,
     * so opening the screen while already subscribed shows none.
     */
    private var tvWasSubscribed: Boolean? = null
    /**
     * The last non-empty store SKU map, used by onTvStoreOfferClicked to pass the chosen offer's
     * details.
     */
    private var tvSkuDetailsMap: Map<String, SkuDetailData>? = null
    /**
     * Kept so a new snackbar can cancel the previous hide timer.
     */
    private var tvSnackbarJob: Job? = null

    /**
     * Hides the view-based parts and drives the ComposeView from tvUiState. The observers here
     * repeat the decisions of the view path, but write to state instead of views.
     */
    private fun setupSubscriptionTv() {
        binding?.apply {
            appBarLayout.visibility = View.GONE
            progressBarLoader.visibility = View.GONE
            textViewSubscriptionError.visibility = View.GONE
            scrollView.visibility = View.GONE

            composeViewTv.apply {
                visibility = View.VISIBLE
                // true selects CtvColorsImpl.Light, and false selects Dark.
                val theme = TLoader.getTheme(this@SubscriptionFragment.context)

                // observers
                var handled = false

                // Always stores the latest info. Active content is rebuilt only once a paid pack
                // is known, which covers info that arrives after refreshSubscribeInfo.
                viewModel?.getLiveDataHasSubscribed()?.observe(viewLifecycleOwner) { subscribeInfo ->
                    tvSubscribeInfo = subscribeInfo
                    val pack = tvActivePack ?: return@observe
                    tvUiState = tvUiState.copy(
                        content = buildTvActiveContent(pack)
                    )
                }

                // Same waiting and error rules as the view-based observer, with errors written to
                // errorTextId instead of an error TextView.
                viewModel?.getInitedPaymentServiceLiveData(requireActivity())?.observe(viewLifecycleOwner) { paymentService ->
                    if (handled) return@observe
                    if (paymentService == null) {
                        val isWebViewAvailableWhenNotCaching =
                            ManualDI.provideNotCacheWebViewAvailable(requireContext())
                        if (!isWebViewAvailableWhenNotCaching) {
                            handled = true
                            tvUiState = tvUiState.copy(
                                isLoading = false,
                                errorTextId = R.string.subscription_webview_unavailable
                            )
                            // The missing-WebView report carries no service.
                            AdsPurchaiseReporter.buyPurchaseError(EnumPurchaseState.NoWebView, null)
                            return@observe
                        }

                        val billingStatus = viewModel?.getBillingStatus(requireActivity())
                        val errorMessageRes = when (billingStatus) {
                            StatusBilling.GOOGLE_BILLING_UNAVAILABLE -> R.string.error_auth_google
                            StatusBilling.HUAWEI_BILLING_UNAVAILABLE -> R.string.error_auth_huawei
                            StatusBilling.UNAVAILABLE -> R.string.service_unavailable
                            else -> null
                        }
                        // A status outside the three above keeps waiting, with isLoading
                        // unchanged.
                        if (errorMessageRes != null) {
                            handled = true
                            tvUiState = tvUiState.copy(
                                isLoading = false,
                                errorTextId = errorMessageRes
                            )
                            AdsPurchaiseReporter.buyPurchaseError(
                                EnumPurchaseState.StoreUnavailable,
                                when (billingStatus) {
                                    StatusBilling.GOOGLE_BILLING_UNAVAILABLE -> EnumPaymentService.google
                                    StatusBilling.HUAWEI_BILLING_UNAVAILABLE -> EnumPaymentService.huawei
                                    else -> null
                                }
                            )
                        }
                        return@observe
                    }

                    handled = true
                    enumPaymentService = paymentService
                    if (enumPaymentService == EnumPaymentService.yooMoneyWebView) {
                        // Each packs emission switches between active content and a single offer.
                        viewModel?.getPacks()?.observe(viewLifecycleOwner) { pContent ->
                            if (pContent.any { it.paid }) {
                                val pack = pContent.firstOrNull { it.paid } ?: pContent.firstOrNull()
                                if (pack == null) {
                                    tvUiState = tvUiState.copy(isLoading = true)
                                } else {
                                    // Stored before refreshSubscribeInfo is called, so the info
                                    // observer can rebuild the content when the refreshed info
                                    // arrives.
                                    tvActivePack = pack
                                    maybeShowTvSuccessSnackbar()
                                    // The refresh is requested only while no end date is known.
                                    if (tvSubscribeInfo?.purchaseTimeEnd == null) {
                                        viewModel?.refreshSubscribeInfo(EnumPaymentService.yooMoneyWebView)
                                    }
                                    tvUiState = tvUiState.copy(
                                        isLoading = false,
                                        content = buildTvActiveContent(pack)
                                    )
                                }
                            } else {
                                // Cleared so a late subscription-info emission cannot bring back
                                // active content.
                                tvActivePack = null
                                val pack = pContent.firstOrNull()
                                // An empty pack list shows loading.
                                if (pack == null) {
                                    tvUiState = tvUiState.copy(isLoading = true)
                                } else {
                                    // Marks an unpaid state, so a later paid emission shows the
                                    // success snackbar.
                                    tvWasSubscribed = false
                                    // tv_subscription_buy_button is filled with price and
                                    // duration, without the pack name.
                                    tvUiState = tvUiState.copy(
                                        isLoading = false,
                                        content = SubscriptionTvContent.SingleOffer(
                                            planTitle = pack.getName(viewModel!!.isRussianLanguage()),
                                            buyButtonText = getString(
                                                R.string.tv_subscription_buy_button,
                                                pack.price,
                                                pack.getDuration(viewModel!!.isRussianLanguage())
                                            ),
                                            description = pack.packDesc
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // Store path: the SKU map must be non-null and non-empty before packs are
                        // consulted.
                        viewModel?.getLiveDataPurchase(enumPaymentService)?.observe(viewLifecycleOwner) { liveData ->
                            val skuDetailsMap = liveData.skuDetailsMap
                            if (skuDetailsMap != null && skuDetailsMap.isNotEmpty()) {
                                // Stored before packs are observed, so offer clicks can find
                                // details for the shown SKUs.
                                tvSkuDetailsMap = skuDetailsMap
                                viewModel?.getPacks()?.observe(viewLifecycleOwner) { packs ->
                                    if (packs.any { it.paid }) {
                                        // Store subscriptions give no end date here, so
                                        // nextBillingDateText is null.
                                        maybeShowTvSuccessSnackbar()
                                        tvUiState = tvUiState.copy(
                                            isLoading = false,
                                            content = SubscriptionTvContent.Active(
                                                planTitle = getString(R.string.dialog_have_premium_content),
                                                nextBillingDateText = null,
                                                description = buildTvStoreDescription(enumPaymentService, skuDetailsMap)
                                            )
                                        )
                                    } else {
                                        tvWasSubscribed = false
                                        // google uses its three SKUs, and every other service here
                                        // uses the huawei ones. The order is one, three and six
                                        // months.
                                        val orderedSkus = if (enumPaymentService == EnumPaymentService.google) {
                                            listOf(SkuHashData.google_month, SkuHashData.google_three_month, SkuHashData.google_half_year)
                                        } else {
                                            listOf(SkuHashData.huawei_month, SkuHashData.huawei_three_month, SkuHashData.huawei_half_year)
                                        }
                                        // Index-aligned with orderedSkus. mapIndexedNotNull keeps
                                        // the original index, so a missing SKU drops only its own
                                        // offer. Example: with the three-month SKU absent, the
                                        // offers are the month SKU labelled 1 month and the
                                        // half-year SKU labelled 6 months.
                                        val durationLabels = listOf(
                                            getString(R.string.tv_subscription_duration_1_month),
                                            getString(R.string.tv_subscription_duration_3_months),
                                            getString(R.string.tv_subscription_duration_6_months)
                                        )
                                        val offers = orderedSkus.mapIndexedNotNull { index, sku ->
                                            val details = skuDetailsMap[sku] ?: return@mapIndexedNotNull null
                                            SubscriptionTvStoreOffer(
                                                sku = sku,
                                                durationLabel = durationLabels[index],
                                                priceLabel = details.price ?: ""
                                            )
                                        }
                                        tvUiState = tvUiState.copy(
                                            isLoading = false,
                                            content = SubscriptionTvContent.MultiOffer(
                                                planTitle = getString(R.string.premium_subscription),
                                                offers = offers,
                                                description = buildTvStoreDescription(enumPaymentService, skuDetailsMap)
                                            )
                                        )
                                    }
                                }
                            } else {
                                // An unusable map replaces loading with the generic unavailable
                                // error. The report is sent on every such emission.
                                tvUiState = tvUiState.copy(
                                    isLoading = false,
                                    errorTextId = R.string.service_unavailable
                                )
                                AdsPurchaiseReporter.buyPurchaseError(
                                    if (skuDetailsMap == null) EnumPurchaseState.Failed else EnumPurchaseState.ItemNotSupport,
                                    enumPaymentService
                                )
                            }
                        }
                    }
                }

                // tvUiState is read during composition, so every assignment above recomposes the
                // screen. The colour set is fixed by the theme value read when setContent ran.
                setContent {
                    CompositionLocalProvider(
                        ctvLocalColors provides if (theme) CtvColorsImpl.Light else CtvColorsImpl.Dark
                    ) {
                    SubscriptionTvScreen(
                        uiState = tvUiState,
                        onBackClicked = { activity?.onBackPressed() },
                        onBuyClicked = this@SubscriptionFragment::onTvBuyClicked,
                        onTransferClicked = this@SubscriptionFragment::onTvTransferClicked,
                        onStoreOfferClicked = this@SubscriptionFragment::onTvStoreOfferClicked,
                        onCancelClicked = this@SubscriptionFragment::onTvCancelClicked,
                        onPrivacyPolicyClicked = this@SubscriptionFragment::onTvPrivacyPolicyClicked,
                        onTermsOfUseClicked = this@SubscriptionFragment::onTvTermsOfUseClicked
                    )
                    }
                }
            }
        }
    }

    /**
     * A cancelled subscription shows an active-until line, and a renewing one shows a next-billing
     * line. Both use the end date as day.month.year. Without info or an end date the line is null.
     */
    private fun buildTvActiveContent(pack: PackData): SubscriptionTvContent.Active {
        val subscribeInfo = tvSubscribeInfo
        val isCancelled = subscribeInfo?.isCanceled() == true
        val nextBillingText = subscribeInfo?.purchaseTimeEnd?.let { timeEnd ->
            val formatted = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(timeEnd)
            if (isCancelled) {
                getString(R.string.tv_subscription_active_until, formatted)
            } else {
                getString(R.string.tv_subscription_next_billing, formatted)
            }
        }
        return SubscriptionTvContent.Active(
            planTitle = pack.getName(viewModel!!.isRussianLanguage()),
            nextBillingDateText = nextBillingText,
            isCanceled = isCancelled,
            description = pack.packDesc
        )
    }

    /**
     * Builds the same price text as setupPurchaseRecyclerView, always with the TV prefix. Example:
     * a month SKU priced 299.00 in RUB fills each_month with "299.00 RUB", and a missing SKU fills
     * it with a single space.
     */
    private fun buildTvStoreDescription(
        paymentService: EnumPaymentService,
        skuDetailsMap: Map<String, SkuDetailData>
    ): String {
        val skuList = if (paymentService == EnumPaymentService.google) {
            listOf(SkuHashData.google_month, SkuHashData.google_three_month, SkuHashData.google_half_year)
        } else {
            listOf(SkuHashData.huawei_month, SkuHashData.huawei_three_month, SkuHashData.huawei_half_year)
        }
        val priceOneMonth = skuDetailsMap[skuList[0]]?.price ?: ""
        val priceThreeMonths = skuDetailsMap[skuList[1]]?.price ?: ""
        val priceSixMonths = skuDetailsMap[skuList[2]]?.price ?: ""
        val priceCurrencyCodeOneMonth = skuDetailsMap[skuList[0]]?.priceCurrencyCode ?: ""
        val priceCurrencyCodeThreeMonths = skuDetailsMap[skuList[1]]?.priceCurrencyCode ?: ""
        val priceCurrencyCodeSixMonths = skuDetailsMap[skuList[2]]?.priceCurrencyCode ?: ""

        return buildString {
            append(getString(R.string.text_purchase_label_before_price_tv))
            append(String.format(getString(R.string.each_month), "$priceOneMonth $priceCurrencyCodeOneMonth"))
            append(String.format(getString(R.string.each_three_months), "$priceThreeMonths $priceCurrencyCodeThreeMonths"))
            append(String.format(getString(R.string.each_six_months), "$priceSixMonths $priceCurrencyCodeSixMonths"))
            append(getString(R.string.text_purchase_label_after_price))
        }
    }

    /**
     * Shows the snackbar only after an unpaid state was seen. It then marks the state as paid, so
     * repeated paid emissions do not show it again.
     */
    private fun maybeShowTvSuccessSnackbar() {
        if (tvWasSubscribed == false) {
            showTvSnackbar(SubscriptionTvSnackbarType.SUCCESS)
        }
        tvWasSubscribed = true
    }

    /**
     * The hide timer runs in the view lifecycle scope. It clears the snackbar after 5000 ms unless
     * a newer snackbar cancels it first or the view is destroyed.
     */
    private fun showTvSnackbar(type: SubscriptionTvSnackbarType) {
        tvSnackbarJob?.cancel()
        tvUiState = tvUiState.copy(snackbar = type)
        tvSnackbarJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(5000L)
            tvUiState = tvUiState.copy(snackbar = null)
        }
    }

    /**
     * Debounced like the view buttons. The traffic flag is false because TV mode shows no
     * checkbox.
     */
    private fun onTvBuyClicked() {
        (System.currentTimeMillis() - startClickTime >= 500L)
            .takeIf { it }
            ?.let {
                startClickTime = System.currentTimeMillis()
                // The back stack name is shared with the transfer flow.
                val fragment = BuySubscriptionFragment.newInstance(false, entryPoint, allowRotation)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.fragment_container, fragment)
                    ?.addToBackStack("tv_payment_flow")
                    ?.commitAllowingStateLoss()
            }
    }

    /**
     * Same debounce and back stack name as onTvBuyClicked, opening the email transfer screen
     * instead.
     */
    private fun onTvTransferClicked() {
        (System.currentTimeMillis() - startClickTime >= 500L)
            .takeIf { it }
            ?.let {
                startClickTime = System.currentTimeMillis()
                val fragment = EmailTransferSubscriptionFragment.newInstance(false, entryPoint, allowRotation)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.fragment_container, fragment)
                    ?.addToBackStack("tv_payment_flow")
                    ?.commitAllowingStateLoss()
            }
    }

    /**
     * The details are null when the SKU is not in the stored map, and are passed on as they are.
     */
    private fun onTvStoreOfferClicked(sku: String) {
        val skuDetails = tvSkuDetailsMap?.get(sku)
        viewModel?.buyPurchase(enumPaymentService, sku, entryPoint, skuDetails)
    }

    /**
     * Store services open the store's subscription page. yooMoneyWebView needs a paid pack and
     * does nothing without one.
     */
    private fun onTvCancelClicked() {
        if (enumPaymentService != EnumPaymentService.yooMoneyWebView) {
            openSubscriptionsPage()
            return
        }
        val pack = tvActivePack ?: return
        val cancelDialog = CancelSubscriptionDialog.newInstance()
        // Same posted registration and one-shot listener as the view-based cancel button. Here no
        // views change after confirmation, and the screen waits for new data.
        Handler(Looper.getMainLooper()).post {
            cancelDialog.setFragmentResultListener("cancel_subscription_request_key") { _, _ ->
                viewModel?.launchDisableSubscription(EnumPaymentService.yooMoneyWebView, pack)
                cancelDialog.clearFragmentResultListener("cancel_subscription_request_key")
            }
        }
        requireActivity().supportFragmentManager.beginTransaction()
            .add(cancelDialog, cancelDialog.toString())
            .commitAllowingStateLoss()
    }

    /**
     * The fragment is the lifecycle owner here, unlike the view-based links, which use the clicked
     * view's context.
     */
    private fun onTvPrivacyPolicyClicked() {
        observeLegalDocument(
            document = viewModel?.getPrivacyPolicy(),
            owner = this,
            titleRes = R.string.personal_data_processing_policy,
            errorRes = R.string.personal_data_processing_policy_error
        )
    }

    private fun onTvTermsOfUseClicked() {
        observeLegalDocument(
            document = viewModel?.getUserAgreement(),
            owner = this,
            titleRes = R.string.terms_of_use,
            errorRes = R.string.terms_of_use_error
        )
    }

    /**
     * A null document does nothing. Otherwise each delivery from observeAsEvent opens the URL it
     * carries.
     */
    private fun observeLegalDocument(
        document: LiveData<String>?,
        owner: LifecycleOwner,
        @StringRes titleRes: Int,
        @StringRes errorRes: Int
    ) {
        document?.observeAsEvent(owner) { url -> showLegalDocument(url, titleRes, errorRes) }
    }

    /**
     * WebView available: the URL opens in WebViewDialog with an empty last argument. Otherwise a
     * SimpleDialog shows the title, the error text formatted with the URL, and the value of
     * Utils.checkBrowser.
     */
    private fun showLegalDocument(url: String, @StringRes titleRes: Int, @StringRes errorRes: Int) {
        if (Utils.isWebViewAvailable(requireContext())) {
            WebViewDialog().show(
                requireContext(),
                url,
                ""
            )
        } else {
            SimpleDialog.show(
                requireContext(),
                requireContext().getString(titleRes),
                String.format(requireContext().getString(errorRes), url),
                Utils.checkBrowser(requireContext())
            )
        }
    }

    /**
     * The span covers the whole string, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either end unstyled.
     */
    private fun setUnderlineText(textView: TextView, @StringRes textRes: Int) {
        val text = getString(textRes)
        textView.text = SpannableString(text).apply {
            setSpan(UnderlineSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Hides the loader and the whole scroll content, leaving only the error text visible.
     */
    private fun showSubscriptionError(@StringRes textRes: Int) {
        binding?.progressBarLoader?.visibility = View.GONE
        binding?.scrollView?.visibility = View.GONE
        binding?.textViewSubscriptionError?.setText(textRes)
        binding?.textViewSubscriptionError?.visibility = View.VISIBLE
    }

    /**
     * Tied to the fragment's destruction, not to its view. A back-stack replace keeps the
     * fragment, so this does not run then.
     */
    override fun onDestroy() {
        LogD.d("subscription", "FragmentSubscription onDestroy")
        viewModel?.destroy()
        super.onDestroy()
    }

    /**
     * Runs only for configuration changes the activity handles itself. It reapplies colours and
     * the orientation-dependent layout to the existing views.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setTheme()
        setupOrientation(newConfig.orientation)
    }

    /**
     * Landscape gives the button an 8 dp start margin and vertical centering. Portrait gives it a
     * 10 dp top margin and horizontal centering. Width is set to wrap content with no weight.
     */
    private fun setupStoreCancelButtonLayout(
        orientation: Int = resources.configuration.orientation
    ) {
        binding?.buttonCancel?.apply {
            layoutParams = layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                (this as? LinearLayout.LayoutParams)?.apply {
                    weight = 0f
                    marginStart = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Utils.dpToPx(requireContext(), 8)
                    } else 0
                    topMargin = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Utils.dpToPx(requireContext(), 10)
                    } else 0
                    gravity = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Gravity.CENTER_VERTICAL
                    } else {
                        Gravity.CENTER_HORIZONTAL
                    }
                }
            }
        }
    }

    /**
     * In landscape the sub-container and the cancel button sit side by side, with the
     * sub-container taking leftover width through weight 1. In portrait they stack at full width.
     */
    private fun setupSubscriptionOrientation(orientation: Int) {
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

        binding?.subscriptionContainer?.orientation =
            if (isLandscape) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL

        binding?.subscriptionSubContainer?.apply {
            gravity = if (isLandscape) Gravity.START else Gravity.CENTER
            // The cast requires the sub-container's parent to be a LinearLayout.
            val params = layoutParams as LinearLayout.LayoutParams
            params.width = if (isLandscape) 0 else ViewGroup.LayoutParams.MATCH_PARENT
            params.weight = if (isLandscape) 1f else 0f
            layoutParams = params
        }

        // Store services use the wrap-content cancel layout, so the yooMoneyWebView sizing below
        // is skipped.
        if (enumPaymentService != EnumPaymentService.yooMoneyWebView) {
            setupStoreCancelButtonLayout(orientation)
            return
        }

        binding?.buttonCancel?.apply {
            val params = layoutParams as LinearLayout.LayoutParams
            // In portrait the yooMoneyWebView cancel button fills the width, 10 dp below the
            // content. In landscape it shares the row by weight.
            params.width = if (isLandscape) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            params.weight = if (isLandscape) 1f else 0f
            params.topMargin = if (!isLandscape) {
                Utils.dpToPx(requireContext(), 10)
            } else {
                0
            }
            layoutParams = params
        }
    }

    /**
     * huawei opens its store, and every other service opens the default store's subscription page.
     * The intent is pinned to that store's package. If no activity handles it, the URL is passed
     * to openLink.
     */
    private fun openSubscriptionsPage() {
        val (url, packageName) = when (enumPaymentService) {
            EnumPaymentService.huawei -> {
                "https://appgallery.huawei.com/" to "com.huawei.appmarket"
            }
            else -> {
                "https://play.google.com/store/account/subscriptions" to "com.android.vending"
            }
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName))
        } catch (ignored: ActivityNotFoundException) {
            context?.openLink(url)
        }
    }

    /**
     * Makes the buy container and recycler wrap their content, writes the price description, and
     * attaches a three-span grid of store offers.
     */
    private fun setupPurchaseRecyclerView(
        paymentService: EnumPaymentService,
        mSkuDetailsMap: Map<String, SkuDetailData>,
        isRtl: Boolean
    ) {
        binding?.buyContainer?.apply {
            layoutParams = layoutParams?.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                (this as? LinearLayout.LayoutParams)?.weight = 0f
            }
        }

        binding?.purchaseRecyclerView?.apply {
            layoutParams = layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                (this as? LinearLayout.LayoutParams)?.weight = 0f
            }
        }

        val theme = TLoader.getTheme(context)
        // google selects its three SKUs, and any other service selects the huawei ones, in one,
        // three and six month order.
        val monthList = if (paymentService == EnumPaymentService.google) {
            listOf(SkuHashData.google_month, SkuHashData.google_three_month, SkuHashData.google_half_year)
        } else {
            listOf(SkuHashData.huawei_month, SkuHashData.huawei_three_month, SkuHashData.huawei_half_year)
        }

        val priceOneMonth = mSkuDetailsMap[monthList[0]]?.price ?: ""
        val priceThreeMonths = mSkuDetailsMap[monthList[1]]?.price ?: ""
        val priceSixMonths = mSkuDetailsMap[monthList[2]]?.price ?: ""

        val priceCurrencyCodeOneMonth = mSkuDetailsMap[monthList[0]]?.priceCurrencyCode ?: ""
        val priceCurrencyCodeThreeMonths = mSkuDetailsMap[monthList[1]]?.priceCurrencyCode ?: ""
        val priceCurrencyCodeSixMonths = mSkuDetailsMap[monthList[2]]?.priceCurrencyCode ?: ""

        val infoText = StringBuilder()
        // TV mode picks the TV prefix, the same one buildTvStoreDescription uses.
        val descriptionResId = if (viewModel?.isTvMode() == true) {
            R.string.text_purchase_label_before_price_tv
        } else {
            R.string.text_purchase_label_before_price
        }
        infoText.append(getString(descriptionResId))
        infoText.append(String.format(getString(R.string.each_month), "$priceOneMonth $priceCurrencyCodeOneMonth"))
        infoText.append(String.format(getString(R.string.each_three_months), "$priceThreeMonths $priceCurrencyCodeThreeMonths"))
        infoText.append(String.format(getString(R.string.each_six_months), "$priceSixMonths $priceCurrencyCodeSixMonths"))
        infoText.append(getString(R.string.text_purchase_label_after_price))

        binding?.textViewDescription?.text = infoText

        // These keys are passed to PurchaseAdapter as they stand, together with the
        // service-specific SKU map.
        val listSkuKey = listOf(SkuHashData.Sku.oneMonth, SkuHashData.Sku.threeMounts, SkuHashData.Sku.sixMounts)

        val purchaseAdapter = PurchaseAdapter(
            requireContext(),
            mSkuDetailsMap,
            theme,
            listSkuKey,
            paymentService,
            isRtl
        )

        // The tapped SKU's details come from the same map the list was built from. entryPoint is
        // read when the tap happens.
        purchaseAdapter.setOnPurchaseInterface { sku ->
            viewModel?.buyPurchase(
                paymentService,
                sku,
                entryPoint,
                mSkuDetailsMap[sku]
            )
        }

        // Three spans. Portrait scrolls horizontally and landscape vertically, the same rule
        // setupOrientation applies later.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        layoutManager.orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RecyclerView.HORIZONTAL
        } else {
            RecyclerView.VERTICAL
        }

        binding?.purchaseRecyclerView?.apply {
            // The spacing matches the orientation chosen above. Each call of this method adds one
            // more decoration.
            addItemDecoration(buildPurchaseDecoration(layoutManager.orientation == RecyclerView.HORIZONTAL))
            this.layoutManager = layoutManager
            adapter = purchaseAdapter
            // Posted so the scroll runs after the recycler lays out. The target is the last index
            // of the map, which is non-empty at every call site.
            post {
                smoothScrollToPosition(mSkuDetailsMap.size - 1)
            }
        }
    }

    /**
     * Horizontal lists get 10 dp above and below every item. In vertical lists only items that are
     * neither first nor last get 10 dp left and right, so of three items only position 1 does.
     */
    private fun buildPurchaseDecoration(isHorizontal: Boolean) =
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val itemPosition = parent.getChildAdapterPosition(view)
                val itemSpacingPx = Utils.dpToPx(requireContext(), 10)
                if (isHorizontal) {
                    outRect.top = itemSpacingPx
                    outRect.bottom = itemSpacingPx
                } else {
                    // Отступы для вертикального списка
                    if (itemPosition != 0 && itemPosition != state.itemCount - 1) {
                        outRect.left = itemSpacingPx
                        outRect.right = itemSpacingPx
                    }
                }
            }
        }

    /**
     * TLoader.getTheme true selects the light palette and false the dark one. TV mode picks the
     * selector drawables for the buy and transfer buttons. Elsewhere the buy button gets the
     * gradient background and white text.
     */
    private fun setTheme() = binding?.apply {
        val theme = TLoader.getTheme(context)
        root.setBackgroundResource(
            if (theme) R.color.colorLightGray000 else R.color.colorDarkGray000
        )
        toolbar.setBackgroundResource(
            if (theme) R.color.colorLightGray000 else R.color.colorDarkGray000
        )
        textViewTitle.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500)
        )
        buttonBack.setImageResource(
            if (theme) R.drawable.selector_ic_back else R.drawable.selector_ic_back_dark
        )
        buttonBack.setBackgroundResource(
            if (theme) R.color.colorLightGray000 else R.color.colorDarkGray000
        )
        if (viewModel?.isTvMode() == true) {
            buttonBuy.setBackgroundResource(
                if (theme) R.drawable.bg_selector_dialog_button_tv else R.drawable.bg_selector_dialog_button_tv_dark
            )
            buttonBuy.setTextColor(ContextCompat.getColorStateList(
                requireContext(),
                if (theme) R.color.button_dialog_text_accent_color_selector else R.color.button_dialog_text_accent_color_selector_dark)
            )
            buttonTransfer.setBackgroundResource(
                if (theme) R.drawable.bg_selector_dialog_button_tv else R.drawable.bg_selector_dialog_button_tv_dark
            )
            buttonTransfer.setTextColor(ContextCompat.getColorStateList(
                requireContext(),
                if (theme) R.color.button_dialog_text_accent_color_selector else R.color.button_dialog_text_accent_color_selector_dark)
            )
        } else {
            buttonBuy.setBackgroundResource(
                if (theme) R.drawable.bg_dialog_accent_gradient_button else R.drawable.bg_dialog_accent_gradient_button_dark
            )
            buttonBuy.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))

            buttonTransfer.setBackgroundResource(
                if (theme) R.drawable.bg_selector_dialog_button_tv else R.drawable.bg_selector_dialog_button_tv_dark
            )
            buttonTransfer.setTextColor(ContextCompat.getColorStateList(
                requireContext(),
                if (theme) R.color.button_dialog_text_accent_color_selector else R.color.button_dialog_text_accent_color_selector_dark)
            )
        }
        buttonCancel.setBackgroundResource(
            if (theme) R.drawable.bg_selector_dialog_incorrect_tv else R.drawable.bg_selector_dialog_incorrect_tv_dark
        )
        buttonCancel.setTextColor(ContextCompat.getColorStateList(
            requireContext(),
            if (theme) R.color.button_dialog_text_incorrect_color_selector else R.color.button_dialog_text_incorrect_color_selector_dark)
        )

        buttonCancelled.setBackgroundResource(
            if (theme) R.drawable.bg_selector_dialog_button_tv else R.drawable.bg_selector_dialog_button_tv_dark
        )
        buttonCancelled.setTextColor(ContextCompat.getColorStateList(
            requireContext(),
            if (theme) R.color.button_dialog_text_accent_color_selector else R.color.button_dialog_text_accent_color_selector_dark)
        )
        textViewCurrentSubscribe.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500)
        )
        textViewCurrentSubscribePeriod.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400)
        )
        textViewSubscriptionBenefits.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400)
        )
        textViewKinolenta.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500)
        )
        textViewShowKinolenta.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400)
        )
        textViewDisableAd.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500)
        )
        textViewShowDisableAd.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400)
        )
        textViewHighQuality.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500)
        )
        textViewShowHighQuality.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400)
        )
        textViewDescription.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400)
        )
        trafficCheckBox.setTextColor(
            ContextCompat.getColor(requireContext(), if (!theme) R.color.colorDarkGray500 else R.color.colorLightGray600)
        )
        trafficCheckBox.setButtonDrawable(
            ContextCompat.getDrawable(requireContext(), if (theme) R.drawable.check_box_selector else R.drawable.check_box_selector_dark)
        )
        imageViewDisableAd.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), if (theme) R.drawable.ic_no_ads else R.drawable.ic_no_ads_dark)
        )
        imageViewKinolenta.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), if (theme) R.drawable.ic_kinolenta else R.drawable.ic_kinolenta_dark)
        )
        imageViewHighQuality.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), if (theme) R.drawable.ic_hd_quality else R.drawable.ic_hd_quality_dark)
        )

        textViewPrivacyPolicy.setTextColor(
            ContextCompat.getColor(requireContext(), if (theme) R.color.colorAccent else R.color.colorAccentDark)
        )

        textViewTermsOfUse.setTextColor(
            ContextCompat.getColor(requireContext(), if (!theme) R.color.colorAccentDark else R.color.colorAccent)
        )

        textViewSubscriptionError.setTextColor(
            ContextCompat.getColor(requireContext(), if (!theme) R.color.colorDarkGray400 else R.color.colorLightGray400)
        )
    }

    /**
     * Policy links sit in a row in landscape and stack with 10 dp gaps in portrait. After that the
     * subscription layout is redone, then either the store grid or the yooMoneyWebView buttons.
     * Uses binding!!, so it must run only while the view exists.
     */
    private fun setupOrientation(orientation: Int) {

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding!!.policiesContainer.orientation = LinearLayout.HORIZONTAL

            (binding!!.textViewPrivacyPolicy.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.bottomMargin = 0
                binding!!.textViewPrivacyPolicy.layoutParams = params
            }
            (binding!!.textViewTermsOfUse.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.topMargin = 0

                binding!!.textViewTermsOfUse.layoutParams = params
            }
        } else {
            binding!!.policiesContainer.orientation = LinearLayout.VERTICAL
            (binding!!.textViewPrivacyPolicy.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.bottomMargin = Utils.dpToPx(requireContext(), 10)
                binding!!.textViewPrivacyPolicy.layoutParams = params
            }
            (binding!!.textViewTermsOfUse.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.topMargin = Utils.dpToPx(requireContext(), 10)

                binding!!.textViewTermsOfUse.layoutParams = params
            }
        }

        setupSubscriptionOrientation(orientation)

        // Store path: only the grid is re-oriented. Its decorations are removed and rebuilt,
        // because the spacing depends on orientation.
        if (enumPaymentService != EnumPaymentService.yooMoneyWebView) {
            (binding?.purchaseRecyclerView?.layoutManager as? GridLayoutManager)?.let { layoutManager ->
                layoutManager.orientation = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    RecyclerView.HORIZONTAL
                } else {
                    RecyclerView.VERTICAL
                }
                binding?.purchaseRecyclerView?.apply {
                    // Always removes index 0, since the list shifts down after each removal. This
                    // leaves exactly the one decoration added next.
                    repeat(itemDecorationCount) { removeItemDecorationAt(0) }
                    addItemDecoration(buildPurchaseDecoration(orientation == Configuration.ORIENTATION_PORTRAIT))
                }
            }
            return
        }

        // Portrait stacks buy over transfer with weight 1 each out of a weight sum of 2, separated
        // by 5 dp margins.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding?.buyContainer?.orientation = LinearLayout.VERTICAL

            (binding!!.buttonBuy.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.weight = 1f
                params.marginEnd = 0
                params.bottomMargin = Utils.dpToPx(requireContext(), 5)
                binding!!.buttonBuy.layoutParams = params
            }

            (binding!!.buttonTransfer.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.weight = 1f
                params.marginStart = 0
                params.topMargin = Utils.dpToPx(requireContext(), 5)
                binding!!.buttonTransfer.layoutParams = params
            }

            binding!!.buyContainer.weightSum = 2f

            (binding!!.trafficCheckBox.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.marginStart = 0
                binding!!.trafficCheckBox.layoutParams = params
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape puts the buttons in one row. Buy takes 1 and transfer takes 2 of a weight
            // sum of 3, with 8 dp between them, and the checkbox is indented 16 dp.
            binding?.buyContainer?.orientation = LinearLayout.HORIZONTAL

            (binding!!.buttonBuy.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.weight = 1f
                params.marginEnd = Utils.dpToPx(requireContext(), 8)
                params.bottomMargin = 0
                binding!!.buttonBuy.layoutParams = params
            }

            (binding!!.buttonTransfer.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.weight = 2f
                params.marginStart = Utils.dpToPx(requireContext(), 8)
                params.topMargin = 0
                binding!!.buttonTransfer.layoutParams = params
            }

            binding!!.buyContainer.weightSum = 3f

            (binding!!.trafficCheckBox.layoutParams as LinearLayout.LayoutParams).let { params ->
                params.marginStart = Utils.dpToPx(requireContext(), 16)
                binding!!.trafficCheckBox.layoutParams = params
            }
        }
    }

    companion object {

        /**
         * Packs the three values under the keys onCreateView reads. Defaults: back button shown,
         * rotation not allowed.
         */
        @JvmStatic
        fun newInstance(
            entryPoint: PurchaseEntryPoint,
            showBackButton: Boolean = true,
            allowRotation: Boolean = false
        ): SubscriptionFragment {
            val fragment = SubscriptionFragment()
            // The same keys are read back in onCreateView, from the saved state or these arguments.
            fragment.arguments = bundleOf(
                "purchase_entry_point" to entryPoint,
                "show_back_button" to showBackButton,
                "allow_rotation" to allowRotation
            )
            return fragment
        }
    }
}
