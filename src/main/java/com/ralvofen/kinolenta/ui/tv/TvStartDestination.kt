/*
 * Lists the three TV screens that can serve as the starting destination.
 */
package com.ralvofen.kinolenta.ui.tv

enum class TvStartDestination {
    Feed,
    Catalog,
    Episodes,
}
