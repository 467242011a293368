/*
 * Keeps the time-window predicate as one SQL fragment. Rows with no start or end, or with equal
 * ones, always pass; otherwise currentTime must lie inside the window, which wraps when start
 * exceeds end.
 */
@file:JvmName("AdsDaoKt")

package ru.alnera.ads.api.data.database.dao.ads

private const val TIME_FILTER =
    """(
        ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
        OR ads_entity.start_time = ads_entity.end_time
        OR (
            ads_entity.start_time <= ads_entity.end_time
            AND :currentTime >= ads_entity.start_time
            AND :currentTime <= ads_entity.end_time
        )
        OR (
            ads_entity.start_time > ads_entity.end_time
            AND (:currentTime >= ads_entity.start_time OR :currentTime <= ads_entity.end_time)
        )
    )"""
