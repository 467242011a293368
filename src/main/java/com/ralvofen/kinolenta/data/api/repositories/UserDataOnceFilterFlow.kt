/*
 * Wraps a DataState flow of UserData so collectors never receive Loading: each collect runs the
 * upstream through a new UserDataOnceFilterCollector, and every other state passes through in
 * order.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserDataOnceFilterFlow(
    private val flow: Flow<DataState<UserData>>,
) : Flow<DataState<UserData>> {

    override suspend fun collect(collector: FlowCollector<DataState<UserData>>) {
        flow.collect(UserDataOnceFilterCollector(collector))
    }

}
