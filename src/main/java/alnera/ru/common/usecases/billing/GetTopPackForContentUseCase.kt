/*
 * Finds the top subscription pack for a channel or VOD item in two steps: GetTopSubsIdUseCase
 * gives a pack id, then GetPackByIdUseCase loads that pack.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import alnera.ru.common.models.billing.PackData
import alnera.ru.common.domain.models.billing.TopSubsLoadData
import alnera.ru.common.domain.utils.DataState

class GetTopPackForContentUseCase @Inject constructor(
    private val getPackByIdUseCase: GetPackByIdUseCase,
    private val getTopSubsIdUseCase: GetTopSubsIdUseCase,
) {
    operator fun invoke(topSubsLoadData: TopSubsLoadData): Flow<DataState<PackData>> {
        // flatMapLatest drops a pack load still in progress when a new id state arrives, so only
        // the pack for the latest id is emitted.
        return getTopSubsIdUseCase(topSubsLoadData).flatMapLatest { state ->
            when (state) {
                is DataState.Loading -> {
                    // Loading and Error states are passed on without calling GetPackByIdUseCase.
                    flowOf(DataState.Loading)
                }

                is DataState.Data -> {
                    getPackByIdUseCase.invoke(state.item)
                }

                is DataState.Error -> {
                    flowOf(state)
                }
            }
        }
    }
}
