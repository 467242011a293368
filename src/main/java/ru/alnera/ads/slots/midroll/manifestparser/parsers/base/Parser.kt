package ru.alnera.ads.slots.midroll.manifestparser.parsers.base

import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData

/**
 * Finds the ad break cues in one kind of manifest.
 */
internal abstract class Parser {

    /**
     * The next break the manifest announces, or null.
     */
    abstract suspend fun parseManifest(manifestData: ManifestData): Cue?

    /**
     * When the break with this id ends (epoch milliseconds), once the manifest says so.
     */
    abstract suspend fun findClosingTag(manifestData: ManifestData, currentCueId: String): Long?
}
