/*
 * Maps each method to the matching standard Dispatchers value. main needs the Android main
 * dispatcher to be available.
 */
package com.dorsaren.core.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class SchedulersProviderImpl: SchedulersProvider {
	override fun io() : CoroutineDispatcher {
		return Dispatchers.IO
	}

	override fun default() : CoroutineDispatcher {
		return Dispatchers.Default
	}

	override fun main() : CoroutineDispatcher {
		return Dispatchers.Main
	}
}
