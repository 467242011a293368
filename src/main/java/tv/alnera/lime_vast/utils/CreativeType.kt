/*
 * Creative kind; TvisManager passes it to the creative getters and sends its name.
 */
package tv.alnera.lime_vast.utils

enum class CreativeType {
    LINEAR,
    NONLINEAR
}
