/*
 * Stores a VOD controls layout id in the inherited bundle, doing nothing when the bundle is null.
 */
package ru.welsavia.channelone.tv1player.player;

public class PlayerVodFragmentBuilder extends PlayerFragmentBuilder {

    public void addCustomControlsResource(Integer resource) {
        if (bundle != null) {
            bundle.putInt("arg_res_vod_controls", resource);
        }
    }
}
