/*
 * Turns a flow of nullable UserData into a DataState flow; each collect runs the upstream again
 * through UserDataMapCollector, so null becomes Error and any other value becomes Data.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserDataFlow(
    private val flow: Flow<UserData?>,
): Flow<DataState<UserData>> {
    override suspend fun collect(collector: FlowCollector<DataState<UserData>>) {
        flow.collect(UserDataMapCollector(collector))
    }
}
