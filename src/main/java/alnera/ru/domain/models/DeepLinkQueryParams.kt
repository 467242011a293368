/*
 * Constants naming a deep-link query key and its banner source value.
 */
package alnera.ru.domain.models

object DeepLinkQueryParams {
    const val SOURCE_PARAM_KEY = "source"
    const val SOURCE_TYPE_BANNER = "banner"
}
