/*
 * Hosts the QR payment screen as Compose content inside its view binding root and connects it to
 * SbpQrTvViewModel. The entry point read in onCreateView reaches the view model before any content
 * is set. Navigation has two paths: the NavigateBack event from uiEvent pops one entry, and the
 * uiState collector in onViewCreated leaves the payment flow on success or pops one entry on
 * failure, both through popBackStackSafely.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import alnera.ru.ctv.databinding.FragmentSbpQrTvBinding
import alnera.ru.ctv.ui.kit.compose.AppTheme
import tv.alnera.limemetrica.base.PurchaseEntryPoint

private const val ARG_ENTRY_POINT = "entry_point"

@AndroidEntryPoint(BaseFragment::class)
class SbpQrTvFragment : Hilt_SbpQrTvFragment<FragmentSbpQrTvBinding>() {

    private val viewModel by viewModels<SbpQrTvViewModel>()

    override fun isAdaptiveTheme(): Boolean = viewModel.isAdaptiveTheme(tvMode)

    override fun isLightTheme(): Boolean = viewModel.isLightTheme()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A missing entry point falls back to SubsScreen, the same default the view model uses
        // when reporting.
        val entryPoint: PurchaseEntryPoint? = getFromBundle(savedInstanceState, ARG_ENTRY_POINT)
        viewModel.setEntryPoint(entryPoint ?: PurchaseEntryPoint.SubsScreen)
        _binding = FragmentSbpQrTvBinding.inflate(inflater, container, false)
        binding.root.setContent {
            AppTheme(themeFlow = viewModel.themeFlow) {
                val uiState by viewModel.uiState.collectAsState()
                val currentTheme by viewModel.themeFlow.collectAsState()

                // System back also goes through the view model, so a pending payment gets its last
                // check before the event pops.
                BackHandler(onBack = viewModel::onBackClicked)

                // Keyed on Unit, the event collector starts once when this content enters
                // composition and stops when it leaves.
                LaunchedEffect(Unit) {
                    viewModel.uiEvent.collectLatest { event ->
                        when (event) {
                            SbpQrTvUiEvent.NavigateBack -> popBackStackSafely()
                        }
                    }
                }

                SbpQrTvScreen(
                    uiState = uiState,
                    onBackClicked = viewModel::onBackClicked,
                    onRefreshClicked = viewModel::onRefreshClicked,
                    onCheckPaymentClicked = viewModel::onCheckPaymentClicked,
                )
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while resumed, and StateFlow delivers its current value on each start,
            // so a flag that stays true is acted on again after every resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect { state ->
                    when {
                        // Pops every entry above the one named tv_payment_flow and, being
                        // inclusive, that entry as well.
                        state.paymentSucceeded -> popBackStackSafely("tv_payment_flow", inclusive = true)
                        state.paymentFailed -> popBackStackSafely()
                    }
                }
            }
        }
    }

    // Pops the back stack only while the activity is alive and its state is not saved
    private fun popBackStackSafely(name: String? = null, inclusive: Boolean = false) {
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        val fragmentManager = activity.supportFragmentManager
        // FragmentManager throws when a pop is requested after its state is saved, so the pop is
        // skipped instead.
        if (fragmentManager.isStateSaved) return

        if (name != null) {
            fragmentManager.popBackStack(name, if (inclusive) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0)
        } else {
            fragmentManager.popBackStack()
        }
    }

    companion object {
        fun newInstance(entryPoint: PurchaseEntryPoint): SbpQrTvFragment {
            return SbpQrTvFragment().apply {
                arguments = bundleOf(ARG_ENTRY_POINT to entryPoint)
            }
        }
    }
}
