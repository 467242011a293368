/*
 * Russian label constants: the rate-app name plus sidebar, profile, rate-offer and rating values.
 */
package tv.alnera.limemetrica

object BaseRateAppEventsResources {
    const val rateAppName = "Оценить приложение"
    const val sideBarName = "сайдбар"
    const val profileName = "профиль"
    const val offerRateName = "предложение оценить"
    const val ratingName = "оценка"
}
