package ru.valvoro.models

/**
 * Kind of a roll an ad point belongs to; RollTypeKodable reads the constant names from the JSON.
 */
enum class RollType { preroll, midroll, pauseroll, postroll, prepauseroll, contentroll }
