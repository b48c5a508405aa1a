package app.theme;

/**
 * Implementers get separate callbacks for a theme action and for a reset.
 */
public interface ThemeActionListener {
    void onThemeAction();
    void onThemeReset();
}
