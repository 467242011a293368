/*
 * Converts each nullable UserData into a DataState and forwards it to the downstream collector it
 * wraps. Null is sent as Error and any other value as Data, so no value is ever dropped.
 * UserDataFlow creates one per collection.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class UserDataMapCollector: FlowCollector<UserData?> {
    override suspend fun emit(value: UserData?) {
        collector.emit(if (value != null) DataState.Data(value) else DataState.Error)
    }

    private val collector: FlowCollector<DataState<UserData>>

    constructor(collector: FlowCollector<DataState<UserData>>) {
        this.collector = collector
    }
}
