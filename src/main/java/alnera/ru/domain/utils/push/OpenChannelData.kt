package alnera.ru.domain.utils.push

import alnera.ru.domain.ProfileType

/**
 * Opening the channel list uses a null channelId with type NOTHING.
 */
data class OpenChannelData(
    val profileType: ProfileType, // тип профиля
    val channelId: String?, // id открываемого канала (может быть null, если запускается список)
    val type: OpenChannelType // как открыть канал (из пуша, последний, или никуда не переходить)
) : OpenData
