/*
 * Pairs each error type with a fixed integer code, exposed as errorCode.
 */
package ru.welsavia.channelone.tv1player.player.model

enum class ErrorCodeType(val errorCode: Int) {
    LS(6000),
    API0NW(1000),
    API0DE(1100),
    API1UN(1200),
    API1NW(2000),
    API1DE(2100),
    API1EM(2200),
    API2RE(3000),
    API2PE(3100),
    UN(0),
    PTB(-2)
}
