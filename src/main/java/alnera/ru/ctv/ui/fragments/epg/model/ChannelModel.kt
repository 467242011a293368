/*
 * Pairs a channel with whether its programme list is expanded.
 */
package alnera.ru.ctv.ui.fragments.epg.model

import alnera.ru.domain.models.playlist.ChannelData

data class ChannelModel(val channelData: ChannelData, val isEpgOpen: Boolean)
