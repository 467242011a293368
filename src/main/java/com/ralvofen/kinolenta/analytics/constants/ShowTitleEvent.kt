/*
 * Names the show-title event and defines its payload: title name, id and a sealed Type.
 */
package com.ralvofen.kinolenta.analytics.constants

object ShowTitleEvent {

    const val SHOW_TITLE = "show title"

    /**
     * These strings match the two Type objects, but nothing in this object converts a Type to
     * them.
     */
    const val CAROUSEL = "carousel"
    const val FEED = "feed"

    class Event(
        val titleName: String,
        val titleId: String,
        val type: Type,
    )

    sealed interface Type {

        data object Carousel : Type

        data object Feed : Type
    }
}
