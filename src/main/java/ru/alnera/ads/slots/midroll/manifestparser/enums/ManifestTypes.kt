/*
 * Lists the manifest formats: HLS, DASH, and UNSUPPORTED.
 */
package ru.alnera.ads.slots.midroll.manifestparser.enums

enum class ManifestTypes {
    HLS_MANIFEST, DASH_MANIFEST, UNSUPPORTED
}
