/*
 * Builds domain UserData from a stored UserEntity, taking the email from the caller rather than
 * from the entity.
 */
package alnera.ru.common.data.utils.user

import alnera.ru.common.data.database.entities.user.UserEntity
import alnera.ru.common.domain.models.user.UserData

internal fun UserEntity.toUserData(email: String): UserData = UserData(
    userId = this.userId,
    email = email,
    username = this.username,
    avatar = this.avatar
)
