/*
 * The single RUM host. As with Domain, a set backend.url system property replaces it on every
 * read.
 */
package com.ralvofen.kinolenta.di

sealed interface RUMDomain {
    val url: String

    data object ReelPix : RUMDomain {
        override val url: String get() = System.getProperty("backend.url") ?: "https://rum.videohost.example/"
    }
}
