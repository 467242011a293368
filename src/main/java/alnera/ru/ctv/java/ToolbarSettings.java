/*
 * BaseToolbar subclass that adds nothing and passes every constructor argument straight through.
 */
package alnera.ru.ctv.java;

import android.view.View;

import alnera.ru.ctv.Others.BaseToolbar;

public class ToolbarSettings extends BaseToolbar {

    public ToolbarSettings(View view, boolean tvMode, ToolbarInterface toolbarInterface) {
        super(view, tvMode, toolbarInterface);
    }
}
