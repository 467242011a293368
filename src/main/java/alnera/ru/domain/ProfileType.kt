/*
 * Profile kinds; each type string equals its constant name.
 */
package alnera.ru.domain

enum class ProfileType(val type: String) {
    DEFAULT(type = "DEFAULT"),
    KIDS(type = "KIDS"),
}
