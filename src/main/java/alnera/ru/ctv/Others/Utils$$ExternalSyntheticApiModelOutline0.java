/*
 * Writes the given display-cutout mode into the layoutInDisplayCutoutMode field of a window's
 * layout parameters and changes nothing else.
 */
package alnera.ru.ctv.Others;

import android.view.WindowManager;

public final class Utils$$ExternalSyntheticApiModelOutline0 {

    public static void m(WindowManager.LayoutParams lp, int mode) {
            lp.layoutInDisplayCutoutMode = mode;
    }
}
