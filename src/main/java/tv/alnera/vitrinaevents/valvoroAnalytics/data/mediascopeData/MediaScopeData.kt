package tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData

import android.net.Uri
import android.os.Build
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

/**
 * Holds one event's parameters. dvn, dvm and os are percent-encoded at construction, and the URL
 * builders decode and re-encode them, so they appear encoded only once. The mutable fields let one
 * instance be updated between events.
 */
data class MediaScopeData(
    var channelData: ChannelData,
    var ver: Int = 0,
    var dvid: Int = 3,
    var dvi: Int = 3,
    var dvn: String = Uri.encode(Build.BRAND),
    var dvm: String = Uri.encode(Build.MODEL),
    var os: String = Uri.encode("Android ${Build.VERSION.RELEASE}"),
    var cid: String = "YOUR_MEDIASCOPE_CID",
    var idc: Int = 127, // идентификатор приватности
    var uidc: Int = 1, // тип уник id
    var uidt: Int = 2, // тип уник
    var appn: String = "", // название приложения
    var appv: String = "",
    var dvt: String = "",
    var typ: Int = 2, // тип события ( 2 секундное событие )
    var tms: String = "",
    var type: Int = 1, // ( 1 - Видеоконтент, 2 - видеоконтент на паузе 3 - Live )
    var media: String = "",
    var fts: Long = 0, // позиция времени в медиа в сек
    var view: Int = -1,
    var uid: String = "",
    var idlc: String = "",
    var urlc: String = "",
    var hid: String = "",
    var vasid: String = "",
)
