package ru.valvoro.models

/**
 * Values substituted into ad URLs, by key (see PointedRoll.preparedUrls).
 */
class Placeholder(val map: Map<String, String>)
