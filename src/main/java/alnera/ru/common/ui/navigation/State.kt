/*
 * Lists three states whose names match the three DialogCallback notifications.
 */
package alnera.ru.common.ui.navigation

enum class State {
    SHOW,
    CLOSE,
    PROCEED
}
