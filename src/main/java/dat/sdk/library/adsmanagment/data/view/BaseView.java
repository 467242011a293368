package dat.sdk.library.adsmanagment.data.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class BaseView {
    protected Context context;

    /**
     * Standard constructor, builds the view right away.
     *
     * @param context Context
     */
    public BaseView(@NonNull Context context) {
        // Subclasses must not rely on their own field initializers inside createView, since it
        // runs from this constructor before they are assigned.
        this.context = context;
        createView();
    }

    /**
     * Inflate/build this view
     */
    protected abstract void createView();

    /**
     * Return view
     *
     * @return View
     */
    public abstract View getView();

}
