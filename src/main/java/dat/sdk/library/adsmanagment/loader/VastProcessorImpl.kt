package dat.sdk.library.adsmanagment.loader

import dat.sdk.library.common.logs.NLog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches, rewrites and inspects VAST XML using regular expressions and a pull parser; none of the
 * string helpers build a DOM.
 */
class VastProcessorImpl(private val okHttpClient: OkHttpClient) : VastProcessor {

    override fun fetchVastXmlAsync(vastUrl: String, callback: VastXmlCallback) {
        val request = Request.Builder().url(vastUrl).build()

        // OkHttp runs both callbacks on its own worker thread, so VastXmlCallback is never invoked
        // on the caller's thread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                NLog.printAdsLog(">>> Network error fetching VAST XML async: ${e.message}")
                callback.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (response.isSuccessful) {
                        // string() reads the whole body into memory and can only be called once
                        // per response.
                        response.body?.string()?.let { vastXml ->
                            callback.onSuccess(vastXml)
                        } ?: run {
                            val error = IOException("Response body was null")
                            NLog.printAdsLog(">>> Error fetching VAST XML async: ${error.message}")
                            callback.onError(error)
                        }
                    } else {
                        // Non-2xx responses are reported as IOException so callers see one error
                        // type for HTTP and network failures.
                        val error = IOException("Request failed with code ${response.code}: ${response.message}")
                        NLog.printAdsLog(">>> Error fetching VAST XML async: ${response.code} ${response.message}")
                        callback.onError(error)
                    }
                } catch (e: Exception) {
                    NLog.printAdsLog(">>> Error processing VAST XML response async: ${e.message}")
                    callback.onError(e)
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // error branches.
                    response.close()
                }
            }
        })
    }

    /**
     * Updates the skipoffset attribute of the <Linear> tag in the VAST XML string.
     * It extracts the duration from the <Duration> tag and replaces any existing
     * 'skipoffset="HH:MM:SS"' attribute in the <Linear> tag (or any of its attributes)
     * with the extracted duration.
     *
     * @param vastXml The input VAST XML string.
     * @return The modified VAST XML string with the updated skipoffset.
     *         Returns the original string if <Duration> or a <Linear> with 'skipoffset' is not found.
     */
    override fun updateSkipOffsetWithDuration(vastXml: String): String {
        // 1. Extract the content of the <Duration> tag
        // Assumes <Duration> tag and its content are not CDATA for simplicity of extraction.
        val durationRegex = Regex("<Duration>(.*?)</Duration>")
        // Only the first <Duration> is used; every matching <Linear> gets that same value.
        val durationMatchResult = durationRegex.find(vastXml)
        val durationValue = durationMatchResult?.groups?.get(1)?.value

        if (durationValue == null) {
            NLog.printAdsLog("Error: Could not find <Duration> tag in VAST XML.")
            return vastXml // Return original if duration is not found
        }

        // 2. Find the <Linear> tag and replace the skipoffset attribute
        // This regex looks for:
        // - (<Linear[^>]*skipoffset=") : Group 1: Captures "<Linear", any other attributes, and up to the opening quote of skipoffset.
        // - \d{2}:\d{2}:\d{2}         : Matches the existing skipoffset time.
        // - ("...>)                   : Group 2: Captures the closing quote of skipoffset, then any other attributes
        //                              up to and including the closing ">" of the <Linear> tag.
        val linearSkipOffsetRegex = Regex("(<Linear[^>]*skipoffset=\")\\d{2}:\\d{2}:\\d{2}(\"[^>]*>)")

        if (linearSkipOffsetRegex.containsMatchIn(vastXml)) {
            // Example: with <Duration>00:00:30</Duration>, skipoffset="00:00:05" becomes
            // skipoffset="00:00:30". Percentage offsets or other formats are left unchanged.
            return linearSkipOffsetRegex.replace(vastXml) { matchResult ->
                val prefix = matchResult.groupValues[1] // e.g., <Linear skipoffset="
                val suffix = matchResult.groupValues[2] // e.g., "> or " parseType="broadcast">
                "$prefix$durationValue$suffix"        // Reconstruct with the new duration
            }
        } else {
            // If no <Linear> tag with a skipoffset="HH:MM:SS" attribute was found,
            // nothing is added. Return the original XML.
            NLog.printAdsLog("Warning: Could not find a <Linear> tag with a 'skipoffset=\"HH:MM:SS\"' attribute to modify.")
            return vastXml
        }
    }

    override fun isValidVast(vastXml: String): Boolean {
        return try {
            // The loop only walks to END_DOCUMENT, so this checks well-formedness, not VAST schema
            // conformance.
            val parser = android.util.Xml.newPullParser()
            parser.setFeature(org.xmlpull.v1.XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(java.io.StringReader(vastXml))
            var eventType = parser.eventType
            while (eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                eventType = parser.next()
            }
            true
        } catch (e: org.xmlpull.v1.XmlPullParserException) {
            NLog.printAdsLog("Error parsing VAST XML: ${e.message}")
            false
        } catch (e: java.io.IOException) {
            NLog.printAdsLog("IO error parsing VAST XML: ${e.message}")
            false
        }
    }


    override fun parseVastXml(vastXml: String): String? {
        // The rewrite runs before validation, so the returned string, when non-null, is the
        // modified XML.
        val updatedVastXml = updateSkipOffsetWithDuration(vastXml)
        return if (isValidVast(updatedVastXml)) {
            updatedVastXml
        } else {
            null
        }
    }


    override fun tagCutterVastXml(openTag: String, closingTag: String, vastXml: String): String? {
        // A blank tag would escape to an empty pattern, so it is rejected up front with null.
        if (openTag.isBlank() || closingTag.isBlank()) {
            return null
        }
        try {
            val startTagEscaped = Regex.escape(openTag)
            val endTagEscaped = Regex.escape(closingTag)
            
            // Lazy matching with DOT_MATCHES_ALL removes each open-to-close span separately, even
            // across newlines; nested identical tags leave a dangling closing tag.
            val regex = Regex("$startTagEscaped.*?$endTagEscaped", RegexOption.DOT_MATCHES_ALL)
            return vastXml.replace(regex, "")
        } catch (e: Exception) {
            NLog.printAdsLog("Error cutting tags from VAST XML: ${e.message}")
            return null
        }
    }

    override fun skipOffsetCutter(vastXml: String): String? {
        try {
            val regex = Regex("(<Linear)([^>]*)skipoffset=\"\\d{2}:\\d{2}:\\d{2}\"([^>]*)(>)")
            // Returns the input unchanged, still logging the cut message, when no skipoffset is
            // present.
            val updatedString = regex.replace(vastXml) { matchResult ->
                val prefix = matchResult.groupValues[1] // "<Linear"
                var attrsBefore = matchResult.groupValues[2].trim()
                var attrsAfter = matchResult.groupValues[3].trim()
                val suffix = matchResult.groupValues[4] // ">"
                val newAttributes = when {
                    // Trimming both sides and joining with one space avoids double spaces where
                    // the attribute was removed, e.g. <Linear a="1" skipoffset="00:00:05" b="2">
                    // becomes <Linear a="1" b="2">.
                    attrsBefore.isNotEmpty() && attrsAfter.isNotEmpty() -> "$attrsBefore $attrsAfter"
                    attrsBefore.isNotEmpty() -> attrsBefore
                    attrsAfter.isNotEmpty() -> attrsAfter
                    else -> ""
                }

                buildString {
                    append(prefix)
                    if (newAttributes.isNotEmpty()) {
                        append(" ")
                        append(newAttributes)
                    }
                    append(suffix)
                }
            }
            NLog.printAdsLog("SkipOffset CUT OUT from VAST XML")
            return updatedString
        } catch (e: Exception) {
            NLog.printAdsLog("Error in skipOffsetCutter: ${e.message}")
            return null
        }
    }

    override fun extractTrackingUrl(eventName: String, vastXml: String): List<String> {
        // eventName goes into the pattern unescaped, and only CDATA-wrapped http(s) URLs with no
        // whitespace inside match.
        val regex = Regex("<Tracking\\s+event=\"$eventName\">\\s*<!\\[CDATA\\[(https?://\\S+)]]>\\s*</Tracking>")
        return regex.findAll(vastXml).map { it.groupValues[1] }.toList()
    }

    override fun hasNoBannerTag(vastXml: String): Boolean {
        // Exact substring checks: attributes, whitespace or different case inside the tag will not
        // match.
        return vastXml.contains("<nobanner></nobanner>")
    }

    override fun hasNoAdErrorTag(vastXml: String): Boolean {
        return vastXml.contains("<Error>no ad</Error>")
    }
}
