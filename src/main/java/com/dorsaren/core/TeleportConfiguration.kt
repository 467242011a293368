/*
 * Holds the settings for a Teleport instance, built through the nested Builder. The Builder starts
 * with a default for every callback and lets each one be replaced by a chained setter. build()
 * passes the builder to the private constructor, which copies each current value into a read-only
 * property, so setters called after build() do not change configurations already built. The URI
 * callbacks decide which requests count as manifests or segments and how segments are keyed,
 * typed, sourced and timed. The listener fields stay null unless they are set.
 */
package com.dorsaren.core

import android.net.Uri

@Suppress("unused", "RegExpRedundantEscape", "MemberVisibilityCanBePrivate")
class TeleportConfiguration private constructor(builder: Builder) {
	val apiKey = builder.apiKey
	val segmentAcceptor = builder.segmentAcceptor
	val manifestAcceptor = builder.manifestAcceptor
	val scriptUri = builder.scriptUri
	val bufferSizeGetter = builder.bufferSizeGetter
	val segmentTypeGetter = builder.segmentTypeGetter
	val urlCleaner = builder.urlCleaner
	val segmentResolver = builder.segmentResolver
	val timeslotParser = builder.timeslotParser
	val qualityGetter = builder.qualityGetter
	val segmentStatListener = builder.segmentStatListener
	val teleportConfiguredListener = builder.teleportConfiguredListener
	val segmentUploadStatListener = builder.segmentUploadStatListener
	val peerConnectionClosedListener = builder.peerConnectionClosedListener
	val peerConnectionOpenedListener = builder.peerConnectionOpenedListener

	class Builder(
		val apiKey: String
	) {
		private companion object {
			/**
			 * Each alternative is anchored at the end, and contains searches the whole path. A
			 * path such as /v/seg12.m4s therefore matches, while /v/index.m3u8 does not.
			 */
			val defaultSegmentsRegex = Regex(".ts$|.m4v$|.m4a$|.m4s$|.mp4$|.vtt$|.m4f$")
		}

		/**
		 * A URI with no path is rejected rather than failing: the null path makes the run block
		 * yield null, and null == true is false.
		 */
		private val defaultManifestAcceptor: (Uri) -> Boolean = { uri: Uri ->
			uri.path?.run {
				endsWith(".m3u8") || endsWith(".mpd")
			} == true
		}
		private val defaultSegmentAcceptor: (Uri) -> Boolean = { uri: Uri ->
			uri.path?.run {
				contains(defaultSegmentsRegex)
			} == true
		}
		private val defaultSegmentTypeGetter: (Uri) -> SegmentType = { SegmentType.UNKNOWN }
		/**
		 * Keeps only the path and drops scheme, host and query. A URI with path /x/1.ts and query
		 * token=abc maps to /x/1.ts, and a URI with no path maps to the empty string.
		 */
		private val defaultUrlCleaner: (Uri) -> String = { uri: Uri -> uri.path ?: "" }
		/**
		 * By default, every segment resolves to SegmentSource.TELEPORT, whatever its URI, type or
		 * quality.
		 */
		private val defaultSegmentResolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource = { _, _, _ -> SegmentSource.TELEPORT }
		private val defaultTimeslotParser: (Uri) -> Long = { 0 }
		private val defaultQualityGetter: (Uri) -> SegmentQuality = { SegmentQuality.UNKNOWN }

		/**
		 * Public getters with private setters let the configuration constructor read these values,
		 * while changes go only through the set methods below.
		 */
		var segmentAcceptor = defaultSegmentAcceptor
			private set
		var segmentTypeGetter = defaultSegmentTypeGetter
			private set
		var segmentResolver = defaultSegmentResolver
			private set
		var manifestAcceptor = defaultManifestAcceptor
			private set
		var urlCleaner = defaultUrlCleaner
			private set
		/**
		 * Reports -1 until a getter is supplied.
		 */
		var bufferSizeGetter: () -> Long = { -1 }
			private set
		/**
		 * Used as the script location unless setScriptUrl replaces it.
		 */
		var scriptUri: String = "https://cdn.teleport.media/abtest/teleport.for.android.js"
			private set
		var timeslotParser = defaultTimeslotParser
			private set
		var qualityGetter = defaultQualityGetter
			private set
		/**
		 * Listeners have no default and remain null when not set.
		 */
		var segmentStatListener: ((SegmentStat) -> Unit)? = null
			private set
		var segmentUploadStatListener: ((SegmentStat) -> Unit)? = null
			private set
		var teleportConfiguredListener: (() -> Unit)? = null
			private set
		var peerConnectionClosedListener: ((PeerConnectionId) -> Unit)? = null
			private set
		var peerConnectionOpenedListener: ((PeerConnectionId) -> Unit)? = null
			private set

		/**
		 * This configures whether URI should be treated as and handled as a manifest request
		 *
		 * By default `true` is returned for paths ending in `.m3u8` or `.mpd`
		 */
		fun setManifestAcceptor(acceptor: (Uri) -> Boolean) = apply {
			manifestAcceptor = acceptor
		}

		/**
		 * This configures whether `URI` should be treated as and handled as a potential segment request.
		 */
		fun setSegmentAcceptor(acceptor: (Uri) -> Boolean) = apply {
			segmentAcceptor = acceptor
		}

		/**
		 * This configures how the [SegmentType] of a segment is determined from its URI.
		 */
		fun setSegmentTypeGetter(getter: (Uri) -> SegmentType) = apply {
			segmentTypeGetter = getter
		}

		/**
		 * This configures how URI should be cleaned of tokens and other info that do not allow to match same segments.
		 */
		fun setUrlCleaner(cleaner: (Uri) -> String) = apply {
			urlCleaner = cleaner
		}

		/**
		 * Like every setter here, this returns the builder itself through apply, so calls can be
		 * chained before build.
		 */
		fun setSegmentResolver(resolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource) = apply {
			segmentResolver = resolver
		}

		fun setTimeslotParser(parser: (Uri) -> Long) = apply {
			timeslotParser = parser
		}

		fun setBufferSizeGetter(getter: () -> Long) = apply {
			bufferSizeGetter = getter
		}

		fun setQualityGetter(getter: (Uri) -> SegmentQuality) = apply {
			qualityGetter = getter
		}

		fun setScriptUrl(scriptUri: String) = apply {
			this.scriptUri = scriptUri
		}

		fun setSegmentStatListener(listener: (SegmentStat) -> Unit) = apply {
			segmentStatListener = listener
		}

		fun setTeleportConfiguredListener(listener: () -> Unit) = apply {
			teleportConfiguredListener = listener
		}

		fun setSegmentUploadStatListener(listener: (SegmentStat) -> Unit) = apply {
			segmentUploadStatListener = listener
		}

		fun setPeerConnectionOpenedListener(listener: (PeerConnectionId) -> Unit) = apply {
			peerConnectionOpenedListener = listener
		}

		fun setPeerConnectionClosedListener(listener: (PeerConnectionId) -> Unit) = apply {
			peerConnectionClosedListener = listener
		}

		/**
		 * Each call creates a new configuration from the builder's values at that moment, so one
		 * builder can produce several configurations.
		 */
		fun build() = TeleportConfiguration(this)
	}
}
