/*
 * Declares VAST handling on raw XML strings: an asynchronous fetch reporting through
 * VastXmlCallback, validity and tag checks, tag cutting, skip-offset edits and tracking-URL lookup
 * by event name.
 */
package dat.sdk.library.adsmanagment.loader

interface VastProcessor {
	fun fetchVastXmlAsync(vastUrl: String, callback: VastXmlCallback)
	fun parseVastXml(vastXml: String): String?
	fun isValidVast(vastXml: String): Boolean
	fun hasNoAdErrorTag(vastXml: String): Boolean
	fun hasNoBannerTag(vastXml: String): Boolean
	fun skipOffsetCutter(vastXml: String): String?
	fun updateSkipOffsetWithDuration(vastXml: String): String
	fun tagCutterVastXml(openTag: String, closingTag: String, vastXml: String): String?
	fun extractTrackingUrl(eventName: String, vastXml: String): List<String>
}
