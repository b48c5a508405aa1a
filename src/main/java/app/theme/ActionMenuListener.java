/*
 * Four callbacks marking the start and end of a menu opening and closing.
 */
package app.theme;

public interface ActionMenuListener {
    void onMenuOpening();

    void onMenuOpened();

    void onMenuClosing();

    void onMenuClosed();
}
