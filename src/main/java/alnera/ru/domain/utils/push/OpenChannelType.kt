package alnera.ru.domain.utils.push

/**
 * Only PUSH falls back to the first playlist channel when the requested channel is missing.
 */
enum class OpenChannelType {
    PUSH, // канал открыт по пушу
    LAST_CHANNEL, // открыт последний просмотренный
    NOTHING // ничего не открывать
}
