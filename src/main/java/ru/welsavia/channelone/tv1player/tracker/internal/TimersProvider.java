package ru.welsavia.channelone.tv1player.tracker.internal;

import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerCountsContainer;

/**
 * Gives the counted player times for a tracking event.
 */
interface TimersProvider {
    /** The counts so far; the counters start again from zero. */
    TimerCountsContainer getCurrentPlayerTimersAndClear();
}
