/*
 * Declares the three hooks a listener receives for a non-null controlled dialog: when it is shown,
 * proceeded and closed.
 */
package alnera.ru.common.navigation;

import dialog.manager.ControlledDialog;

import org.jetbrains.annotations.NotNull;

public interface DialogCallback {
    void onShow(@NotNull ControlledDialog<?> dialog);

    void onProceed(@NotNull ControlledDialog<?> dialog);

    void onClose(@NotNull ControlledDialog<?> dialog);
}
