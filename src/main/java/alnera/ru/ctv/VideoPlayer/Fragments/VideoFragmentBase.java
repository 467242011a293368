/*
 * Fragment base for video playback. On attach it gets a VideoViewModel scoped to this fragment,
 * the UrlStreamParams and PresetsRepository from ManualDI, and the profile type from the
 * arguments. Subclasses call getHlsVideo to choose the stream URL: the sound, CDN or common stream
 * for ExoPlayer, or the foreign player URL for Valvoro. getPlayerTypeForStatistic chooses the
 * player type to report for a channel. onAttach must run before isCDNFlag,
 * getPlayerTypeForStatistic or getHlsVideo, because they read viewModel.
 */
package alnera.ru.ctv.VideoPlayer.Fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ExoPlayer;

import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.VideoPlayer.Interfaces.PlayerInterface;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.ctv.VideoPlayer.Utils.UrlStreamParams;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.ProfileType;
import alnera.ru.domain.models.playlist.ChannelData;
import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint(Fragment.class)
public class VideoFragmentBase extends Hilt_VideoFragmentBase {
    protected VideoViewModel viewModel;
    private UrlStreamParams urlStreamParams;
    /**
     * When true and a context is given, getHlsVideo returns the sound stream ahead of the CDN and
     * common streams.
     */
    protected boolean is_sound_mode = false;
    protected PlayerInterface playerInterface;
    protected ProfileType profileType;
    protected PlayerType playerType;

    protected PresetsRepository presetsRepository;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        urlStreamParams = ManualDI.provideUrlStreamParams(context);
        presetsRepository = ManualDI.providePresetsRepository(context);

        // Needs arguments holding a Serializable under "profile_type"; with no arguments,
        // getArguments() returns null and this line throws.
        profileType = (ProfileType) getArguments().getSerializable("profile_type");
    }

    protected boolean isCDNFlag() {
        // Throws if called before onAttach, while viewModel is still null.
        return viewModel.isCDNFlag();
    }

    protected PlayerType getPlayerType() {
        // The base class always returns ExoPlayer, so getHlsVideo only takes the Valvoro branch in
        // a subclass that overrides this.
        return PlayerType.ExoPlayer;
    }

    protected PlayerType getPlayerTypeForStatistic(ChannelData channelData) {
        try {
            // Valvoro is reported only for a Valvoro-owned federal channel that is not muted.
            if (AdsModuleManager.isValvoroOwner(channelData) && AdsModuleManager.isFederalChannel(requireContext(), channelData)
                    && !viewModel.isMuted() ) {
                return PlayerType.ValvoroPlayer;
            } else {
                return PlayerType.ExoPlayer;
            }
        } catch (Exception e) {
            return PlayerType.ExoPlayer;
        }

    }

    protected String getHlsVideo(Context context, ExoPlayer player, ChannelData channelData) {

        // Sets the player's video size before the URL is chosen; this is skipped if onAttach has
        // not run.
        if (urlStreamParams != null) {
            urlStreamParams.setVideoSize(player);
        }

        PlayerType currentPlayerType = getPlayerType();
        if (currentPlayerType == PlayerType.ExoPlayer) {
            // With a null context, sound mode and the CDN are ignored. For example, is_sound_mode
            // true with a null context still returns the common stream.
            if (context != null) {
                if (is_sound_mode) {
                    return channelData.getStream().getSound();
                } else if (isCDNFlag() && channelData.getStream().getCdn() != null) {
                    return channelData.getStream().getCdn();
                } else {
                    return channelData.getStream().getCommon();
                }
            } else {
                return channelData.getStream().getCommon();
            }
        } else if (currentPlayerType == PlayerType.ValvoroPlayer) {
            return channelData.getForeignPlayer().getUrl();
        } else {
            // Any player type other than ExoPlayer or ValvoroPlayer ends here with an
            // IllegalArgumentException.
            throw new IllegalArgumentException("Нет определена логика для этого типа плеера");
        }
    }

    public void setPlayerInterface(PlayerInterface playerInterface) {
        this.playerInterface = playerInterface;
    }
}
