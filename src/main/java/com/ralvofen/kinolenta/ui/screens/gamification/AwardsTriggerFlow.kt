/*
 * Emits exactly one Unit to the collector it is given, then returns.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import kotlinx.coroutines.flow.FlowCollector

internal class AwardsTriggerFlow(
) : suspend (FlowCollector<Unit>) -> Unit {
	override suspend fun invoke(
		collector: FlowCollector<Unit>,
	) {
		collector.emit(Unit)
	}
}
