/*
 * Describes one channel: its id, name, event URLs and which streams to send. ValvoroTv compares
 * this data on each startSendEvents to decide whether to reset the session.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.data

/**
 * The default id. A ChannelData() such as dispose sets carries it together with both send flags
 * false, so no event passes the gates.
 */
private const val START_CHANNEL_ID = "-1"

data class ChannelData(
    val channelName: String = "",
    val channelId: String = START_CHANNEL_ID,
    val address: String = "",
    val isNeedSendValvoro: Boolean = false,
    val isNeedSendMediascope: Boolean = false,
    val valvoroEventsUrl: String = "",
    val drmStatus: Boolean = false,
    val isOnlineActive: Boolean = true,
    val legacyMediascopeEventsUrl: String = ""
) {
    /**
     * Builds a channel with Mediascope sending always on and the online flag true. A null events
     * URL becomes an empty string.
     */
    constructor(
        channelName: String,
        channelId: String,
        address: String,
        isNeedSendValvoro: Boolean,
        valvoroEventsUrl: String?,
        drmStatus: Boolean,
        legacyMediascopeEventsUrl: String = ""
    ) : this(
        channelName = channelName,
        channelId = channelId,
        address = address,
        isNeedSendValvoro = isNeedSendValvoro,
        isNeedSendMediascope = true,
        valvoroEventsUrl = valvoroEventsUrl ?: "",
        drmStatus = drmStatus,
        isOnlineActive = true,
        legacyMediascopeEventsUrl = legacyMediascopeEventsUrl
    )

    /**
     * Takes a numeric id and stores it as a string, so comparisons with string ids work.
     * Mediascope sending is always on here too.
     */
    constructor(
        channelName: String,
        channelId: Long,
        address: String,
        isNeedSendValvoro: Boolean,
        valvoroEventsUrl: String?,
        drmStatus: Boolean,
        isOnlineActive: Boolean,
        legacyMediascopeEventsUrl: String = ""
    ) : this(
        channelName = channelName,
        channelId = channelId.toString(),
        address = address,
        isNeedSendValvoro = isNeedSendValvoro,
        isNeedSendMediascope = true,
        valvoroEventsUrl = valvoroEventsUrl ?: "",
        drmStatus = drmStatus,
        isOnlineActive = isOnlineActive,
        legacyMediascopeEventsUrl = legacyMediascopeEventsUrl
    )
}
