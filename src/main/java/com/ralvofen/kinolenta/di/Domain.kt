/*
 * Two backend hosts behind one interface, and provideApiUrl reads url for non-debug builds.
 */
package com.ralvofen.kinolenta.di

sealed interface Domain {
    val url: String

    data object Lenta : Domain {
        /**
         * Because this is a getter, the backend.url system property is checked on every read and
         * replaces the built-in host when set.
         */
        override val url: String get() = System.getProperty("backend.url") ?: "https://feed.streaming.example/"
    }

    data object ReelPix : Domain {
        override val url: String get() = System.getProperty("backend.url") ?: "https://media.videohost.example"
    }
}
