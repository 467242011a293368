package alnera.ru.common.domain.utils

/**
 * Not referenced by the Logger methods shown.
 */
private const val LOG_TAG = "common_logger"
