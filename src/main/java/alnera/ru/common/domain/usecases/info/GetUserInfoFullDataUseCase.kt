/*
 * Merges short user info and purchased packs into one full-info state, which is rebuilt whenever
 * either source emits. Each rebuild also reads the user data to choose the profile id. A failure
 * to load the packs is the only case that yields an error, while a user-info failure still gives
 * data with the info left empty.
 */
package alnera.ru.common.domain.usecases.info

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull

import alnera.ru.common.domain.models.info.UserInfoFullData
import alnera.ru.common.domain.usecases.auth.device.GetProfileIdUseCase
import alnera.ru.common.domain.usecases.auth.user.GetUserDataUseCase
import alnera.ru.common.domain.usecases.billing.GetPurchasedSubPacksUseCase
import alnera.ru.common.domain.utils.DataState

class GetUserInfoFullDataUseCase @Inject constructor(
    private val getProfileIdUseCase: GetProfileIdUseCase,
    private val getUserDataUseCase: GetUserDataUseCase,
    private val getUserInfoShortDataUseCase: GetUserInfoShortDataUseCase,
    private val getPurchasedSubPacksUseCase: GetPurchasedSubPacksUseCase
) {

    /**
     * combine waits until both flows have emitted once, then reruns this block on each later
     * emission from either of them.
     */
    operator fun invoke(): Flow<DataState<UserInfoFullData>> = combine(
        getUserInfoShortDataUseCase(),
        getPurchasedSubPacksUseCase()
    ) { userInfoState, packsState ->
        val data = getUserDataUseCase().firstOrNull()
        // Without user data the profile id is used instead
        val userId = data?.userId ?: getProfileIdUseCase()

        // Example: info Loading with packs Data gives Loading, and info Error with packs Error
        // gives DefaultError.
        when {
            (userInfoState is DataState.Data) && (packsState is DataState.Data) -> {
                DataState.Data(
                    UserInfoFullData(
                        userInfoData = userInfoState.item,
                        packs = packsState.item,
                        profileId = userId
                    )
                )
            }

            (userInfoState is DataState.Error) && (packsState is DataState.Data) -> {
                DataState.Data(
                    UserInfoFullData(
                        userInfoData = null,
                        packs = packsState.item,
                        profileId = userId
                    )
                )
            }

            (packsState is DataState.Error) -> DataState.Error.DefaultError
            else -> DataState.Loading
        }
    }
}
