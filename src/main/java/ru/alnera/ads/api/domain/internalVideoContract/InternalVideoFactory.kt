/*
 * Loads a video banner for a slot name and hands it to a callback.
 */
package ru.alnera.ads.api.domain.internalVideoContract

interface InternalVideoFactory {
    fun loadInfoVideoBanner(slotName: String, onResult: (InternalVideo) -> Unit)
}
