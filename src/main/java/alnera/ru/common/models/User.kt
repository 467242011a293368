/*
 * Holds optional age and gender, both null by default, so an empty User() is valid.
 */
package alnera.ru.common.models

data class User(
  val age: Int? = null,
  val gender: String? = null,
)
