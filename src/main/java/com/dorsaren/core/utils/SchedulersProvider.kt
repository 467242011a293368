/*
 * Supplies coroutine dispatchers through an interface, so classes like WebSocketFacade receive
 * them injected and they can be replaced.
 */
package com.dorsaren.core.utils

import kotlinx.coroutines.CoroutineDispatcher

interface SchedulersProvider {
	fun io(): CoroutineDispatcher
	fun default(): CoroutineDispatcher
	fun main(): CoroutineDispatcher
}
