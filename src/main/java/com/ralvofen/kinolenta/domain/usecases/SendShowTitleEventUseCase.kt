/*
 * Reports a title-shown analytics event without making the caller suspend. Each call launches a
 * coroutine that waits for the first settled user state. The event is sent only when that state
 * holds a user with an app user id.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.ShowTitleEvent
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SendShowTitleEventUseCase @Inject constructor(
    private val userRepository: UserRepository
) {

    /**
     * This instance owns the scope, and nothing here cancels it. SupervisorJob stops one failed
     * launch from cancelling the others.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    operator fun invoke(title: TitleData, event: ShowTitleEvent.Type) {
        coroutineScope.launch {
            // Loading emissions are skipped, so first() takes the next non-loading state; a
            // non-Data state sends no event.
            val userData = userRepository.getUserData()
                .filter { it !is DataState.Loading }
                .first()

            if (userData is DataState.Data && userData.item?.appUserId != null) {
                KinolentaAnalytics.reportShowTitle(
                    ShowTitleEvent.Event(
                        title.title,
                        title.id.toString(),
                        event
                    )
                )
            }
        }
    }
}
