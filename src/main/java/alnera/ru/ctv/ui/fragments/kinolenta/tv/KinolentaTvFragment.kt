/*
 * Hosts a Compose TV navigation screen inside this fragment's view and shows a subscription offer
 * dialog on top of it when the navigation asks for external billing. Billing is created in
 * onCreateView. Each time its initialized LiveData emits, the value is handed to the offer price
 * provider, and the refresh counter passed to TvNavigation is bumped if a subscription exists. The
 * offer dialog is composed only while an offer id is set, no external subscription exists, no
 * purchase confirmation is running and pack data has arrived; its price comes from the store or
 * from the pack, depending on the provider's state. Buying opens the subscription screen and marks
 * the episodes dialog to reappear on return, while dismissing runs the postponed playback action.
 * The start destination, content id and watch source are read back from the arguments written by
 * newInstance.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.ui.tv.TvNavigation
import com.ralvofen.kinolenta.ui.tv.TvStartDestination
import com.ralvofen.kinolenta.ui.tv.theme.ProvideTvColors
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Billing.ui.SubscriptionFragment
import alnera.ru.ctv.ConfigurationApp.KinolentaColorsTvImpl
import alnera.ru.ctv.MainActivity
import alnera.ru.ctv.Others.TextDialog
import alnera.ru.ctv.Others.WebViewDialog
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter
import alnera.ru.ctv.databinding.FragmentKinolentaTvBinding
import alnera.ru.ctv.ui.fragments.kinolenta.billing.KinolentaSubscriptionOfferPriceProvider
import alnera.ru.ctv.ui.fragments.kinolenta.billing.KinolentaSubscriptionOfferPriceState
import alnera.ru.ctv.ui.fragments.kinolenta.dialogs.KinolentaSubscriptionOfferTvDialog
import alnera.ru.domain.ManualDI
import alnera.ru.domain.models.config.PackData
import tv.alnera.limemetrica.base.PurchaseEntryPoint

/**
 * The annotation names BaseFragment as the real superclass, which Hilt_KinolentaTvFragment stands
 * in for, and the type argument gives the inherited binding its FragmentKinolentaTvBinding type.
 */
@AndroidEntryPoint(BaseFragment::class)
class KinolentaTvFragment : Hilt_KinolentaTvFragment<FragmentKinolentaTvBinding>() {

    /**
     * Scoped to this fragment. It supplies the theme decisions, the external subscription flow and
     * the pack data read both by the offer dialog and by the public offer link.
     */
    private val viewModel: KinolentaTvViewModel by viewModels()

    /**
     * The fragment's tvMode is passed through so the view model decides adaptivity per mode.
     */
    override fun isAdaptiveTheme(): Boolean = viewModel.isAdaptiveTheme(tvMode)
    override fun isLightTheme(): Boolean = viewModel.isLightTheme()

    /**
     * Held on the fragment, outside composition, so TvNavigation receives the same state object
     * across recompositions. It is only ever incremented, so each change of value, for example 0
     * to 1, is the signal.
     */
    private val externalBillingRefreshTrigger: MutableState<Int> = mutableStateOf(0)
    /**
     * Assigned at the start of onCreateView and captured by the composition, so nothing may read
     * it before the view is created.
     */
    private lateinit var billing: Billing

    /**
     * A plain fragment field rather than Compose state. Replacing this fragment with
     * SubscriptionFragment destroys its view but keeps the instance on the back stack, so this
     * flag carries the episodes-dialog request into the new composition on return.
     */
    private var isEpisodesDialogPendingAfterOffer = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        billing = ManualDI.provideBilling(requireContext())
        // Wraps billing, and its priceState decides which offer dialog variant, if any, is
        // composed.
        val purchaseState = KinolentaSubscriptionOfferPriceProvider(billing)

