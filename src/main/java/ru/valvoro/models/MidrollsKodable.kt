package ru.valvoro.models

import pro.horovodovodo4ka.kodable.core.IKodable

// Reading and writing use the default IKodable implementations
object MidrollsKodable : IKodable<Midrolls>
