/*
 * Exposes a non-null UserData flow over a nullable one. Each collection runs the source through
 * UserDataFilterCollector, skipping nulls.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.models.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserDataFilterFlow(
    private val flow: Flow<UserData?>,
) : Flow<UserData> {

    override suspend fun collect(collector: FlowCollector<UserData>) {
        flow.collect(UserDataFilterCollector(collector))
    }
}
