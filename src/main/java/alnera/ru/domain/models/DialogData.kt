package alnera.ru.domain.models

/**
 * One step of the onboarding (OnboardingUseCase): the dialog MainActivity shows next, or None.
 */
sealed class DialogData {
    /**
     * Each onboarding use case returns this when its own dialog does not apply.
     */
    object None : DialogData()

    object Info : DialogData()

    object Gdpr : DialogData()

    object Geo : DialogData()

    object Push : DialogData()

    object Toast : DialogData()

    /**
     * Carries the regions to offer, so the dialog needs no load of its own.
     */
    data class Region(val userRegionData: UserRegionData) : DialogData()

    /**
     * A VPN is on; a blocking one closes the app's content until the VPN is off.
     */
    data class Vpn(val isBlocking: Boolean) : DialogData()
}
