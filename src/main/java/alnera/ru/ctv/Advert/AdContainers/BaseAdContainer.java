/*
 * Abstract holder for an inflated ad layout: the constructor calls the subclass's inflateAdView,
 * which must fill adLayout, and subclasses also supply clearMemory.
 */
package alnera.ru.ctv.Advert.AdContainers;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class BaseAdContainer {
    protected RelativeLayout adLayout;

    /**
     * inflateAdView runs before the subclass constructor body, so it must not depend on state that
     * constructor sets up.
     */
    public BaseAdContainer(LayoutInflater inflater, int resource_id) {
        inflateAdView(inflater, resource_id);
    }

    protected abstract void inflateAdView(LayoutInflater inflater, int resource_id);
    public abstract void clearMemory();
    public RelativeLayout getAdLayout() {
        return adLayout;
    }
}
