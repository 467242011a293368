/*
 * Holds one process-wide session UUID, created at initialization, replaced by generateSessionId
 * and read by getSessionId.
 */
package com.ralvofen.kinolenta.domain.utils

import java.util.UUID

object SessionId {
    private var sessionId: UUID = generateSessionId()

    fun generateSessionId(): UUID {
        sessionId = UUID.randomUUID()

        return sessionId
    }

    fun getSessionId(): UUID {
        return sessionId
    }
}
