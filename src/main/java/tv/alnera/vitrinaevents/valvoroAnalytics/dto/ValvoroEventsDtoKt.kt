/*
 * Converts a parsed TrackingDto into a ValvoroModel, taking the two top-level settings from the
 * DTO itself and every other value from its nested events object. The JvmName annotation fixes the
 * name of the generated class that holds this extension, so Java callers reach it as a static
 * method on ValvoroEventsDtoKt, with the DTO as the first argument.
 */
@file:JvmName("ValvoroEventsDtoKt")

package tv.alnera.vitrinaevents.valvoroAnalytics.dto

import tv.alnera.vitrinaevents.valvoroAnalytics.data.model.ValvoroModel

/**
 * Flattens the nested events into one ValvoroModel; every event field is copied one to one,
 * so renaming either side needs this mapping updated.
 */
fun TrackingDto.mapToValvoroModel(): ValvoroModel =
    with(this) {
        // Arguments are bound by parameter name, so reordering the fields of ValvoroModel does not
        // change which event value goes where; adTrackingFailedSendingFrequency is passed on as
        // null when it was absent from the JSON.
        ValvoroModel(
            heartbeatPeriod = heartbeatPeriod,
            adTrackingFailedSendingFrequency = adTrackingFailedSendingFrequency,
            adCreativeClick = events.adCreativeClick,
            adCreativeEnd = events.adCreativeEnd,
            adCreativeSkip = events.adCreativeSkip,
            adCreativeStart = events.adCreativeStart,
            adError = events.adError,
            adRequestNoWrapper = events.adRequestNoWrapper,
            adSlotEnd = events.adSlotEnd,
            contentEnd = events.contentEnd,
            error = events.error,
            firstPlayOrAd = events.firstPlayOrAd,
            heartbeat = events.heartbeat,
            heartbeatTns = events.heartbeatTns,
            pauseStart = events.pauseStart,
            pauseEnd = events.pauseEnd,
            tvisCreativeEnd = events.tvisCreativeEnd,
            tvisCreativeStart = events.tvisCreativeStart,
            tvisCreativeExpanded = events.tvisCreativeExpanded,
            tvisError = events.tvisError,
            tvisRequestNoWrapper = events.tvisRequestNoWrapper,
            adCreativeLoaded = events.adCreativeLoaded,
            adCreativeVastLoaded = events.adCreativeVastLoaded,
            socdemError = events.socdemError,
            socdemLoad = events.socdemLoad,
            socdemRequest = events.socdemRequest,
            adTrackingFailed = events.adTrackingFailed,
        )
    }
