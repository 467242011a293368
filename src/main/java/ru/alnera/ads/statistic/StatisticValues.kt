package ru.alnera.ads.statistic

/**
 * Event names, parameter keys and parameter values for ad statistics. Several constants share one
 * string, so a receiver reading only the text cannot tell which of them was used.
 */
class StatisticValues {
    companion object {
        val ADS_STAT_TAG = "ads_statistic"
        val SHOW_ADS = "Показ рекламы"
        val SHOW_ADS_TV = "Показ рекламы TV"
        val POSITIVE_ANSWER = "получен"
        val NEGATIVE_ANSWER = "нет рекламы"
        val DELETED = "удалён"
        val REQUESTED = "запрошен"
        val SKIPPED = "пропущен"
        val MORE_DETAILS = "клик сайт"
        val ERROR_LOAD = "ошибка загрузки"
        val ERROR_SHOW = "ошибка показа"
        val SKIPP_BACK = "назад"

        /**
         * Same text as SHOWN; changing one alone splits one reported value into two.
         */
        val SHOW = "показан"

        val VIDEO_MODE = "режим"
        val ONLINE = "онлайн"
        val DEMO = "демо"
        val ARCHIVE = "архив"

        val TYPE_BLOCK = "тип блока"
        /**
         * PALACE_BLOCK, BLOCK_POSITION and BLOCK_PALACE all hold the same key, so editing any one
         * of them splits that key.
         */
        val PALACE_BLOCK = "положение блока"
        val CHANNELS_LIST = "список каналов"
        val BLOCK_POSITION = "положение блока"

        val CHANNEL = "канал"
        val ANSW_BLOCK = "блок"
        val ADVERT_HERE = "реклама"
        val BLOCK_EXIST = "есть"
        val BLOCK_NOT_EXIST = "нет"

        val SLOT_NAME = "слот"
        val GOOD_SLOT = "доступен"
        val BAD_SLOT = "недоступен"

        val BAD_CAUSE = "причина"
        val SCTE_35 = "scte-35"
        val SCTE_35_IN_TAG = "in"

        val ORIENTATION = "ориентация"
        val HORIZONTAL = "горизонтальная"
        val VERTICAL = "вертикальная"

        val BLOCK_PALACE = "положение блока"

        val SLOT_BANNER_NAME = "слот баннер"

        val DISABLE_ADS_CKICK = "клик отключение"

        val ANDROID = "android"
        val ATV = "ATV"

        val SHOWN = "показан"

        val TTABC_NAME = "ТТАВС"

        val ADS_NAME = "реклама"

        val ERR_WATCH = "ошибка показа"

        val SKIPP_ADS = "пропущен"

        val CLICK_ADS = "клик сайт"

        val NO_ADS = "нет рекламы"

        val TAG_END = "кончились теги"

        val RECEIVED = "получен"

        val REQUESTER = "запрошен"

        val BLOCKED = "заблокирован"

        val AD_PODS = "adpods"

        val PRE = "пре"
        val POST = "пост"
        val MID35 = "мид35"
        /**
         * The escape is the Latin letter a, so this value is not equal to the same word spelled
         * wholly in Cyrillic.
         */
        val PAUSE = "пауз\u0061"
        val EXIT = "выходФС"
        val START = "старт"

        val CHROMECAST = "chromecast"

        val SUBSCRIPTION = "подписка"
        val TIMEOUT = "таймаут"
        val UNAVAILABLE = "запрещен показ"
        val NO_SPACE = "нет места"
        val ANDROID_TV = "режим тв"
        val NOT_WEB_VIEW = "нет webview"

        val INTERSTITIAL = "межстранич"
        val VIDEO = "видео"
        val BANNER = "баннер"
        val INTERNAL_VIDEO = "internal_video"

        //TVIS metrics
        val TVIS_METRICS = "Показ рекламы TVIS"

        val TVIS_SHOW = "показ"

        val TVIS_EXPAND = "раскрытие"

        val TVIS_ERROR = "ошибка"

        val TVIS_CLICK = "клик"
    }
}
