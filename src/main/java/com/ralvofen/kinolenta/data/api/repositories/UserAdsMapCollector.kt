/*
 * Forwards nullable lists as DataState: null becomes Error, and any other list, even an empty one,
 * becomes Data.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * T & Any is the non-null form of T, so Data keeps the list's own type.
 */
internal class UserAdsMapCollector<T : List<Any?>?>(
    private val collector: FlowCollector<DataState<T & Any>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val result = if (value == null) {
            DataState.Error
        } else {
            DataState.Data(value)
        }

        collector.emit(value = result)
    }

}
