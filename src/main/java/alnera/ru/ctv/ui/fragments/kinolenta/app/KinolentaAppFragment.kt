/*
 * Hosts a Compose mini-app screen in a fragment and lays a subscription offer dialog over it when
 * the screen asks for external billing. onCreateView builds the billing object first. Billing
 * initialization data is then fed to the offer price provider and bumps a refresh counter that
 * MiniAppScreen receives. The openExternalBilling callback stores an entry point, a content query
 * and an ad-start callback in remembered state. The dialog appears while that query is set, and it
 * either opens SubscriptionFragment or, when dismissed, runs the stored ad callback. switchTab and
 * openEpisode write into state that MiniAppScreen receives, so the screen picks up tab and episode
 * requests from outside.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.app

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.miniapp.MiniAppScreen
import com.ralvofen.kinolenta.miniapp.MiniAppTab
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Billing.ui.SubscriptionFragment
import alnera.ru.ctv.MainActivity
import alnera.ru.ctv.Others.TextDialog
import alnera.ru.ctv.Others.WebViewDialog
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter
import alnera.ru.ctv.databinding.FragmentKinolentaAppBinding
import alnera.ru.ctv.ui.fragments.kinolenta.billing.KinolentaSubscriptionOfferPriceProvider
import alnera.ru.ctv.ui.fragments.kinolenta.billing.KinolentaSubscriptionOfferPriceState
import alnera.ru.ctv.ui.fragments.kinolenta.dialogs.KinolentaSubscriptionOfferDialog
import alnera.ru.ctv.ui.kit.compose.AppTheme
import alnera.ru.domain.ManualDI
import alnera.ru.domain.models.config.PackData
import tv.alnera.limemetrica.base.PurchaseEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class KinolentaAppFragment : Hilt_KinolentaAppFragment<FragmentKinolentaAppBinding>() {

    private val viewModel: KinolentaAppViewModel by viewModels()
    /**
     * Starts as a pair of nulls rather than null itself. Because it is a fragment field,
     * openEpisode can set it independently of the composition that reads it.
     */
    private val pendingEpisodeId = mutableStateOf<Pair<Int?, StartWatchEvent.Source?>?>(null to null)
    /**
     * Only increments are made here and the value is never read in this file, so each change, not
     * the number, is what MiniAppScreen gets.
     */
    private val externalBillingRefreshTrigger = mutableStateOf(0)
    /**
     * Assigned in onCreateView; the composition reads purchaseConfirmationInProgress from it, so
     * touching it before the view is created throws UninitializedPropertyAccessException.
     */
    private lateinit var billing: Billing

    override fun isAdaptiveTheme() = viewModel.isAdaptiveTheme(tvMode)

    override fun isLightTheme() = viewModel.isLightTheme()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentKinolentaAppBinding.inflate(inflater, container, false)
        // A new billing instance is obtained each time the view is created, and the price provider
        // below is bound to it.
        billing = ManualDI.provideBilling(requireContext())
        val subscriptionOfferPriceProvider = KinolentaSubscriptionOfferPriceProvider(billing)
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        val dataInitedBillingLiveData = billing.getLiveDataInitedBilling(requireActivity() as MainActivity)
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Each
        // emission hands the data to the price provider, and each subscribed emission raises the
        // trigger, for example 0 to 1, then 2 on the next one.
        dataInitedBillingLiveData.observe(viewLifecycleOwner) { dataInitedBilling ->
            subscriptionOfferPriceProvider.observe(viewLifecycleOwner, dataInitedBilling)
                if (dataInitedBilling.isHasSubsribed) {
                    externalBillingRefreshTrigger.value++
                }
        }

        binding.composeView.setContent {
            AppTheme(viewModel.themeFlow) {
                val externalSubscription = viewModel.externalSubscription.collectAsState()
                // These remembered holders last only while the composition does; plain remember
                // does not keep them across a configuration change.
                val pendingContentQuery = remember { mutableStateOf<Int?>(null) }
                val pendingEntryPoint = remember { mutableStateOf<Int?>(null) }
                val packDataState = remember { mutableStateOf<PackData?>(null) }
                val pendingEpisodeStartAd = remember { mutableStateOf<(() -> Unit)?>(null) }
                val isPurchaseInProgress by billing.purchaseConfirmationInProgress.collectAsState()

                // Keyed on Unit, so it starts once per composition and copies every packData
                // emission into local state, which lets the offer condition recompose when the
                // pack arrives.
                LaunchedEffect(Unit) {
                    viewModel.packData.collect { packDataState.value = it }
                }

                MiniAppScreen(
                    selectedTabState = viewModel.selectedTab,
                    pendingEpisodeId = pendingEpisodeId,
                    externalSubscription = externalSubscription,
                    externalBillingRefreshTrigger = externalBillingRefreshTrigger,
                    openExternalBilling = { entryPoint, contentQuery, startAd ->
                        pendingEntryPoint.value = entryPoint
                        pendingContentQuery.value = contentQuery
                        pendingEpisodeStartAd.value = startAd
                    },
                    onBackAction = {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                )
                // The offer is shown only while a request is pending and no subscription or purchase is active
                val contentQuery = pendingContentQuery.value
                // Example: after openExternalBilling sets a query of 5, with no subscription, no
                // purchase running and a pack loaded, the dialog shows. Once purchase confirmation
                // starts, the dialog hides but the query stays set.
                val shouldShowOffer = contentQuery != null &&
                    externalSubscription.value == null &&
                    !isPurchaseInProgress &&
                    packDataState.value != null
                if (shouldShowOffer) {
                    val offerPriceState = subscriptionOfferPriceProvider.priceState.value
                    // Loading yields null, so no dialog is drawn until a price is known. Store
                    // uses the store price and currency, and YooMoney uses the pack price with no
                    // currency code.
                    val offerData = when (offerPriceState) {
                        is KinolentaSubscriptionOfferPriceState.Loading -> null
                        is KinolentaSubscriptionOfferPriceState.Store -> offerPriceState.price to offerPriceState.currencyCode
                        KinolentaSubscriptionOfferPriceState.YooMoney -> packDataState.value!!.price to null
                    }

                    if (offerData != null) {
                        // The non-null assertion relies on shouldShowOffer having checked
                        // packDataState.value in the same composition pass.
                        val pack = packDataState.value!!
                        KinolentaSubscriptionOfferDialog(
                            subscriptionDuration = pack.getDuration(true),
                            subscriptionPrice = offerData.first,
                            subscriptionCurrency = offerData.second,
                            buySubscription = {
                                val purchaseEntryPoint = PurchaseEntryPoint.Feed(pendingEntryPoint.value)
                                pendingContentQuery.value = null
                                AdsPurchaiseReporter.openDialogPurchase(purchaseEntryPoint, tvMode)
                                parentFragmentManager.beginTransaction()
                                    .replace(
                                        R.id.fragment_container,
                                        SubscriptionFragment.newInstance(
                                            entryPoint = purchaseEntryPoint
                                        ),
                                    )
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss()
                            },
                            onDismissRequest = {
                                if (pendingContentQuery.value != null) {
                                    // The ad callback runs only when the user still has no
                                    // subscription and no purchase is being confirmed;
                                    // isPurchaseInProgress is the value read at the last
                                    // recomposition.
                                    if (externalSubscription.value == null && !isPurchaseInProgress) {
                                        pendingEpisodeStartAd.value?.invoke()
                                    }
                                    // Both values are cleared whether or not the callback ran, so
                                    // a stored callback fires at most once per request and the
                                    // dialog goes away.
                                    pendingEpisodeStartAd.value = null
                                    pendingContentQuery.value = null
                                }
                            },
                            onLinkClick = { linkTag ->
                                context?.let { context ->
                                    when (linkTag) {
                                        "PRIVACY_POLICY" -> {
                                            // Opens the privacy policy page in a WebViewDialog
                                            // titled from resources; a link tag not matched by any
                                            // branch does nothing.
                                            WebViewDialog().show(
                                                context,
                                                "https://static.example/policy/privacypolicy.html",
                                                requireContext().getString(R.string.personal_data_processing_policy)
                                            )
                                        }
                                        "PUBLIC_OFFER" -> {
                                            // Reads the view model's current pack directly rather
                                            // than packDataState, and shows nothing if no pack is
                                            // loaded yet.
                                            viewModel.packData.value?.let { pack ->
                                                TextDialog().show(
                                                    context,
                                                    pack.packDesc,
                                                    getString(R.string.public_offer_title)
                                                )
                                            }
                                        }
                                        "USER_AGREEMENT" -> {
                                            // Opens the terms-of-use page the same way as the
                                            // privacy policy, with its own resource title.
                                            WebViewDialog().show(
                                                context,
                                                "https://static.example/policy/term-of-use.html",
                                                requireContext().getString(R.string.terms_of_use)
                                            )
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
        return binding.root
    }

    /**
     * selectedTab is the same state passed to MiniAppScreen as selectedTabState, so writing it
     * switches the visible tab.
     */
    fun switchTab(tab: MiniAppTab) {
        viewModel.selectedTab.value = tab
    }

    /**
     * Example: openEpisode(42, source) sets the pair to (42, source) for MiniAppScreen to act on.
     */
    fun openEpisode(titleId: Int, source: StartWatchEvent.Source) {
        pendingEpisodeId.value = titleId to source
    }

    override fun onResume() {
        super.onResume()
        // Portrait is requested again on every resume; nothing in this fragment restores the
        // previous orientation.
        requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Each start screen maps to one MiniAppTab.
     */
    enum class StartScreen(val tab: MiniAppTab) {
        SERIES(MiniAppTab.SERIES),
        FEED(MiniAppTab.FEED)
    }

    companion object {
        const val START_SCREEN = "start_screen"

        fun newInstance(startScreen: StartScreen) =
            KinolentaAppFragment().apply {
                // The enum is stored in the arguments under START_SCREEN; bundleOf keeps an enum
                // value as a Serializable.
                arguments = bundleOf(START_SCREEN to startScreen)
            }
    }
}
