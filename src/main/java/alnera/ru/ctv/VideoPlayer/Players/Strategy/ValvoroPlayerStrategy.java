/*
 * Valvoro implementation of IPlayerStrategy whose methods all do nothing. The only value it
 * returns is false from getPlayWhenReady, whatever was passed to setPlayWhenReady.
 */
package alnera.ru.ctv.VideoPlayer.Players.Strategy;

import android.content.Context;

import com.google.android.exoplayer2.Player;

import alnera.ru.ctv.VideoPlayer.Interfaces.IPlayerStrategy;
import alnera.ru.domain.ProfileType;

public class ValvoroPlayerStrategy implements IPlayerStrategy {

    @Override
    public void init(Context context, String url, int is_drm, ProfileType profileType) {}

    @Override
    public void release() {}

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {}

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public void addListener(Player.Listener listener) {}
}
