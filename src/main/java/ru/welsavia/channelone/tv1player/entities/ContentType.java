/*
 * Three constants classifying content; the enum holds no data or behaviour.
 */
package ru.welsavia.channelone.tv1player.entities;

public enum ContentType {

    CHANNEL_VIDEO,
    VOD_VIDEO,
    LIVE;


}
