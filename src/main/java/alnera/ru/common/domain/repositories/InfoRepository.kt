/*
 * Loads user information as a single flow of DataState-wrapped UserInfoData.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.info.UserInfoData
import alnera.ru.common.domain.utils.DataState

interface InfoRepository {
    fun loadInfo(): Flow<DataState<UserInfoData>>
}
