package ru.valvoro.ctc_android_adsdk.mraid

import ru.valvoro.interfaces.adstate.AdMeta

/**
 * Метаданные MRAID-рекламы
 */
class MraidMeta : AdMeta
