/*
 * Chooses a cue parser by the runtime type of the player's manifest and forwards both cue searches
 * to it. ManifestFactory.build fixes manifestType and the parser for the manager's whole lifetime.
 * Manifests passed in later through ManifestData are not checked against that type.
 */
package ru.alnera.ads.slots.midroll.manifestparser.managment

import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.hls.HlsManifest

import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData
import ru.alnera.ads.slots.midroll.manifestparser.enums.ManifestTypes
import ru.alnera.ads.slots.midroll.manifestparser.parsers.base.Parser
import ru.alnera.ads.slots.midroll.manifestparser.parsers.dash.DashParser
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.HlsParser

/**
 * Looks for break cues in whatever manifest the player hands over, with the parser for its kind.
 */
internal class ManifestManager private constructor(
    val manifestType: ManifestTypes,
    private val parser: Parser?
) {

    /**
     * With no parser (UNSUPPORTED), this returns null without parsing. So a null here does not by
     * itself mean the manifest had no cue.
     */
    suspend fun parseManifest(manifestData: ManifestData): Cue? = parser?.parseManifest(manifestData)

    suspend fun findClosingTag(manifestData: ManifestData, currentCueId: String): Long? =
        parser?.findClosingTag(manifestData, currentCueId)

    class ManifestFactory(private val manifest: Any?) {

        // A null manifest falls into the else branch.
        fun build(): ManifestManager = when (manifest) {
            is HlsManifest -> ManifestManager(ManifestTypes.HLS_MANIFEST, HlsParser())
            is DashManifest -> ManifestManager(ManifestTypes.DASH_MANIFEST, DashParser())
            else -> ManifestManager(ManifestTypes.UNSUPPORTED, null)
        }
    }
}
