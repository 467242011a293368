/*
 * Adapts Parser to one CueFinder built with isVmap = false. Each call casts the manifest held in
 * ManifestData to HlsManifest with as?, which yields null for any other manifest type, and passes
 * it to the finder together with either the player position or the current cue id, returning the
 * finder's result unchanged.
 */
package ru.alnera.ads.slots.midroll.manifestparser.parsers.hls

import com.google.android.exoplayer2.source.hls.HlsManifest

import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData
import ru.alnera.ads.slots.midroll.manifestparser.parsers.base.Parser
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.finder.CueFinder

internal class HlsParser : Parser() {

    private var finder: CueFinder = CueFinder(isVmap = false)

    override suspend fun parseManifest(manifestData: ManifestData): Cue? {
        return finder.findCue(
            manifest = manifestData.manifest as? HlsManifest,
            currentSeconds = manifestData.playerPosition,
        )
    }

    override suspend fun findClosingTag(manifestData: ManifestData, currentCueId: String): Long? {
        return finder.findClosingTag(
            manifest = manifestData.manifest as? HlsManifest,
            currentCueId = currentCueId
        )
    }

    override fun toString(): String = "HlsParser"
}
