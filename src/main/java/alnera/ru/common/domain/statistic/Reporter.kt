/*
 * Declares statistics reporting. Most methods take a domain, a success flag and a nullable error,
 * so the outcome of each kind of load or request is reported through its own call.
 */
package alnera.ru.common.domain.statistic

interface Reporter {
    fun sendLoadInfo(mainDomain: String, success: Boolean, error: String?)
    fun sendLoadDemoChannel(mainDomain: String, success: Boolean, error: String?)
    fun sendLoadPlaylist(mainDomain: String, success: Boolean, error: String?)
    fun sendLoadConfig(mainDomain: String, success: Boolean, error: String?)
    fun sendConnectEpg(mainDomain: String, success: Boolean, error: String?)
    fun sendLoadFavouriteChannels(mainDomain: String, success: Boolean, error: String?)
    fun sendLoadChannelById(mainDomain: String, success: Boolean, error: String?)
    fun sendRequestRating(mainDomain: String, success: Boolean, error: String?)
    fun sendRequestFeedback(mainDomain: String, success: Boolean, error: String?)

    /**
     * message defaults to null, so callers may omit it.
     */
    fun sendAuthState(logType: String, success: Boolean, message: String? = null)

    /**
     * Differs from the others: error is required, the pack fields default to null, and the
     * logged-in state is passed explicitly.
     */
    fun sendFailedActivatePromoCode(
        promoCode: String,
        packId: String? = null,
        packName: String? = null,
        error: String,
        isLogged: Boolean
    )
    fun sendLoadSubsPack(mainDomain: String, success: Boolean, error: String?)

}
