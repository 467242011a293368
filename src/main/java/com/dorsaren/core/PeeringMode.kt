/*
 * Four peering modes, from OFF through DOWNLOAD and UPLOAD to FULL.
 */
package com.dorsaren.core

enum class PeeringMode {
    OFF,
    DOWNLOAD,
    UPLOAD,
    FULL
}
