/*
 * Declares the module-internal Kodable codec object for AdfoxParams.
 */
package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable

internal object AdfoxParamsKodable: IKodable<AdfoxParams>
