package alnera.ru.common.data.repositories.playlist.sources.local

import alnera.ru.common.data.database.entities.playlist.DemoChannelEntity
import alnera.ru.common.domain.utils.TimeUtil

internal class ValidateDemoChannelFunction {

    // Keeps the demo channel only while its access period has not ended yet
    suspend operator fun invoke(demoChannel: DemoChannelEntity?, time: Long): DemoChannelEntity? {
        // Strict comparison, so a channel whose end time equals the current time is already
        // dropped.
        return if (demoChannel != null && TimeUtil.getCurrentTime(time) < demoChannel.accessTimeEnd) {
            demoChannel
        } else {
            null
        }
    }
}
