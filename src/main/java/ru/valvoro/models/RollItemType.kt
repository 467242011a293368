package ru.valvoro.models

/**
 * Kind of a roll item; RollItemTypeKodable reads the constant names as they stand in the JSON.
 */
enum class RollItemType { com, promo, prog }
