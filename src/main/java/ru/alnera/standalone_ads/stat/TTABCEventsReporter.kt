/*
 * Holds the Russian labels used in ad event reporting and maps an ad show type to its roll label.
 */
package ru.alnera.standalone_ads.stat

import ru.alnera.standalone_ads.enums.AdvertShowType

private const val TAG = "logos_ADS_TTABC"
private const val ttabcName = "ТТАВС"
private const val adsName = "реклама"
private const val android = "android"
private const val androidTv = "ATV"

private const val advertEventNameReceived = "получен"

private const val advertEventNameBadReceived = "нет рекламы"

private const val advertEventNameEndTags = "кончились теги"

private const val completeQuartile = "досмотр 100%"

/**
 * Only PreRoll, Mid35 and PostRoll have labels; every other show type falls to the else branch and
 * gets an empty string rather than an error.
 */
fun getValueFromTTABCEnum(advertShowType: AdvertShowType): String = when (advertShowType) {
    AdvertShowType.PreRoll -> "пре"
    AdvertShowType.Mid35 -> "мид35"
    AdvertShowType.PostRoll -> "пост"
    else -> ""
}
