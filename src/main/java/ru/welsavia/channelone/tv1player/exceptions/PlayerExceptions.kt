package ru.welsavia.channelone.tv1player.exceptions

/** Every url of a queue has been tried. */
class EmptyUrlsQueueException(message: String) : Exception(message)

/** An ad slot was asked for at a position it does not have. */
class WrongAdPositionException(message: String) : Exception(message)

/** The stream can't be played. */
class StreamException(message: String) : Exception(message)
