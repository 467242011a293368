/*
 * Reads and writes TrackingDto as a JSON object with snake_case keys, passing each field to an
 * adapter that the Moshi instance supplies at construction. fromJson collects fields in any order,
 * skips unknown keys, and rejects null or missing required values. A bitmask records whether the
 * optional frequency key was seen, which chooses between the plain constructor and a cached
 * reflective default-argument constructor. toJson writes all three keys in a fixed order.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrackingDto>() {

    /**
     * The index of each name here is what selectName returns, so the when branches 0, 1 and 2
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "heartbeat_period_sec",
        "ad_tracking_failed_sending_frequency",
        "events",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
        Long::class.javaPrimitiveType ?: Long::class.java,
        emptySet(),
        "heartbeatPeriod",
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(
        Long::class.javaObjectType,
        emptySet(),
        "adTrackingFailedSendingFrequency",
    )

    private val eventsDtoAdapter: JsonAdapter<EventsDto> =
        moshi.adapter<EventsDto>(EventsDto::class.java, emptySet(), "events")

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("TrackingDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TrackingDto {
        var heartbeatPeriod: Long? = null
        var adTrackingFailedSendingFrequency: Long? = null
        var events: EventsDto? = null
        // Starts with all bits set; bit 1 is cleared only when the frequency key appears, so a
        // present key gives 0xfffffffd (-3) and an absent one leaves -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    heartbeatPeriod = longAdapter.fromJson(reader)
                    if (heartbeatPeriod == null) {
                        throw Util.unexpectedNull("heartbeatPeriod", "heartbeat_period_sec", reader)
                    }
                }

                1 -> {
                    adTrackingFailedSendingFrequency = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> events = eventsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "events",
                    "events",
                    reader,
                )

                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the reader
                    // stays positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When the key was seen, no default is needed, so the constructor is called directly, even
        // if the value read was an explicit null.
        if (mask0 == 0xfffffffd.toInt()) {
            return TrackingDto(
                heartbeatPeriod ?: throw Util.missingProperty(
                    "heartbeatPeriod",
                    "heartbeat_period_sec",
                    reader,
                ),
                adTrackingFailedSendingFrequency,
                events ?: throw Util.missingProperty("events", "events", reader),
            )
        } else {
            // When the key is absent, the synthetic constructor takes the mask and a marker, and
            // the still-set bit 1 makes it apply the declared default of null.
            val localConstructor: Constructor<TrackingDto> = this.constructorRef ?: TrackingDto::class.java
                .getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Long::class.javaObjectType,
                    EventsDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                heartbeatPeriod ?: throw Util.missingProperty(
                    "heartbeatPeriod",
                    "heartbeat_period_sec",
                    reader,
                ),
                adTrackingFailedSendingFrequency,
                events ?: throw Util.missingProperty("events", "events", reader),
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrackingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heartbeat_period_sec")
        longAdapter.toJson(writer, value_.heartbeatPeriod)
        writer.name("ad_tracking_failed_sending_frequency")
        nullableLongAdapter.toJson(writer, value_.adTrackingFailedSendingFrequency)
        writer.name("events")
        eventsDtoAdapter.toJson(writer, value_.events)
        writer.endObject()
    }

    /**
     * Set the first time the default path runs and reused after that; volatile makes the stored
     * reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TrackingDto>? = null
}
