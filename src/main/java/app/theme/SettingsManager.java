package app.theme;

/**
 * The app-wide settings holder provided by ApplicationModule; the settings themselves live in
 * {@link PrefsStore}.
 */
public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }
}
