/*
 * Sends one DataState.Loading to the UserData collector passed in; it keeps no state, so each
 * invocation emits exactly once.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class UserDataLoadingEmitter {
    suspend operator fun invoke(collector: FlowCollector<DataState<UserData>>) {
        collector.emit(DataState.Loading)
    }
}
