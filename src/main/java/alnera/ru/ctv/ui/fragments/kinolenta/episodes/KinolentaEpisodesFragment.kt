/*
 * Hosts the Compose episodes screen for one content item inside a fragment and lays a subscription
 * offer over it when the screen asks for external billing. Arguments packed by newInstance are
 * read back in onCreateView, where billing is also set up: its readiness feeds a price provider
 * and refreshes episodes once a subscription is active. Compose state inside setContent remembers
 * the pending request, the requested episode and a deferred ad-session starter. The offer dialog
 * appears only while an episode is pending, no external subscription or purchase confirmation is
 * active, pack data has arrived and a price is known.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.episodes

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.ui.screens.episodes.EpisodesScreen
import com.ralvofen.kinolenta.ui.screens.episodes.EpisodesViewModel
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import kotlinx.coroutines.launch
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Billing.ui.SubscriptionFragment
import alnera.ru.ctv.MainActivity
import alnera.ru.ctv.Others.TextDialog
import alnera.ru.ctv.Others.WebViewDialog
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter
import alnera.ru.ctv.databinding.FragmentKinolentaEpisodesBinding
import alnera.ru.ctv.ui.fragments.kinolenta.billing.KinolentaSubscriptionOfferPriceProvider
import alnera.ru.ctv.ui.fragments.kinolenta.billing.KinolentaSubscriptionOfferPriceState
import alnera.ru.ctv.ui.fragments.kinolenta.dialogs.KinolentaSubscriptionOfferDialog
import alnera.ru.ctv.ui.fragments.kinolenta.feed.KinolentaFeedFragment
import alnera.ru.ctv.ui.kit.compose.AppTheme
import alnera.ru.domain.ManualDI
import alnera.ru.domain.models.config.PackData
import tv.alnera.limemetrica.base.PurchaseEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class KinolentaEpisodesFragment : Hilt_KinolentaEpisodesFragment<FragmentKinolentaEpisodesBinding>() {

    /**
     * The three public link keys are the values the offer dialog's link callback is matched
     * against in onLinkClick.
     */
    companion object {
        private const val CONTENT_ID = "contentId"
        private const val TITLE = "title"
        private const val SHOW_EPISODES = "show_episodes"
        private const val SOURCE = "source"
        const val PRIVACY_POLICY = "PRIVACY_POLICY"
        const val PUBLIC_OFFER = "PUBLIC_OFFER"
        const val USER_AGREEMENT = "USER_AGREEMENT"

        /**
         * Arguments carry the content id, the episode-list flag and the serializable source;
         * episodeNumber is written only when non-null, under its own literal key rather than a
         * companion constant.
         */
        fun newInstance(
            contentId: Int,
            showEpisodes: Boolean,
            source: com.ralvofen.kinolenta.analytics.constants.StartWatchEvent.Source,
            episodeNumber: Int? = null,
        ): KinolentaEpisodesFragment {
            val fragment = KinolentaEpisodesFragment()
            val bundle = Bundle()
            bundle.putInt(CONTENT_ID, contentId)
            bundle.putBoolean(SHOW_EPISODES, showEpisodes)
            bundle.putSerializable(SOURCE, source)

            episodeNumber?.let { bundle.putInt("episode_number", it) }

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both view models are scoped to this fragment by viewModels(), so they outlive configuration
     * changes and are cleared together with the fragment.
     */
    private val viewModel: KinolentaEpisodesViewModel by viewModels()
    private val episodesViewModel: EpisodesViewModel by viewModels()
    /**
     * Assigned at the start of onCreateView, before the Compose content that reads it is set, so
     * every later access finds it initialised.
     */
    private lateinit var billing: Billing

    /**
     * Theme choice is delegated to the view model; the adaptive check also depends on tvMode from
     * the base fragment.
     */
    override fun isAdaptiveTheme(): Boolean = viewModel.isAdaptiveTheme(tvMode)

    override fun isLightTheme(): Boolean = viewModel.isLightTheme()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A Billing is taken from ManualDI on every view creation, so a rebuilt view binds the
        // price provider and observers to that instance.
        billing = ManualDI.provideBilling(requireContext())
        val subscriptionOfferPriceProvider = KinolentaSubscriptionOfferPriceProvider(billing)
        // The host activity must be MainActivity or the cast throws; the observer uses
        // viewLifecycleOwner, so it is removed when the view is destroyed, and each emission
        // re-registers the price provider with the same owner.
        billing.getLiveDataInitedBilling(requireActivity() as MainActivity)
            .observe(viewLifecycleOwner) { dataInitedBilling ->
                subscriptionOfferPriceProvider.observe(viewLifecycleOwner, dataInitedBilling)
                // При активной подписке обновляем контент эпизодов.
                lifecycleScope.launch {
                    // lifecycleScope here belongs to the fragment, not the view, so the refresh
                    // coroutine is tied to the fragment's lifetime.
                    if (dataInitedBilling.isHasSubsribed) {
                        episodesViewModel.refreshContentAfterExternalBilling()
                    }
                }
            }

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentKinolentaEpisodesBinding.inflate(inflater, container, false)
        val contentId = requireArguments().getInt(CONTENT_ID)
        val showEpisodes = requireArguments().getBoolean(SHOW_EPISODES)
        // newInstance always stores a Source under this key, so the cast holds for fragments
        // created through it.
        val source = requireArguments().getSerializable(SOURCE) as com.ralvofen.kinolenta.analytics.constants.StartWatchEvent.Source

        binding.composeView.setContent {
            AppTheme(themeFlow = viewModel.themeFlow) {
                // remember keeps these values across recompositions but not across a rebuilt view,
                // so a pending offer is dropped when the view is recreated.
                var pendingRequestId = remember { mutableStateOf<Int?>(null) }
                var episodeNumberOverride = remember { mutableStateOf<Int?>(null) }
                // Holds the start callback handed over by openExternalBilling so the ad session
                // can begin later, when the offer is dismissed without buying.
                var startAdSession = remember { mutableStateOf<(() -> Unit)?>(null) }

                var packDataState = remember { mutableStateOf<PackData?>(null) }
                val externalSubscription = viewModel.externalSubscription.collectAsState()
                val purchaseInProgress = billing.purchaseConfirmationInProgress.collectAsState()

                // Keyed on Unit, this effect starts once while the content stays composed and
                // mirrors every packData emission into local state; it is cancelled when the
                // composition leaves.
                LaunchedEffect(Unit) {
                    viewModel.packData.collect { packData ->
                        packDataState.value = packData
                    }
                }


                EpisodesScreen(
                    contentId = contentId,
                    viewModel = episodesViewModel,
                    initialShowEpisodesDialog = showEpisodes,
                    source = source,
                    goToShop = {},
                    onBackClicked = {
                        activity?.supportFragmentManager?.popBackStack()
                    },
                    onTitleClicked = { genreContentId, _, genreName, genreId ->
                        activity?.let { activity ->
                            val fragment = newInstance(
                                contentId = genreContentId,
                                showEpisodes = false,
                                source = StartWatchEvent.Source.Genre(genreName, genreId),
                            )

                            // The current entry is popped before the new one is pushed, so
                            // following a title replaces this screen instead of stacking episode
                            // screens; commitAllowingStateLoss lets this run even after state is
                            // saved.
                            activity.supportFragmentManager.popBackStack()
                            activity.supportFragmentManager.beginTransaction()
                                .replace(R.id.fragment_container, fragment)
                                .addToBackStack(null)
                                .commitAllowingStateLoss()
                        }
                    },
                    onLastEpisodeWatched = {
                        if (source == com.ralvofen.kinolenta.analytics.constants.StartWatchEvent.Source.Feed) {
                            // From the feed a single entry is popped; from search everything down
                            // to and including the entry named SEARCH_BACK_STACK_NAME goes; any
                            // other source just pops one entry.
                            KinolentaFeedFragment.markLastEpisodeWatched()
                            parentFragmentManager.popBackStack()
                        } else if (source == com.ralvofen.kinolenta.analytics.constants.StartWatchEvent.Source.Search) {
                            KinolentaFeedFragment.markLastEpisodeWatched()
                            parentFragmentManager.popBackStack(
                                KinolentaFeedFragment.SEARCH_BACK_STACK_NAME,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        } else {
                            parentFragmentManager.popBackStack()
                        }

                    },
                    onDismissSnackBar = {},
                    showAdsUnlock = true,
                    isFirstEpisodeEnabled = true,
                    openExternalBilling = { requestId, epNum, start ->
                        pendingRequestId.value = requestId
                        episodeNumberOverride.value = epNum
                        startAdSession.value = start
                    },
                    externalSubscription = externalSubscription.value,
                    backHandlerEnabled = false,
                    clearViewModelOnDispose = false
                )

            // Gate for the offer dialog. Example: openExternalBilling(7, 3, start) sets the
            // override to 3; while externalSubscription is non-null or a purchase is being
            // confirmed nothing is drawn, and once both clear the dialog shows on the next
            // recomposition.
            if (episodeNumberOverride.value == null || externalSubscription.value != null || purchaseInProgress.value) return@AppTheme
            val packData = packDataState.value ?: return@AppTheme

            var priceState = subscriptionOfferPriceProvider.priceState.value
            // Loading draws nothing until the state changes; YooMoney shows the pack's own price
            // with no currency code; Store uses the store's price and currency code.
            val (price, currencyCode) = when (priceState) {
                KinolentaSubscriptionOfferPriceState.Loading -> return@AppTheme
                KinolentaSubscriptionOfferPriceState.YooMoney -> packData.price to null
                is KinolentaSubscriptionOfferPriceState.Store ->
                    (priceState as KinolentaSubscriptionOfferPriceState.Store).price to
                        (priceState as KinolentaSubscriptionOfferPriceState.Store).currencyCode
            }

                // buySubscription uses the pending request id as entry point, falling back to
                // contentId, and nulls the override first so the gate hides the dialog before the
                // subscription screen is pushed.
                KinolentaSubscriptionOfferDialog(
                    subscriptionDuration = packData.getDuration(true),
                    subscriptionPrice = price,
                    subscriptionCurrency = currencyCode,
                    buySubscription = {
                        val entryPoint = PurchaseEntryPoint.Feed(pendingRequestId.value ?: contentId)
                        episodeNumberOverride.value = null
                        AdsPurchaiseReporter.openDialogPurchase(entryPoint, tvMode)
                        val fragment =
                            SubscriptionFragment.newInstance(entryPoint = entryPoint)
                        parentFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                    },
                    onDismissRequest = {
                        if (episodeNumberOverride.value != null) {
                            // The stored ad session runs only when no purchase confirmation is
                            // active; both fields are then cleared, so a repeated dismiss does
                            // nothing.
                            if (!purchaseInProgress.value) {
                                startAdSession.value?.invoke()
                            }
                            startAdSession.value = null
                            episodeNumberOverride.value = null
                        }
                    },
                    onLinkClick = {
                        when (it) {
                            // Terms and privacy links open in a web view dialog titled from string
                            // resources.
                            USER_AGREEMENT -> {
                                WebViewDialog().show(
                                    requireContext(),
                                    "https://docs.example/policy/terms-of-use.html",
                                    requireContext().getString(R.string.terms_of_use)
                                )
                            }

                            PRIVACY_POLICY -> {
                                WebViewDialog().show(
                                    requireContext(),
                                    "https://docs.example/policy/privacy-policy.html",
                                    requireContext().getString(R.string.personal_data_processing_policy)
                                )
                            }

                            PUBLIC_OFFER -> {
                                // The public offer shows the pack description as text and does
                                // nothing while pack data has not yet arrived.
                                viewModel.packData.value?.let { packData ->
                                    TextDialog().show(
                                        requireContext(),
                                        packData.packDesc,
                                        getString(R.string.public_offer_title)
                                    )
                                }
                            }
                        }
                    },
                )
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Portrait is forced on every resume; nothing in this fragment restores the earlier
        // orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
