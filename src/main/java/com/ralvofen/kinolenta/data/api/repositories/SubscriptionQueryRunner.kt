package com.ralvofen.kinolenta.data.api.repositories

/**
 * Runs the subscription query after the possible Google Play connection
 */
internal class SubscriptionQueryRunner(
    private val queryBlock: () -> Unit,
) : () -> Unit {

    /**
     * Runs the wrapped query exactly as given, with no check of the connection state.
     */
    override fun invoke() {
        queryBlock()
    }
}
