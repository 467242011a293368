/*
 * Declares the module-internal Kodable codec object for AdvPoint.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable

internal object AdvPointKodable: IKodable<AdvPoint>
