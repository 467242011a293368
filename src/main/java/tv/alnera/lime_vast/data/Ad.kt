/*
 * Holds one VAST ad as inline or wrapper content, readable by both Gson and Moshi. It collects
 * tracking URLs for a named event from both parts. Inline URLs come before the wrapper's URL in
 * the returned list.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import tv.alnera.lime_vast.utils.CreativeType

@JsonClass(generateAdapter = true)
data class Ad(
	@SerializedName("InLine")
	@Json(name = "InLine")
	val inLine: InLine?,

	@SerializedName("Wrapper")
	@Json(name = "Wrapper")
	var wrapper: Wrapper?,
) : Serializable {

	/**
	 * This is null when any link from the inline ad down to its extension map is missing; wrapper
	 * extensions are never read.
	 */
	val extensions: LinkedHashMap<String, Any>?
		get() {
			return inLine?.vastExtension?.extension?.extensionMap
		}

	fun getTrackingEventUrls(eventName: String, creativeType: CreativeType): List<String> {
		val eventResult = mutableListOf<String>()
		when(creativeType) {
			CreativeType.LINEAR -> {
				// For linear creatives, the inline side adds at most one URL, looked up by event
				// name.
				val trackingEvents = this.inLine
					?.creatives
					?.creative
					?.getImpressionValue()
					?.linearAds
					?.tracking
					?.getTrackingValue(eventName)

				if (trackingEvents != null) {
					eventResult.add(trackingEvents)
				}

				val wrapperTrackingEvents = wrapper
					?.creatives
					?.creative
					?.getImpressionValue()
					?.getTrackingEventUrl(eventName, creativeType)
				if (wrapperTrackingEvents != null) {
					eventResult.add(wrapperTrackingEvents)
				}

				return eventResult
			}

			CreativeType.NONLINEAR -> {
				// Nonlinear inline tracking may add several URLs, one for each event whose name
				// matches and whose content is non-null.
				this.inLine
					?.creatives
					?.creative
					?.getImpressionValue()
					?.nonLinearAds
					?.trackingEvents
					?.tracking
					?.forEach { trackingEvent ->
						if (trackingEvent.event == eventName) {
							trackingEvent.content?.let { nonLinearTrackingEvent ->
								eventResult.add(nonLinearTrackingEvent)
							}
						}
					}

				val wrapperTrackingEvents = wrapper
					?.creatives
					?.creative
					?.getImpressionValue()
					?.getTrackingEventUrl(eventName, creativeType)
				if (wrapperTrackingEvents != null) {
					eventResult.add(wrapperTrackingEvents)
				}

				return eventResult
			}
		}
	}

}
