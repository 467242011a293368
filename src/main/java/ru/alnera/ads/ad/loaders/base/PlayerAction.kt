/*
 * Enumerates player lifecycle actions, from preparing through start, pause, resume and destroy.
 */
package ru.alnera.ads.ad.loaders.base

enum class PlayerAction {
    RESUME,
    START,
    PREPARE,
    PREPARING,
    PAUSE,
    DESTROY
}
