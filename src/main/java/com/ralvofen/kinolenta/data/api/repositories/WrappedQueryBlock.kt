/*
 * Function object that just runs the wrapped block on each invocation.
 */
package com.ralvofen.kinolenta.data.api.repositories

internal class WrappedQueryBlock(
    private val queryBlock: () -> Unit
) : () -> Unit {
    override fun invoke() {
        queryBlock()
    }
}
