/*
 * Callbacks reporting keyboard actions: key presses, delete and long delete, OK, and hiding.
 */
package tv.alnera.keyboard;

public interface KeyListener {
    void onKeyClicked(String key);
    void onKeyboardHideClicked();
    void onKeyboardHided();
    void onKeyboardOkClicked();
    void onDeleteButtonClicked();
    void onLongDeleteButtonClicked();
}
