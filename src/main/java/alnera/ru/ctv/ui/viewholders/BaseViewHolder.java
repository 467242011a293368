package alnera.ru.ctv.ui.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list rows: knows the theme and whether it runs on a TV, binds one item and
 * lets go of it when recycled.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected final boolean isWhiteTheme;
    protected final boolean tvMode;

    private final LifecycleRegistry lifecycle;
    /**
     * The row's own lifecycle, resumed for as long as the holder lives, so a row can observe live
     * data before it is attached to the window; rows remove their observers when bound again or
     * unbound.
     */
    private final LifecycleOwner lifecycleOwner = new LifecycleOwner() {
        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    };

    public BaseViewHolder(@NonNull View itemView, boolean isWhiteTheme, boolean tvMode) {
        super(itemView);
        this.isWhiteTheme = isWhiteTheme;
        this.tvMode = tvMode;
        lifecycle = new LifecycleRegistry(lifecycleOwner);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @NonNull
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public abstract void bind(T item);

    public void unbind() {
    }
}