        // Observed with viewLifecycleOwner so the observer goes away with the view. Each emission
        // is forwarded to the price provider before the subscription check.
        billing.getLiveDataInitedBilling(requireActivity() as MainActivity).observe(viewLifecycleOwner) {
            purchaseState.observe(viewLifecycleOwner, it)
            if (it.isHasSubsribed) {
                // Bumps the counter read by TvNavigation, so a confirmed subscription makes the
                // navigation refresh its billing view.
                externalBillingRefreshTrigger.value += 1
            }
        }

        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentKinolentaTvBinding.inflate(inflater, container, false)
        binding.composeView.setContent {
            ProvideTvColors(KinolentaColorsTvImpl) {
                // A non-null value is what requests the offer dialog. It is set by
                // openExternalBilling and cleared on buy or dismiss.
                val offerContentId = remember { mutableStateOf<Int?>(null) }
                // Used only to build the Feed purchase entry point when the user buys from the
                // offer.
                val offerMovieId = remember { mutableStateOf<Int?>(null) }
                // Filled from viewModel.packData. The dialog waits for it because both variants
                // read the pack with !!.
                val offerPack = remember { mutableStateOf<PackData?>(null) }
                // An action postponed by the navigation. It is run on dismiss only if no
                // subscription appeared meanwhile, and it is then dropped.
                val pendingPlaybackSessionReady = remember { mutableStateOf<(() -> Unit)?>(null) }
                val externalSubscriptionState = viewModel.externalSubscription.collectAsState()

                // While true, the offer dialog is hidden and the episodes dialog on return is held
                // back.
                val inProgressPurchase = billing.purchaseConfirmationInProgress.collectAsState()
                // Seeded from the fragment flag, so a composition rebuilt after returning from
                // SubscriptionFragment starts with the request still pending.
                val episodesDialogRequested = remember { mutableStateOf(isEpisodesDialogPendingAfterOffer) }

                // Keyed on Unit, so the collection starts once per composition and is cancelled
                // when the composition leaves.
                LaunchedEffect(Unit) {
                    viewModel.packData.collect {
                        offerPack.value = it
                    }
                }

                Box(contentAlignment = Alignment.TopStart) {
                    // These getters re-read the arguments on every access, so the locals read them
                    // once per recomposition of this scope.
                    val startDestination = startDestination
                    val startContentId = startContentId
                    val startWatchSource = startWatchSource
                    val externalSubscription = externalSubscriptionState.value

                    // onOpenSubscription commits with state loss allowed, so the transaction is
                    // not rejected after state is saved. openExternalBilling only stores the ids
                    // and the postponed action, and setting offerContentId is what brings up the
                    // dialog. The episodes dialog is requested on return only when the request is
                    // pending and no purchase confirmation runs. Its handled callback clears both
                    // the Compose state and the fragment flag, so neither a recomposition nor a
                    // recreated view shows it twice.
                    TvNavigation(
                        startDestination = startDestination,
                        contentId = startContentId,
                        startWatchSource = startWatchSource,
                        externalSubscriptionData = externalSubscription,
                        externalBillingRefreshTrigger = externalBillingRefreshTrigger,
                        onOpenSubscription = {
                            val entryPoint = PurchaseEntryPoint.Feed(this@KinolentaTvFragment.startContentId)
                            AdsPurchaiseReporter.openDialogPurchase(entryPoint, tvMode)
                            parentFragmentManager
                                .beginTransaction()
                                .replace(R.id.fragment_container, SubscriptionFragment.newInstance(entryPoint))
                                .addToBackStack(null)
                                .commitAllowingStateLoss()
                        },
                        openExternalBilling = { contentId, movieId, waitForRewardedVideo ->
                            offerMovieId.value = contentId
                            offerContentId.value = movieId
                            pendingPlaybackSessionReady.value = waitForRewardedVideo
                        },
                        catalogContent = { onItemClick, onBack -> KinolentaTvContent(openEpisodes = onItemClick, onBack = onBack) },
                        onExit = {
                            parentFragmentManager.popBackStack()
                        },
                        showEpisodesDialogOnReturn = episodesDialogRequested.value && !inProgressPurchase.value,
                        onEpisodesDialogOnReturnHandled = {
                            episodesDialogRequested.value = false
                            isEpisodesDialogPendingAfterOffer = false
                        }
                    )

                    // All four conditions must hold for the dialog to be composed. If any of them
                    // turns false, for example when a subscription arrives while the dialog is
                    // open, the dialog simply leaves composition.
                    if (offerContentId.value != null && externalSubscription == null && !inProgressPurchase.value && offerPack.value != null) {
                        // This reads a State value, so when the provider moves from Loading to a
                        // priced state, this block recomposes and shows the dialog.
                        val loading = purchaseState.priceState.value
                        when {
                            // Nothing is shown yet; the offer stays pending until a price is
                            // known.
                            loading is KinolentaSubscriptionOfferPriceState.Loading -> Unit
                            // Store variant: the price and the currency code both come from the
                            // store's price state.
                            loading is KinolentaSubscriptionOfferPriceState.Store -> {
                                // buySubscription clears the offer id first, which hides the
                                // dialog, and sets the fragment flag before the replace, so the
                                // flag outlives the destroyed view.
                                KinolentaSubscriptionOfferTvDialog(
                                    subscriptionDuration = offerPack.value!!.getDuration(true),
                                    subscriptionPrice = loading.price,
                                    currency = loading.currencyCode,
                                    buySubscription = {
                                        offerContentId.value = null
                                        isEpisodesDialogPendingAfterOffer = true
                                        val entryPoint = PurchaseEntryPoint.Feed(offerMovieId.value)
                                        AdsPurchaiseReporter.openDialogPurchase(entryPoint, tvMode)
                                        parentFragmentManager
                                            .beginTransaction()
                                            .replace(
                                                R.id.fragment_container,
                                                SubscriptionFragment.newInstance(entryPoint),
                                            )
                                            .addToBackStack(null)
                                            .commitAllowingStateLoss()
                                    },
                                    onDismissRequest = {
                                        if (offerContentId.value != null) {
                                            // Run the postponed action only if no subscription appeared meanwhile
                                            if (externalSubscriptionState.value == null && !inProgressPurchase.value) {
                                                // Both states are re-read at dismiss time rather
                                                // than taken from the values seen when the dialog
                                                // opened.
                                                pendingPlaybackSessionReady.value?.invoke()
                                            }
                                            // Cleared whether or not the action ran, so it runs at
                                            // most once.
                                            pendingPlaybackSessionReady.value = null
                                            // Clearing the id hides the dialog, and the outer null
                                            // check turns a repeated dismiss into a no-op.
                                            offerContentId.value = null
                                        }
                                    },
                                    onLegalClick = { linkTag ->
                                        when (linkTag) {
                                            "USER_AGREEMENT" -> {
                                                // Opens the terms-of-use page in a web view dialog
                                                // with a localized title.
                                                WebViewDialog().show(
                                                    requireContext(),
                                                    "https://static.example/policy/term-of-use.html",
                                                    requireContext().getString(R.string.terms_of_use),
                                                )
                                            }

                                            "PRIVACY_POLICY" -> {
                                                // Opens the privacy policy page in the same way.
                                                WebViewDialog().show(
                                                    requireContext(),
                                                    "https://static.example/policy/privacy-policy.html",
                                                    requireContext().getString(R.string.personal_data_processing_policy),
                                                )
                                            }

                                            "PUBLIC_OFFER" -> {
                                                // Reads the view model's current pack directly
                                                // rather than offerPack. If it is null, the tap
                                                // shows nothing; otherwise the pack description is
                                                // shown as the public offer text.
                                                viewModel.packData.value?.let {
                                                    TextDialog().show(
                                                        requireContext(),
                                                        it.packDesc,
                                                        getString(R.string.public_offer_title),
                                                    )
                                                }
                                            }
                                        }
                                    },
                                )
                            }

                            // Pack-priced variant: the price is taken from the pack and the
                            // currency is null. Purchase, dismiss and legal-link handling match
                            // the store variant.
                            loading is KinolentaSubscriptionOfferPriceState.YooMoney -> {
                                KinolentaSubscriptionOfferTvDialog(
                                    subscriptionDuration = offerPack.value!!.getDuration(true),
                                    subscriptionPrice = offerPack.value!!.price,
                                    currency = null,
                                    buySubscription = {
                                        offerContentId.value = null
                                        isEpisodesDialogPendingAfterOffer = true
                                        val entryPoint = PurchaseEntryPoint.Feed(offerMovieId.value)
                                        AdsPurchaiseReporter.openDialogPurchase(entryPoint, tvMode)
                                        parentFragmentManager
                                            .beginTransaction()
                                            .replace(
                                                R.id.fragment_container,
                                                SubscriptionFragment.newInstance(entryPoint)
                                            )
                                            .addToBackStack(null)
                                            .commitAllowingStateLoss()
                                    },
                                    onDismissRequest = {
                                        if (offerContentId.value != null) {
                                            // Run the postponed action only if no subscription appeared meanwhile
                                            if (externalSubscriptionState.value == null && !inProgressPurchase.value) {
                                                // Same rule as the store variant: the postponed
                                                // action runs only if no subscription or purchase
                                                // confirmation appeared.
                                                pendingPlaybackSessionReady.value?.invoke()
                                            }
                                            pendingPlaybackSessionReady.value = null
                                            offerContentId.value = null
                                        }
                                    },
                                    onLegalClick = { linkTag ->
                                        when (linkTag) {
                                            "USER_AGREEMENT" -> {
                                                WebViewDialog().show(
                                                    requireContext(),
                                                    "https://static.example/policy/term-of-use.html",
                                                    requireContext().getString(R.string.terms_of_use),
                                                )
                                            }

                                            "PRIVACY_POLICY" -> {
                                                WebViewDialog().show(
                                                    requireContext(),
                                                    "https://static.example/policy/privacy-policy.html",
                                                    requireContext().getString(R.string.personal_data_processing_policy),
                                                )
                                            }

                                            "PUBLIC_OFFER" -> {
                                                viewModel.packData.value?.let {
                                                    TextDialog().show(
                                                        requireContext(),
                                                        it.packDesc,
                                                        getString(R.string.public_offer_title),
                                                    )
                                                }
                                            }
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
        // The binding was inflated above, so the root is non-null here.
        return binding.root
    }

    /**
     * forceAdsRelease runs only when the host is MainActivity; the safe cast makes this a no-op
     * under any other host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? MainActivity)?.forceAdsRelease()
    }

    /**
     * A missing argument falls back to Feed. A string that names no TvStartDestination makes
     * valueOf throw; newInstance always stores a valid name.
     */
    private val startDestination: TvStartDestination
        get() = arguments
            ?.getString(ARG_START_DESTINATION)
            ?.let { TvStartDestination.valueOf(it) }
            ?: TvStartDestination.Feed

    /**
     * Bundle ints cannot be null, so -1 stands for "no id". For example, newInstance(contentId =
     * null) stores -1, and this getter reads it back as null. A real id of -1 would also come back
     * as null.
     */
    private val startContentId: Int?
        get() = arguments?.getInt(ARG_START_CONTENT_ID, NO_CONTENT_ID)?.takeIf { it != NO_CONTENT_ID }

    /**
     * Null when the entry is absent, null or not a StartWatchEvent.Source.
     */
    private val startWatchSource: StartWatchEvent.Source?
        get() = arguments?.getSerializable(ARG_START_WATCH_SOURCE) as? StartWatchEvent.Source

    companion object {
        /**
         * Keys shared by newInstance and the argument getters below; changing one without the
         * other loses the value.
         */
        private const val ARG_START_DESTINATION = "start_destination"
        private const val ARG_START_CONTENT_ID = "start_content_id"
        private const val ARG_START_WATCH_SOURCE = "start_watch_source"
        /**
         * Must stay equal in the writer and the reader of ARG_START_CONTENT_ID.
         */
        private const val NO_CONTENT_ID = -1

        /**
         * With the defaults, this opens the feed with no content id and no watch source.
         */
        fun newInstance(
            startDestination: TvStartDestination = TvStartDestination.Feed,
            contentId: Int? = null,
            source: StartWatchEvent.Source? = null,
        ) = KinolentaTvFragment().apply {
            // The destination is stored by enum name, to match valueOf. The id is stored with the
            // sentinel in place of null, and the source is stored as a Serializable or a null
            // entry.
            arguments = bundleOf(
                ARG_START_DESTINATION to startDestination.name,
                ARG_START_CONTENT_ID to (contentId ?: NO_CONTENT_ID),
                ARG_START_WATCH_SOURCE to source,
            )
        }
    }
}
