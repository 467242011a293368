/*
 * Drops null user data and forwards each non-null UserData value unchanged to the wrapped
 * collector.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.UserData
import kotlinx.coroutines.flow.FlowCollector

internal class UserDataFilterCollector<T : UserData?>(
    private val collector: FlowCollector<UserData>,
) : FlowCollector<T> {

    override suspend fun emit(value: T){
        if (value != null) {
            collector.emit(value)
        }
    }
}
