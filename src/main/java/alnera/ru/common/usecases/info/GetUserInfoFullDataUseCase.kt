/*
 * Builds the full user info by combining the short user info flow with the purchased sub packs
 * flow, emitting again whenever either one emits. Only a Data user info is merged with the
 * subscription state; Error and Loading pass through unchanged.
 */
package alnera.ru.common.usecases.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import alnera.ru.common.models.info.UserInfoFullData
import alnera.ru.common.domain.usecases.auth.device.GetProfileIdUseCase
import alnera.ru.common.usecases.billing.GetPurchasedSubPacksUseCase
import alnera.ru.common.domain.utils.DataState
import javax.inject.Inject

class GetUserInfoFullDataUseCase @Inject constructor(
    val getProfileIdUseCase: GetProfileIdUseCase,
    private val getUserInfoShortDataUseCase: GetUserInfoShortDataUseCase,
    private val getPurchasedSubPacksUseCase: GetPurchasedSubPacksUseCase,
) {
    /**
     * The subscription state is handed to the combiner as it is, whatever its own state.
     */
    operator fun invoke(): Flow<DataState<UserInfoFullData>> {
        return combine(
            getUserInfoShortDataUseCase(),
            getPurchasedSubPacksUseCase(),
        ) { userInfo, subscription ->
            when (userInfo) {
                is DataState.Data -> {
                    // A fresh Combiner is built for each emission.
                    DataState.Data(
                        UserInfoFullData.Combiner().combineUserInfo(
                            userInfoShortData = userInfo.data,
                            subscription = subscription
                        )
                    )
                }
                is DataState.Error -> userInfo
                // Loading is returned as is, so the subscription result is dropped until the user
                // info arrives.
                DataState.Loading -> userInfo
            }
        }
    }
}
