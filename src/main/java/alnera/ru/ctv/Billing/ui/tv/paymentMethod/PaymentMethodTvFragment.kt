/*
 * Hosts the TV payment method screen in a Compose view, passing back and method clicks to its view
 * model and acting on the events it sends back. A navigation event either pops the activity back
 * stack or swaps fragment_container for the Sber Pay or SBP QR fragment, and each of those is
 * given this screen's entryPoint. Theme choices are left to the view model.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import kotlinx.coroutines.flow.collectLatest
import alnera.ru.ctv.Billing.ui.tv.sberPay.SberPayTvFragment
import alnera.ru.ctv.Billing.ui.tv.sbp.SbpQrTvFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.FragmentPaymentMethodTvBinding
import alnera.ru.ctv.ui.kit.compose.AppTheme
import tv.alnera.limemetrica.base.PurchaseEntryPoint

/**
 * Bundle key used by newInstance, which writes the entry point into arguments, and by
 * onCreateView, which looks it up.
 */
private const val ARG_ENTRY_POINT = "entry_point"

@AndroidEntryPoint(BaseFragment::class)
class PaymentMethodTvFragment :
    Hilt_PaymentMethodTvFragment<FragmentPaymentMethodTvBinding>() {

    private val viewModel: PaymentMethodTvViewModel by viewModels()

    /**
     * Passed on to whichever payment fragment is opened next; it stays SubsScreen unless a value
     * is found in the bundle.
     */
    var entryPoint: PurchaseEntryPoint = PurchaseEntryPoint.SubsScreen

    override fun isAdaptiveTheme(): Boolean {
        return viewModel.isAdaptiveTheme(tvMode)
    }

    override fun isLightTheme(): Boolean {
        return viewModel.isLightTheme()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps the current value when getFromBundle yields null.
        entryPoint = getFromBundle(savedInstanceState, ARG_ENTRY_POINT) ?: entryPoint

        _binding = FragmentPaymentMethodTvBinding.inflate(inflater, container, false)
        binding.root.setContent {
            AppTheme(viewModel.themeFlow) {
                val uiState by viewModel.uiState.collectAsState()
                val theme by viewModel.themeFlow.collectAsState()

                // Keyed on Unit, so the collector starts once when this content enters composition
                // and is cancelled when it leaves; collectLatest cancels the handling of an event
                // if a newer one arrives.
                LaunchedEffect(Unit) {
                    viewModel.uiEvent.collectLatest { event ->
                        when (event) {
                            PaymentMethodTvUiEvent.NavigateBack -> {
                                activity?.supportFragmentManager?.popBackStack()
                            }

                            // Replacing the container and adding the change to the back stack lets
                            // the back key return here; commitAllowingStateLoss lets the commit go
                            // ahead even after the activity has saved its state.
                            PaymentMethodTvUiEvent.NavigateToSberPay -> {
                                activity?.supportFragmentManager
                                    ?.beginTransaction()
                                    ?.replace(
                                        R.id.fragment_container,
                                        SberPayTvFragment.newInstance(entryPoint)
                                    )
                                    ?.addToBackStack(null)
                                    ?.commitAllowingStateLoss()
                            }

                            PaymentMethodTvUiEvent.NavigateToSbp -> {
                                activity?.supportFragmentManager
                                    ?.beginTransaction()
                                    ?.replace(
                                        R.id.fragment_container,
                                        SbpQrTvFragment.newInstance(entryPoint)
                                    )
                                    ?.addToBackStack(null)
                                    ?.commitAllowingStateLoss()
                            }
                        }
                    }
                }

                // Callbacks are method references on the view model, so a click only emits an
                // event, and the navigation itself happens in the collector above.
                PaymentMethodTvScreen(
                    uiState = uiState,
                    onBackClicked = viewModel::onBackClicked,
                    onMethodClicked = viewModel::onMethodClicked
                )
            }
        }
        return binding.root
    }

    companion object {
        /**
         * Stores the entry point under ARG_ENTRY_POINT in the fragment's arguments.
         */
        fun newInstance(entryPoint: PurchaseEntryPoint) = PaymentMethodTvFragment().apply {
            arguments = bundleOf(ARG_ENTRY_POINT to entryPoint)
        }
    }
}
