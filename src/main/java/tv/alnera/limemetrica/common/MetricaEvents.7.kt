package tv.alnera.limemetrica.common

import alnera.ru.common.domain.models.enums.UserGender
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.FontSize
import tv.alnera.limemetrica.base.Response

/**
 * All methods are default implementations that rely on reportEvent, reportBadEvent and platform
 * from BaseMetrica. Each one catches any Exception so that a reporting failure never reaches the
 * caller, and reports it through reportBadEvent instead.
 */
interface MetricaEvents : BaseMetrica {

    /**
     * Every settings event uses the event name "Настройки" and a linkedMapOf with one setting key
     * and then "платформа". The linked map keeps this insertion order in the payload.
     */
    fun reportOpenLastChannel(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        // The Boolean is mapped through MetricaEnums.Answer, so the event carries
                        // that enum's value and never the raw true or false.
                        put("последний канал", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            // The empty anonymous object is declared inside this method, so enclosingMethod is the
            // name of this method. That name is passed as the label for the failed event. The same
            // idiom is used in every catch block below.
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportLastChannelSound(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("выключение звука последнего телеканала", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }

    }

    fun reportSaveTraffic(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("экономия трафика", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportSleepTimer(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("таймер сна", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportQualityChange(quality: MetricaEnums.Quality) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("качество", quality.value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportHighStability(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("повышенная стабильность", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportTimeChange(isMoscow: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        // True and false map to the two values of MetricaEnums.Time. The parameter
                        // name marks the true case as Moscow time.
                        put("время", MetricaEnums.Time.getByBoolean(isMoscow).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }
    
    fun reportThemeChange(theme: MetricaEnums.MetricaTheme) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("тема", theme.value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportUpdatePlaylist(isSuccess: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        // This uses Response, not Answer, so the value records whether the update
                        // succeeded rather than whether a setting is on.
                        put("обновить плейлист", Response.getByBoolean(isSuccess).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportFontSize(fontSize: FontSize) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("шрифт", fontSize.value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportChannelList(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("список каналов", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportOtherSource(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("альтернативный источник", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportVideoRatio(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("пропорции видео",
                            MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportAdvancedVideoOptions(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("дополнительные параметры видео",
                            MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportShowNewDesign(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("новый интерфейс", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    }
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportShowPaidChannels(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("отображение платных каналов", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    }
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Unlike the flat settings events, the value is a nested map under "соц.дем". Platform is also
     * nested here, as a map with platform as the key and an empty string as the value, rather than
     * a plain string.
     */
    fun reportUserAge(userAge: Int) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf()
                    .apply {
                        put("соц.дем",
                            linkedMapOf("возраст" to MetricaMethods.userAgeToString(userAge))
                        )
                        // This must stay as a one-entry map with an empty value. A plain string
                        // would give a differently shaped payload from the other socio-demographic
                        // event.
                        put("платформа", linkedMapOf(platform to ""))
                    }
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportUserGender(userGender: UserGender) {
        try {
            // When the converter returns null for a gender, no event is sent and nothing is
            // reported as bad. The event is skipped silently.
            MetricaMethods.userGenderToString(userGender)?.let { gender ->
                reportEvent(
                    eventName = "Настройки",
                    map = linkedMapOf()
                        .apply {
                            put("соц.дем",
                                linkedMapOf("пол" to gender)
                            )
                            // This uses the same nested platform shape as reportUserAge, so both
                            // "соц.дем" events share one structure.
                            put("платформа", linkedMapOf(platform to ""))
                        }
                )
            }
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportOpenVersion() {
        try {
            // An "Action" event carries its meaning in the key alone. The value is an empty
            // string, and no platform entry is added.
            reportEvent(eventName = "Action", map = linkedMapOf("version" to ""))
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportOpenDialogInfo() {
        try {
            reportEvent(eventName = "Action", map = linkedMapOf("about" to ""))
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

}
