/*
 * Builds a Flow of UserData by mapping each entity that UserDao.getUserData emits through
 * toUserData, adding the social email taken from AuthorizeRepository.
 */
package alnera.ru.common.domain.usecases.auth.user

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import alnera.ru.common.data.database.daos.user.UserDao
import alnera.ru.common.data.utils.user.toUserData
import alnera.ru.common.domain.models.user.UserData
import alnera.ru.common.domain.repositories.AuthorizeRepository

class GetUserDataUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository,
    private val userDao: UserDao
) {

    operator fun invoke(): Flow<UserData?> {
        return userDao
            .getUserData()
            .map { entity ->
                entity?.toUserData(email = authorizeRepository.getSocialEmail() ?: "")
            }
    }
}
