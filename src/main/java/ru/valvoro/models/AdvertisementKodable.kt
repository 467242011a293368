/*
 * Declares the module-internal Kodable codec object for Advertisement.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable

internal object AdvertisementKodable: IKodable<Advertisement>
