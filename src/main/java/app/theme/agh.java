package app.theme;

/**
 * The same Action1 under its short name.
 */
public interface agh<T> extends Action1<T> {
}
