package tv.alnera.limemetrica.base

/**
 * Events for signing in on a TV: the chosen method after success, or a code input error.
 */
interface AuthorizationOnTv {

    /**
     * @param authorizationStatus - берется из AuthorizationStatus
     */
    fun authorizeAfter(authorizationStatus: AuthorizationStatus)
    fun inputCodeError(error: String)
}
