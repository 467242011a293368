/*
 * Menu callbacks: open another dialog, purchase-dialog dismissal, and sedDevInitialization with a
 * flag.
 */
package alnera.ru.ctv.Menu;

public interface IMenuClass {
    void openAnotherDialog();
    void onPurchaseDialogDismissed();
    void sedDevInitialization(boolean enable);
}
