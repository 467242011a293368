/*
 * Passes UserData states through to a wrapped collector, dropping each DataState.Loading;
 * UserDataOnceFilterFlow creates one per collection.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class UserDataOnceFilterCollector: FlowCollector<DataState<UserData>> {
    override suspend fun emit(value: DataState<UserData>) {
        // A dropped Loading is not replaced, so an upstream made only of Loading states emits
        // nothing downstream.
        if(value !is DataState.Loading){
            collector.emit(value)
        }
    }

    private val collector: FlowCollector<DataState<UserData>>

    constructor(collector: FlowCollector<DataState<UserData>>) {
        this.collector = collector
    }
}
