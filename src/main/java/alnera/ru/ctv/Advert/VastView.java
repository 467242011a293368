/*
 * Builds a full-size black FrameLayout that starts invisible, to host the VAST ad UI. It is
 * clickable and focusable, but its children are not, so focus and clicks stay on the container.
 * Callers attach it through getVastUiContainer and make it visible themselves.
 */
package alnera.ru.ctv.Advert;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VastView {
    private FrameLayout vastUiContainer;

    public VastView(Context context) {
        createVastContainer(context);
    }

    private void createVastContainer(Context context) {
        vastUiContainer = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        vastUiContainer.setLayoutParams(params);
        // The container takes focus itself because descendant focus is blocked below, so D-pad
        // input lands on it and not on the ad views inside.
        vastUiContainer.setClickable(true);
        vastUiContainer.setFocusable(true);
        vastUiContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        vastUiContainer.setBackgroundColor(Color.BLACK);
        // Starts hidden, so it takes no space until made visible.
        vastUiContainer.setVisibility(View.INVISIBLE);
    }

    public FrameLayout getVastUiContainer() {
        return vastUiContainer;
    }
}
