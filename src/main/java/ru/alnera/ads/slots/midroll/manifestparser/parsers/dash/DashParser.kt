/*
 * Implements Parser with both lookups returning null, so parseManifest reports no Cue and
 * findClosingTag reports no position for any ManifestData; toString gives a fixed name.
 */
package ru.alnera.ads.slots.midroll.manifestparser.parsers.dash

import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData
import ru.alnera.ads.slots.midroll.manifestparser.parsers.base.Parser

internal class DashParser : Parser() {

    override suspend fun parseManifest(manifestData: ManifestData): Cue? {
        return null
    }

    override suspend fun findClosingTag(manifestData: ManifestData, currentCueId: String): Long? {
        return null
    }

    override fun toString(): String = "DashParser"
}
