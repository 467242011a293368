/*
 * Row holder for the kids channel strip that shows the channel icon and name, plus the current
 * programme's title and preview image. Binding sets the static parts and clears the old preview.
 * observeEpg gets an EPG flow from the VideoViewModel, initialises it and observes its LiveData
 * forever with this holder as the observer, so onChanged fills in the title and preview.
 * observeForever has no lifecycle, so the observer stays registered until unBindHolder removes it.
 */
package alnera.ru.ctv.Adapters.IconAdapters.Kids;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.CompositeDisposable;

import alnera.ru.ctv.Adapters.IconAdapters.Parent.BaseHolder;
import alnera.ru.ctv.Others.GlideManager;
import alnera.ru.ctv.R;
import alnera.ru.ctv.ViewModels.VideoViewModel;
import alnera.ru.domain.epg.EpgUseCase;
import alnera.ru.domain.models.epg.CurrentEpg;
import alnera.ru.domain.models.epg.EpgData;
import alnera.ru.domain.models.epg.EpgState;
import alnera.ru.domain.models.playlist.ChannelData;

public class KidsHolder extends BaseHolder implements Observer<CurrentEpg> {

    public ImageView imageView_preview;
    public TextView textView_programName, textView_channelName;
    private EpgUseCase.EpgFlow epgFlow = null;
    private CompositeDisposable epgFlowDisposable = new CompositeDisposable();

    public KidsHolder(VideoViewModel videoViewModel, View view) {
        super(videoViewModel, view);

        imageView_preview = view.findViewById(R.id.imageView_preview);
        imageView_preview.setDrawingCacheEnabled(false);
        textView_programName = view.findViewById(R.id.textView_programName);
        textView_channelName = view.findViewById(R.id.textView_channelName);
    }

    protected void onBindHolder(Context context, ChannelData channelData) {

        // A channel without an image shows the fallback drawable.
        Glide.with(context)
                .load(channelData.getImage() != null ? channelData.getImage() : R.drawable.update_icon)
                .into(channelIcon);

        // Clears the old preview so a recycled row does not show the previous channel's picture
        // until the EPG arrives.
        Glide.with(imageView_preview)
                .clear(imageView_preview);

        textView_channelName.setText(channelData.getRuName());
    }

    protected void unBindHolder() {
        removeObserveEpg();
        if (epgFlow != null) {
            epgFlow.get().removeObserver(this);
        }
    }

    public void observeEpg(ChannelData channelData) {
        // Destroys any previous flow before creating the one for this channel.
        removeObserveEpg();
        createObserver(channelData);
    }

    private void createObserver(ChannelData channelData) {
        epgFlowDisposable.clear();
        epgFlow = videoViewModel.getEpgFlow(channelData);
        // The flow is initialised before its LiveData is observed.
        epgFlow.init();

        epgFlow.get().observeForever(this);
    }

    protected void updateEpg() {
        if (epgFlow != null) {
            epgFlow.update();
        }
    }

    private void removeObserveEpg() {
        if (epgFlow != null) {
            epgFlow.destroy();
        }
    }

    @Override
    public void onChanged(CurrentEpg currentEpg) {
        // The title and preview are shown only when the state is LOADED and there is a current
        // programme; any other state clears the title and shows the default preview.
        if (currentEpg.getCurrentEpg() != null && currentEpg.getState() == EpgState.LOADED) {
            EpgData currentProgram = currentEpg.getCurrentEpg();
            textView_programName.setText(currentProgram.getTitle());

            if (currentProgram.getEpgPreview() != null) {
                try {
                    // The preview URL is switched from http to https, and a load error falls back
                    // to the default image; exceptions thrown while starting the load are printed
                    // and otherwise ignored.
                    Glide.with(imageView_preview.getContext())
                            .load(GlideManager.getGlideUrl(imageView_preview.getContext().getApplicationContext(), currentProgram.getEpgPreview().replace("http://", "https://")))
                            .error(R.drawable.preview_default)
                            .into(imageView_preview);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                loadDefaultPreview();
            }
        } else {
            textView_programName.setText("");
            loadDefaultPreview();
        }
    }

    private void loadDefaultPreview() {
        try {
            Glide.with(imageView_preview.getContext())
                    .load(R.drawable.preview_default)
                    .into(imageView_preview);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
