/*
 * Checks which rolls the ad host opens by reading the slot reports it logs under the ads_statistic
 * tag. Every roll goes through one helper. The helper notes how many log lines already exist,
 * drives the host until a new slot line appears, and returns that line. All checks run in order on
 * one host. The subscription is switched on last because it changes every roll opened after it.
 */
package ru.alnera.ads

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent

/**
 * Pause, post and exit rolls open only where the config and the slot allow them: the
 * stand-in's config turns post and exit rolls off and pause rolls on, kids content never gets a
 * pause roll, and a subscriber gets no roll at all.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RollAvailabilityTest : WithAdsTestHost() {

    /** Opens the roll and returns the slot report it made: "доступен" or "недоступен" and why. */
    private fun open(roll: TypeSlotEvent, waitMs: Long = 5_000): String {
        // Only lines written after this count belong to this roll, because the tag still holds the
        // reports of every roll opened earlier in the test.
        val before = ShadowLog.getLogsForTag("ads_statistic").size
        host.ad.openRollEvent(roll, channelId = 101, channelTz = 3, channelName = "Первый", channelAddress = "")
        // Drives the host until a new line holding "слот=" appears or waitMs runs out. The wait's
        // result is not checked here, so a timeout shows up only as a missing report.
        host.idleUntil(waitMs) { ShadowLog.getLogsForTag("ads_statistic").drop(before).any { "слот=" in it.msg } }
        // Returns the first new slot line, or nothing when no slot line came within the wait. The
        // subscriber check below relies on that.
        return ShadowLog.getLogsForTag("ads_statistic").drop(before).map { it.msg }.firstOrNull { "слот=" in it }.orEmpty()
    }

    @Test
    fun rollsFollowTheConfigTheSlotAndTheSubscription() {
        val post = open(TypeSlotEvent.PostRoll(PropertySlotEvent.DEFAULT_SLOT))
        assertTrue(post, "недоступен" in post && "положение блока=пост" in post && "причина=запрещен показ" in post)

        val exit = open(TypeSlotEvent.ExitRoll(PropertySlotEvent.DEFAULT_SLOT))
        assertTrue(exit, "недоступен" in exit && "положение блока=выходФС" in exit)

        val kidsPause = open(TypeSlotEvent.PauseRoll(PropertySlotEvent.KIDS_SLOT))
        assertTrue(kidsPause, "недоступен" in kidsPause && "причина=запрещен показ" in kidsPause)

        val pause = open(TypeSlotEvent.PauseRoll(PropertySlotEvent.DEFAULT_SLOT))
        assertTrue(pause, "доступен" in pause && "недоступен" !in pause)
        // Closes the pause roll opened just above, so the subscriber case starts with no pause
        // roll open.
        host.ad.closePauseRoll(false)

        // A subscriber's roll is closed at once and reports nothing.
        host.ad.setSubscription(true)
        // Counts the closings seen so far, so only a closing caused by the next opening makes the
        // later check pass. The 1 000 ms wait keeps the expected missing report from taking the
        // default 5 000 ms.
        val closed = host.events.count { it is StandaloneEvent.SlotHasClosed }
        assertEquals("", open(TypeSlotEvent.PauseRoll(PropertySlotEvent.DEFAULT_SLOT), waitMs = 1_000))
        assertTrue(host.idleUntil(2_000) { host.events.count { it is StandaloneEvent.SlotHasClosed } > closed })
    }
}
