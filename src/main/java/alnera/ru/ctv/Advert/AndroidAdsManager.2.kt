package alnera.ru.ctv.Advert

/**
 * Tag shared by ad log messages so they can be filtered together.
 */
private const val ADS_LOG_TAG = "ads_app_log"
