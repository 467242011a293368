/*
 * Wraps a single service id in a data class, giving value equality.
 */
package com.ralvofen.kinolenta.domain.models

data class ForeignServiceData(
    val serviceId: Int,
)
