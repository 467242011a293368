/*
 * Hosts the Compose SberPay TV screen in a view-binding root and wires it to SberPayTvViewModel.
 * The entry point from the arguments goes to the view model before composing, and each screen
 * callback is forwarded to it. A NavigateBack event pops one entry, while a successful payment,
 * watched while the view is resumed, pops the whole tv_payment_flow entry; both go through
 * popBackStackSafely.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay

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
import alnera.ru.ctv.databinding.FragmentSberpayTvBinding
import alnera.ru.ctv.ui.kit.compose.AppTheme
import tv.alnera.limemetrica.base.PurchaseEntryPoint

/** Ключ аргумента с точкой входа на экран. */
private const val ARG_ENTRY_POINT = "entry_point"

@AndroidEntryPoint(BaseFragment::class)
class SberPayTvFragment : Hilt_SberPayTvFragment<FragmentSberpayTvBinding>() {

    override fun isLightTheme(): Boolean = viewModel.isLightTheme()

    override fun isAdaptiveTheme(): Boolean = viewModel.isAdaptiveTheme(tvMode)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val fromBundle: PurchaseEntryPoint? = getFromBundle(arguments, ARG_ENTRY_POINT)
        // A null result from the arguments falls back to SubsScreen.
        val entryPoint = fromBundle ?: PurchaseEntryPoint.SubsScreen
        viewModel.setEntryPoint(entryPoint)
        _binding = FragmentSberpayTvBinding.inflate(inflater, container, false)
        binding.root.setContent {
            AppTheme(viewModel.themeFlow) {
                val uiState by viewModel.uiState.collectAsState()
                val themeValues by viewModel.themeFlow.collectAsState()

                // With enabled = false this handler does not take the system back press, so only
                // the screen's own back callback reaches onBackClicked here.
                BackHandler(enabled = false, onBack = viewModel::onBackClicked)

                LaunchedEffect(Unit) {
                    // Starts once for as long as this composition lives; collectLatest drops the
                    // handling of an event if a newer one arrives.
                    viewModel.uiEvent.collectLatest { event ->
                        when (event) {
                            SberPayTvUiEvent.NavigateBack -> popBackStackSafely()
                        }
                    }
                }

                SberPayTvScreen(
                    uiState = uiState,
                    onBackClicked = viewModel::onBackClicked,
                    onDigitClicked = viewModel::onDigitClicked,
                    onBackspaceClicked = viewModel::onBackspaceClicked,
                    onSendClicked = viewModel::onSendClicked,
                )
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view pauses and starts again on resume, so the success
            // flag is acted on only while the screen is resumed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect { uiState ->
                    if (uiState.paymentSucceeded) {
                        // The inclusive pop removes the entry named tv_payment_flow and everything
                        // above it, not only this screen.
                        popBackStackSafely(name = "tv_payment_flow", inclusive = true)
                    }
                }
            }
        }
    }

    /**
     * Returns without popping when there is no host activity, when it is finishing or destroyed,
     * or when state is already saved, since the fragment manager throws on a pop after state save.
     */
    private fun popBackStackSafely(name: String? = null, inclusive: Boolean = false) {
        val hostActivity = activity ?: return
        if (hostActivity.isFinishing || hostActivity.isDestroyed) return
        val fm: FragmentManager = hostActivity.supportFragmentManager
        if (fm.isStateSaved) return
        if (name != null) {
            // A flag of 0 keeps the named entry and pops only the entries above it.
            fm.popBackStack(name, if (inclusive) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0)
        } else {
            fm.popBackStack()
        }
    }

    private val viewModel: SberPayTvViewModel by viewModels()

    companion object {
        // Stores the entry point under ARG_ENTRY_POINT for onCreateView to read.
        fun newInstance(entryPoint: PurchaseEntryPoint): SberPayTvFragment =
            SberPayTvFragment().apply {
                arguments = bundleOf(
                    ARG_ENTRY_POINT to entryPoint,
                )
            }
    }
}
