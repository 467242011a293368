package tv.alnera.limemetrica.base

interface BaseBannerEvents {
    fun bannerShowed(bannerType: BannerType, bannerId: String, contentId: Long? = null)

    fun bannerShowed(
        bannerType: BannerType,
        bannerId: String,
        showPlace: BannerPlace,
        closeReason: BannerCloseReason,
        viewedBannerSeconds: String,
        sizeFormat: BannerSizeFormat,
        screenFormat: BannerScreenFormat,
        contentId: Long? = null
    )

    /**
     * The default does nothing, so implementers may skip error reporting.
     */
    fun bannerError(bannerType: BannerType, bannerId: String, showPlace: BannerPlace, errorType: BannerErrorType, contentId: Long? = null) = Unit
}

/**
 * The key a banner's statistics are kept under: type and id, and the content id when there is one.
 */
fun bannerStatKey(bannerType: BannerType, bannerId: String, contentId: Long?): String =
    joinLevels(bannerType.value, bannerId, contentId?.toString())
