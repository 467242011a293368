/*
 * Supplies English text for every DebugDictionary label as constructor parameters with default
 * values. An instance built with no arguments is therefore fully English, and any single label can
 * be replaced with a named argument. Captions are capitalized, while value words and source names
 * are lowercase.
 */
package alnera.ru.ctv.ui.debug

class EnglishDictionary(
    override val appVersion: String = "Application version",
    override val device: String = "Device",
    override val dateOnDevice: String = "Date on device",
    override val appId: String = "Application ID",
    override val profileId: String = "Profile ID",
    override val installer: String = "Inst",
    override val screen: String = "Screen",
    override val channel: String = "Channel",
    override val foreign: String = "Foreign",
    override val channelQuality: String = "Quality",
    override val time: String = "Time",
    override val timeLocal: String = "local",
    override val timeCapital: String = "capital",
    override val region: String = "Region",
    override val dataSaver: String = "Mobile traffic saving",
    override val sleepTimer: String = "Sleep timer",
    override val timezone: String = "Timezone",
    override val subscription: String = "Subscriptions",
    override val connectionType: String = "Connection type",
    override val ip: String = "IP",
    override val serverName: String = "Server name",
    override val telecomOperator: String = "Service provider",
    override val location: String = "Location",
    override val strm: String = "Strm",
    override val userAgent: String = "User Agent",
    override val on: String = "on",
    override val off: String = "off",
    override val yes: String = "yes",
    override val no: String = "no",
    override val playerError: String = "Player error",
    override val sourcePlayer: String = "player",
    override val sourceChannelList: String = "channel list",
    override val sourceError: String = "error",
    override val sourceSideBar: String = "sidebar",
) : DebugDictionary
