/*
 * Sealed, so when expressions over its implementations can be exhaustive.
 */
package alnera.ru.common.domain.models.billing

sealed interface TopSubsLoadData
