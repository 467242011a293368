/*
 * Immutable data class that pairs an integer id with an integer index.
 */
package alnera.ru.domain.models.config

public data class PopularChannelsData(
  public val id: Int,
  public val index: Int,
)
