/*
 * Collects build-time switches and fixed values for the app: feature flags, subscription product
 * ids, ad timing, store and social links, language lists and default display modes. Most entries
 * are const val, so the compiler copies their values into every place that reads them, and
 * changing one needs those readers rebuilt. Entries typed by enums, classes or lists are plain val
 * instead and are created once when the companion object is first loaded. Nothing here reads or
 * combines the flags; each is a standalone value for other code to check.
 */
package alnera.ru.ctv.ConfigurationApp

import com.ralvofen.kinolenta.di.Domain
import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.common.domain.models.enums.SearchViewPosition
import alnera.ru.common.domain.models.language.LanguageData
import alnera.ru.common.domain.statistic.model.ArchiveDisplayMode
import alnera.ru.ctv.ui.languages.LanguagesList
import alnera.ru.domain.utils.ChannelsDisplayMods

class ConfigurationApp {

    companion object {

        const val splashToast = true
        const val isEpgEnabled = true
        /**
         * Each subscription period has two product ids: these underscore forms and the dotted _h
         * forms below. Nothing here chooses between them.
         */
        const val sku_month = "sku_month"
        const val sku_three_month = "sku_three_month"
        const val sku_half_year = "sku_half_year"
        const val sku_month_h = "sku.month"
        const val sku_three_month_h = "sku.three.month"
        const val sku_half_year_h = "sku.half.year"
        /**
         * Kept as a String rather than a number, so code that needs it as an offset must convert
         * it.
         */
        const val capitalTz = "3"
        const val iosAppStoreLink = "https://itunes.apple.com/ru/app/idAPP_ID"
        const val maxAdLoadingTime = 2
        const val hm = true
        const val inAppUpdatedEnabled = true
        const val regionEnabled = true
        const val appGalleryStoreLink = "https://appgallery.huawei.com/#/app/APP_ID"
        const val isAppGalleryAvailable = true
        const val isRuStoreAvailable = true
        const val isIosAvailable = true
        const val isCastEnable = true
        const val isVerticalGridEnabled = false
        const val replaceStreamUrlParams = true
        const val isNeedSendRum = true
        const val isNeedSendMediaHills = true
        const val isSubtitlesEnabled = true
        const val isTvMode = false
        const val isScreenRotationAllowed = false
        const val isEnableBufferingCircle = true
        const val aboutMyselfSection = true //О себе
        const val allowPremiumShowCase = true
        const val isSocDemEnabled = true
        const val allowDrmScreens = false
        const val valvoroEnabled = true
        const val isNeedSearchChannelByNumber = true
        const val maxUrl = "https://max.ru/"
        const val telegramUrl = "https://t.me/example_channel"

        const val yandexIdentificator = "YANDEX_APP_ID"

        const val splitPlayer = false //Отдельно ли разделяют плеер
        const val isFavouriteTabEnabled = true
        const val gdprEnabled = false
        const val ageRatingEnabled = true


        const val needShowDisableAdsButton = true
        /**
         * 60 * 60 * 24 * 7 = 604800, the number of seconds in a week. Because every operand is a
         * constant, the product is folded at compile time.
         */
        const val showLaunchAdsTimeout = 60 * 60 * 24 * 7 // неделя
        const val isShowLaunchAds = false //Выключить рекламу на старте
        const val isDisplayingAdsDialogEnabled = false
        const val isBannerEnabled = false //Баннерная реклама под сеткой каналов

        const val displayingAdsDialogTimeout = 10
        const val billingAwaitAdsDialogTimeout = 5

        const val isNskAdsEnable = true
        const val isDevModEnable = true //включить чтоб было видно много логов
        const val useCustomHlsParser = false
        const val isCustomChromecastReceiverEnabled = true
        const val disallowNonMarketVersions = false // не позволяет установку версий не из PlayMarket
        const val needCategories = true

        const val isCategoriesEnabled = true
        const val isUnderPlayerCategories = false

        const val isKinolentaEnabled = true
        /**
         * This TV-suffixed flag pairs with the unsuffixed flag above it, and the two hold opposite
         * values. Nothing in this class selects which of the pair applies.
         */
        const val isKinolentaEnabledTV = false
        const val isToolbarEnabled = false
        const val isToolbarFavoriteEnabled = false
        const val isToolbarEnabledTV = false
        const val isPremiumEnabled = true
        const val subscriptionQualityBenefits = true
        const val isMaxButtonEnabled = false

        val kinolentaDomain: Domain = Domain.Lenta

        const val reportMailing = true // рассылка уведомлений
        const val tvNotificationDialogEnable = false
        const val windowInWindodEnabled = true

        const val capitalTimeEnabled = true //Режим отображения Столичного времени

        const val copyrightTab = false

        /**
         * arrayListOf gives a mutable list that every reader shares, so adding or removing an
         * entry at runtime changes it for all of them.
         */
        val languages = arrayListOf(LanguagesList.RUSSIAN, LanguagesList.ENGLISH)
        val similarLanguages = LanguagesList.LOOKS_LIKE_RUSSIAN

        const val isRtlSupported = false//Поддержка Right-to-left locale


        const val isForceEnableLocationTracking = false //Всегда включать трекинг по локации

        /**
         * searchViewPosition and searchViewPositionTV are separate values that are both SIDEBAR,
         * so changing one leaves the other as it is.
         */
        val searchViewPosition = SearchViewPosition.SIDEBAR
        const val isTelegramButtonEnabled = true //Кнопка телеграма
        val searchViewPositionTV = SearchViewPosition.SIDEBAR
        const val emergencyMode = true
        const val isAllowDialogLocationPermission = true // Показывать диалоговое окно разрешения трекинга геолокации

        val DISPLAY_FAVOURITES_MODE = DisplayFavouritesMode.FILTER
        val DEFAULT_CHANNEL_DISPLAY_MODE = ChannelsDisplayMods.LINE
        const val CHANGE_CHANNEL_DISPLAY_MODE = true
        const val CHANGE_CHANNEL_DISPLAY_MODE_IN_SETTINGS = true

        val FULL_ARCHIVE_INDICATOR_DISPLAY_MODE = ArchiveDisplayMode.SHORT
        val mergeValvoroMode = MergeValvoroMode.MERGED

        const val SHOW_FAVS_IN_PLAYLIST = false //включить/выключить отображение каналов в плейлисте

        const val isKidsModeEnabled = false

        const val englishDebug = false
    }
}
