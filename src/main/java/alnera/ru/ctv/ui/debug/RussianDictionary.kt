/*
 * Provides Russian display text for the labels that DebugDictionary declares: one string per debug
 * field, the words for on/off and yes/no, and the names of the sources listed beside a player
 * error.
 */
package alnera.ru.ctv.ui.debug

/**
 * Each label is a constructor parameter with a default, so RussianDictionary() gives the full
 * Russian set, and a caller can replace a single entry by name, for example
 * RussianDictionary(channel = "ТВ-канал"). Some defaults stay in Latin script, such as profileId,
 * installer, foreign, strm, ip and userAgent. This is a plain class, not a data class, so two
 * instances holding the same strings are not equal by value.
 */
class RussianDictionary(
    override val appVersion: String = "Версия приложения",
    override val device: String = "Устройство",
    override val dateOnDevice: String = "Дата на устройстве",
    override val appId: String = "ID приложения",
    override val profileId: String = "Profile ID",
    override val installer: String = "Inst",
    override val screen: String = "Экран",
    override val channel: String = "Канал",
    override val foreign: String = "Foreign",
    override val channelQuality: String = "Качество",
    override val time: String = "Время",
    override val timeLocal: String = "местное",
    override val timeCapital: String = "московское",
    override val region: String = "Регион",
    override val dataSaver: String = "Экономия мобильного трафика",
    override val sleepTimer: String = "Таймер сна",
    override val timezone: String = "Таймзона",
    override val subscription: String = "Подписки",
    override val connectionType: String = "Тип подключения",
    override val ip: String = "IP",
    override val serverName: String = "Имя сервера",
    override val telecomOperator: String = "Оператор связи",
    override val location: String = "Местоположение",
    override val strm: String = "Strm",
    override val userAgent: String = "User Agent",
    override val on: String = "вкл",
    override val off: String = "выкл",
    override val yes: String = "да",
    override val no: String = "нет",
    override val playerError: String = "Ошибка плеера",
    override val sourcePlayer: String = "плеер",
    override val sourceChannelList: String = "список каналов",
    override val sourceError: String = "ошибка",
    override val sourceSideBar: String = "сайдбар"
) : DebugDictionary
