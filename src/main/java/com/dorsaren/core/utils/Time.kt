/*
 * Wall-clock milliseconds since the epoch, behind an instance so the time source can be injected.
 */
package com.dorsaren.core.utils

class Time {
	fun now() : Long {
		return System.currentTimeMillis()
	}
}
