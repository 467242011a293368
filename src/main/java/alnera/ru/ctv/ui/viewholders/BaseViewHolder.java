package alnera.ru.ctv.ui.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list rows: knows the theme and whether it runs on a TV, binds one item and
 * lets go of it when recycled.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected final boolean isWhiteTheme;
    protected final boolean tvMode;

    public BaseViewHolder(@NonNull View itemView, boolean isWhiteTheme, boolean tvMode) {
        super(itemView);
        this.isWhiteTheme = isWhiteTheme;
        this.tvMode = tvMode;
    }

    public abstract void bind(T item);

    public void unbind() {
    }
}
