package app.theme;

/**
 * Implementers get separate callbacks for the accept and the ignore button of a theme.
 */
public interface ThemeActionListener {
    void onAccept();
    void onIgnore();
}
