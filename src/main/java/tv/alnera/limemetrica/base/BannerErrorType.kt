/*
 * Banner failure stages, loading or displaying, each with a fixed string value.
 */
package tv.alnera.limemetrica.base

enum class BannerErrorType(val value: String) {
    LoadingError("load failed"),
    DisplayingError("display failed")
}
