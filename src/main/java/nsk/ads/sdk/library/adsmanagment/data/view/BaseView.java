/*
 * Abstract base that stores a Context, then immediately calls createView so subclasses build their
 * view during construction.
 */
package nsk.ads.sdk.library.adsmanagment.data.view;

import android.content.Context;
import android.view.View;

abstract public class BaseView {
    protected Context context;

    protected abstract void createView();
    public abstract View getView();

    public BaseView(Context ctx) {
        context = ctx;
        // This runs before the subclass's field initializers and constructor body, so createView
        // cannot rely on fields they set.
        createView();
    }
}
