/*
 * Serves two separately paginated lists to the transactions screen: coin transactions from the
 * user repository and payment history from a use case. Each list has its own PaginationHandler in
 * viewModelScope, so its work is tied to this view model. The screen collects the two StateFlows
 * and calls the matching load method to request each next page.
 */
package com.ralvofen.kinolenta.ui.screens.transcations

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvofen.kinolenta.domain.models.CoinTransactionData
import com.ralvofen.kinolenta.domain.models.PaymentHistoryData
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.usecases.GetPaymentHistoryUseCase
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationHandler
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class TransactionsViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val getPaymentHistoryUseCase: GetPaymentHistoryUseCase,
) : ViewModel() {

    /**
     * The repository method is passed as a function reference, so the handler decides when to call
     * it.
     */
    private val _coinTransactionsState = PaginationHandler(viewModelScope, userRepository::getCoinTransactions)
    val coinTransactionsState: StateFlow<PaginationUiState<CoinTransactionData>> = _coinTransactionsState.state

    /**
     * Referencing invoke lets the use case fit the same handler type as the repository call.
     */
    private val _paymentHistoryState = PaginationHandler(viewModelScope, getPaymentHistoryUseCase::invoke)
    val paymentHistoryState: StateFlow<PaginationUiState<PaymentHistoryData>> = _paymentHistoryState.state

    fun loadNextCoinTransactionPage() {
        _coinTransactionsState.loadNextPage()
    }

    fun loadNextPaymentHistoryPage() {
        _paymentHistoryState.loadNextPage()
    }
}
