/*
 * Immutable user profile record keyed by a numeric id, with email, username and avatar.
 */
package alnera.ru.common.domain.models.user

data class UserData(
    val userId: Long,
    val email: String,
    val username: String,
    val avatar: String
)
