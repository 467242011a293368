/*
 * Top-level Russian label constants shared across the package: parameter names such as source,
 * profile, quality, theme, age, gender and region, together with the values each one may take.
 * Several values repeat under different names, so comparing by value cannot tell those names
 * apart. Because each string is const, it is inlined into its users.
 */
package tv.alnera.limemetrica

const val actionName = "Action"
const val sourceName = "источник"
const val channelSourceName = "канал"
const val bannerSourceName = "баннер"
const val platformName = "платформа"
const val installed = "установлен"
const val notInstalled = "не установлен"
/**
 * Same name and value as BaseRateAppEventsResources.profileName.
 */
const val profileName = "профиль"
const val baseProfileName = "основной"
const val kidsProfileName = "детский"
const val adultProfileName = "взрослый"
const val pinCodeName = "пин-код"
const val autoQuality = "авто"
const val highQuality = "высокое"
const val lowQuality = "низкое"
const val yesEventName = "да"
const val noEventName = "нет"
/**
 * offEventName, shutdown and disableEventName all equal выкл, and onEventName, included and
 * enableEventName all equal вкл, so a receiver of these strings sees no difference between them.
 */
const val offEventName = "выкл"
const val onEventName = "вкл"
const val shutdown = "выкл"
const val timeEventName = "время"
const val localTime = "местное"
const val moscowTime = "московское"
const val darkTheme = "темная"
const val lightTheme = "светлая"
const val systemTheme = "системная"
const val adsName = "реклама"
const val qualityEventName = "качество"
const val themeEventName = "тема"
const val subtitlesEventName = "субтитры"
const val skippedBackName = "назад"
const val modePlayerArchive = "архив"
const val modePlayerOnline = "онлайн"
const val modePlayerDemo = "демо"
const val pauseEventName = "пауза"
/**
 * Age buckets are fixed text labels with no numeric bounds stored, so turning an age into a bucket
 * needs separate logic.
 */
const val userAgeEventName = "возраст"
const val userAgeEventValueTo18 = "до 18"
const val userAgeEventValueFrom18To24 = "от 18 до 24"
const val userAgeEventValueFrom25To34 = "от 25 до 34"
const val userAgeEventValueFrom35To44 = "от 35 до 44"
const val userAgeEventValueFrom45To54 = "от 45 до 54"
const val userAgeEventValueFrom55To64 = "от 55 до 64"
const val userAgeEventValueFrom65 = "65 и старше"

const val userGenderEventName = "пол"
const val userGenderEventValueFemale = "женский"
const val userGenderEventValueMale = "мужской"
const val regionEventName = "регион"
const val goLiveEventName = "к эфиру"
const val epgListName = "список передач"
const val pip = "pip"
const val included = "вкл"
const val orientationName = "ориентация"
const val orientationLandscapeName = "горизонтальная"
const val orientationPortraitName = "вертикальная"
const val onlySoundEventName = "только звук"
const val causeName = "причина"
const val enableEventName = "вкл"
const val disableEventName = "выкл"
const val actionAboutName = "about"
const val actionVersionName = "version"
const val gotMuteName = "получен mute"
const val droppedMuteName = "сброшен mute"
const val disableMuteName = "disable mute"
const val activeMuteName = "активен mute"
const val disableAdsStatistics = "отключить рекламу"
const val channelPackagesStatistics = "пакет каналов"
const val vodPackagesStatistics = "пакет кино"
const val purchaseEventName = "подписка"
const val mediascopeName = "медиаскоп"
/**
 * Same name as BaseVodEventsResources.pushName but different text; unqualified uses in this
 * package resolve to this Cyrillic one.
 */
const val pushName = "пуш"
/**
 * Same text as modePlayerDemo.
 */
const val demo = "демо"
const val loginByPinCode = "вход по пин-коду"
const val setPinCode = "установка пин-кода"
/**
 * Equal in value to notInstalled.
 */
const val notSelectedEventName = "не установлен"
const val favoritesEventName = "избранные"
const val swipeSoundEventName = "свайп громкость"
const val swipeBrightnessEventName = "свайп яркость"
const val openEventName = "открыть"
