package alnera.ru.common.domain.statistic

/**
 * Statistics sink; most calls report a domain, a success flag and an error string.
 */
interface Reporter {
    fun sendLoadInfo(domain: String, isSuccess: Boolean, error: String)
    fun sendLoadDemoChannel(domain: String, isSuccess: Boolean, error: String)
    fun sendLoadPlaylist(domain: String, isSuccess: Boolean, error: String)
    fun sendLoadConfig(domain: String, isSuccess: Boolean, error: String)
    fun sendConnectEpg(domain: String, isSuccess: Boolean, error: String)
    fun sendLoadFavouriteChannels(domain: String, isSuccess: Boolean, error: String)
    fun sendLoadChannelById(domain: String, isSuccess: Boolean, error: String)
    fun sendRequestRating(domain: String, isSuccess: Boolean, error: String)
    fun sendRequestFeedback(domain: String, isSuccess: Boolean, error: String)

    /**
     * Here error is nullable and defaults to null, unlike the load reports, which always take a
     * string.
     */
    fun sendAuthState(source:String, isSuccess:Boolean, error:String? = null)

    /**
     * packId and packName are optional; promoCode, error and isLogged must always be given.
     */
    fun sendFailedActivatePromoCode(
        promoCode: String,
        packId: String? = null,
        packName: String? = null,
        error: String,
        isLogged: Boolean
    )
    fun sendLoadSubsPack(domain: String, isSuccess: Boolean, error: String)

}
