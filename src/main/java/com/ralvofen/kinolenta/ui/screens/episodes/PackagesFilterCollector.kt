/*
 * Wraps a collector so that DataState.Loading values are dropped and every other value is
 * forwarded unchanged.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import com.ralvofen.kinolenta.domain.utils.DataState

import kotlinx.coroutines.flow.FlowCollector

class PackagesFilterCollector<T>(private val downstream: FlowCollector<T>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is DataState.Loading) return
        else downstream.emit(value)
    }
}
