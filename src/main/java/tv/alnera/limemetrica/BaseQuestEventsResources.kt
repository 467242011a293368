/*
 * Holds labels for questionnaire events: a status parameter with success and failure words, and a
 * source parameter with values for banner, subscription, push, ads, settings and close.
 */
package tv.alnera.limemetrica

object BaseQuestEventsResources {
    const val questionnaire = "Опрос"
    const val questStatus = "статус"
    const val success = "успешно"
    const val failed = "неуспешно"
    const val questSource = "источник"
    const val sourceBanner = "баннер"
    const val sourceSubscription = "subscription"
    const val close = "закрытие"
    const val sourcePush = "push"
    const val sourceAds = "рекламный блок"
    const val sourceSettings = "настройки"
}
