/*
 * Private millisecond constants; 24L makes the day product a long rather than an int.
 */
package alnera.ru.common.utils;

public final class TimeUtilKt {

    private static final int ONE_SECOND_IN_MS = 1000;

    private static final int ONE_HOUR_IN_MS = 60 * 60 * 1000;

    private static final long MS_IN_DAY = ONE_HOUR_IN_MS * 24L;
}
