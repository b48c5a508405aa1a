package app.theme;

/**
 * Another name for {@link ThemeFragment2}, the base of the app's fragments.
 */
public abstract class TabFragment extends ThemeFragment2 {
}
