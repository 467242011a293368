/*
 * A plain holder for the playing channel's state: the channel list, current index, CDN, number,
 * name, stream, sound and web URLs and the Channel object itself. Each field has one setter and
 * one getter with no checks, so unset strings stay null and the index stays 0.
 */
package alnera.ru.ctv.Others;

import alnera.ru.datachannels.Channel;
import alnera.ru.datachannels.ChannelList;

public class ChannelData {

    private ChannelList channelList;
    /**
     * Index into channelList; 0 until set, and nothing here checks it against the list size.
     */
    private int currentPosition;
    private String cdn;
    private String number;
    private String nameChannel;
    private String url;
    private String urlSound;
    private String urlWeb;
    /**
     * Stored separately from channelList and currentPosition; nothing here keeps it in step with
     * the entry at that index.
     */
    private Channel currentChannels;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCurrentChannels(Channel currentChannels) {
        this.currentChannels = currentChannels;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public void setChannelList(ChannelList channelList) {
        this.channelList = channelList;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setNameChannel(String nameChannel) {
        this.nameChannel = nameChannel;
    }

    public void setUrlSound(String urlSound) {
        this.urlSound = urlSound;
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ChannelList getChannelList() {
        return channelList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getCdn() {
        return cdn;
    }

    public String getNameChannel() {
        return nameChannel;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlSound() {
        return urlSound;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    public Channel getCurrentChannels() {
        return currentChannels;
    }

    public String getNumber() {
        return number;
    }
}
