/*
 * Declares one profile-reporting method whose parameters all default to null. A caller passes only
 * the settings it wants to report, usually by name.
 */
package tv.alnera.limemetrica.base

import tv.alnera.limemetrica.common.MetricaEnums

interface BaseProfileEvents {

    val platform: String

    /**
     * Null here stands for an argument that was not given. An implementation cannot tell an
     * omitted argument from an explicit null, because both arrive as null.
     */
    @Suppress("LongParameterList")
    fun sendProfileEvent(
        userRegion: String? = null,
        userTimeZone: String? = null,
        quality: MetricaEnums.Quality? = null,
        purchase: List<String>? = null,
        isMoscowTime: Boolean? = null,
        theme: MetricaEnums.MetricaTheme? = null,
        isSaveTraffic: Boolean? = null,
        isVpnActive: Boolean? = null,
        isAllowLocation: Boolean? = null,
        isAuthorized: Boolean? = null,
        isShowClosedChannel: Boolean? = null,
        isHideChannels: Boolean? = null,
        channelDisplay: ChannelDisplay? = null,
        saveVideoQuality: Boolean? = null,
        language: String? = null,
        isPushAllow: Boolean? = null,
        email: Boolean? = null,
        profile: MetricaEnums.Profile? = null,
        pincode: MetricaEnums.PinCode? = null,
        showNewDesign: Boolean? = null,
        loginByPINCode: MetricaEnums.LoginByPINCode? = null,
    )
}
