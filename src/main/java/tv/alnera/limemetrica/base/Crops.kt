/*
 * Video crop modes: stretch to fill, or fit by height.
 */
package tv.alnera.limemetrica.base

enum class Crops(val value: String) {
    OnFull("растянуть"),
    OnHeight("по высоте")
}
