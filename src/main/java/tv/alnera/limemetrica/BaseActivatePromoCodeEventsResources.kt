/*
 * Holds fixed Russian-language labels for promo-code activation events: two event names, one for
 * regular codes and one for partner codes, followed by parameter keys and the values each key can
 * take.
 */
package tv.alnera.limemetrica

object BaseActivatePromoCodeEventsResources {

    const val mainKey = "Активация промокода"
    const val mainPartnerPromoKey = "Активация партнерского промокода"
    const val promoCodeName = "промокод"
    const val authName = "авторизация"
    const val authorizedName = "авторизован"
    const val notAuthorizedName = "не авторизован"
    const val result = "результат"
    const val resultFailure = "не успешно"
    const val resultSuccess = "успешно"
    const val resultSuccessNew = "успеx"
    const val authYesName = "есть"
    const val authNoName = "нет"
    const val unknownCode = "отсутствует"
    /**
     * Key for the authorization action; its values are the login and registration labels that
     * follow.
     */
    const val authActionName = "действие"
    const val authActionLoginName = "вход"
    const val authActionRegisterName = "регистрация"
}
