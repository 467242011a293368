package com.ralvofen.kinolenta.analytics.rum

import com.ralvofen.kinolenta.analytics.rum.types.Event
import com.ralvofen.kinolenta.analytics.rum.types.PlaybackEndReason
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Gives the RUM Moshi its two hand-written adapters: [EventAdapter] for the sealed [Event] and
 * [PlaybackEndReasonAdapter] for [PlaybackEndReason]; every other type is left to later factories.
 */
internal object EventAdapterFactory : JsonAdapter.Factory {
    /**
     * Matches exact classes only and ignores annotations, so a subtype of Event or a generic type
     * gets null and falls through to Moshi's other factories.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        when (type) {
            Event::class.java -> EventAdapter(moshi)
            PlaybackEndReason::class.java -> PlaybackEndReasonAdapter()
            else -> null
        }
}
