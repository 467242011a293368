package ru.welsavia.channelone.tv1player.player

/**
 * The player side of geo restrictions: RestrictionsResolver switches it between the main video
 * and the replacement stream.
 */
interface RestrictionsListener {
    fun getPlayerState(): VideoPlayer.State
    /**
     * Both switches come from the resolver, not from the host.
     */
    fun startRestriction()
    fun startMainVideo()
}

/**
 * Watches the restriction schedule for the player.
 */
interface RestrictionResolverApi {
    fun setStreamTimeStamp(currentTimestamp: Long)
    fun startObserveRestrictions()
    fun stopObserveRestrictions()
}
