/*
 * Collects the distinct subtitle languages from ExoPlayer's mapped track info. It tells the
 * listener whether any exist, and it keeps the user's subtitle choice apart from the
 * picture-in-picture state. Call checkAvailability on each new track info, which fills the list
 * that getLanguagesAsArray returns. switchSubtitles and setPictureInPictureMode each change one
 * flag, and isSubtitlesEnabled combines the two.
 */
package alnera.ru.ctv.VideoPlayer.Players.Subtitles;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the subtitle languages of the current stream (its text tracks) and whether the user wants
 * subtitles. In picture-in-picture subtitles are reported as off.
 */
public class SubtitlesManager {

    /**
     * Optional listener. While it is null, every callback in this class is skipped and only the
     * stored state changes.
     */
    private SubtitlesManagerInterface subtitlesManagerInterface;
    /**
     * Holds distinct language codes in the order they were first found.
     */
    private final List<String> languages = new ArrayList<>();
    private boolean subtitlesEnabled = false;
    private boolean pictureInPictureMode = false;

    public void setSubtitlesManagerInterface(SubtitlesManagerInterface subtitlesManagerInterface) {
        this.subtitlesManagerInterface = subtitlesManagerInterface;
    }

    /**
     * Collects the languages of all text tracks of the stream and reports whether any exist.
     */
    public void checkAvailability(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        // Cleared first so the languages of a previous stream do not carry over. A null
        // mappedTrackInfo leaves the list empty and is reported as unavailable.
        languages.clear();
        if (mappedTrackInfo != null) {
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                if (mappedTrackInfo.getRendererType(rendererIndex) != C.TRACK_TYPE_TEXT) continue;
                TrackGroupArray groups = mappedTrackInfo.getTrackGroups(rendererIndex);
                for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
                    TrackGroup group = groups.get(groupIndex);
                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        Format format = group.getFormat(trackIndex);
                        // Tracks without a language are skipped, and duplicates are dropped. Two
                        // "en" tracks in different groups or renderers give a single "en".
                        if (format.language != null && !languages.contains(format.language)) {
                            languages.add(format.language);
                        }
                    }
                }
            }
        }
        // The listener is told on every call, even when the result is the same as last time.
        if (subtitlesManagerInterface != null) {
            if (languages.isEmpty()) {
                subtitlesManagerInterface.onSubtitlesUnavailable();
            } else {
                subtitlesManagerInterface.onSubtitlesAvailable();
            }
        }
    }

    public String[] getLanguagesAsArray() {
        // Returns a new array, so callers cannot change the stored list through it.
        return languages.toArray(new String[0]);
    }

    public boolean isSubtitlesEnabled() {
        // PiP hides subtitles without touching the stored choice. After
        // setPictureInPictureMode(false), the user's earlier choice applies again.
        return subtitlesEnabled && !pictureInPictureMode;
    }

    public void switchSubtitles(boolean isEnabled) {
        // The flag is set before the callback, so a listener that reads isSubtitlesEnabled sees
        // the new value, unless PiP is on.
        subtitlesEnabled = isEnabled;
        if (subtitlesManagerInterface != null) {
            if (isEnabled) {
                subtitlesManagerInterface.onUserTurnOnSubtitles();
            } else {
                subtitlesManagerInterface.onUserTurnOffSubtitles();
            }
        }
    }

    /**
     * Fires no callback, so the screen has to re-read isSubtitlesEnabled itself.
     */
    public void setPictureInPictureMode(boolean isInPictureInPicture) {
        pictureInPictureMode = isInPictureInPicture;
    }
}
