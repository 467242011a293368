/*
 * Holds login data; username, avatar and hardId are nullable and every other field is required.
 */
package alnera.ru.common.domain.models

data class PinCodeLoginData(
   val token: String,
   val userId: Long,
   val email: String,
   val username: String?,
   val avatar : String?,
   val subscribe: Boolean,
   val childPincodeExists: Boolean,
   val hardId: String?
)
