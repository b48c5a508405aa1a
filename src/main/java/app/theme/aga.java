package app.theme;

/**
 * The same Subscription under its short name.
 */
public interface aga extends Subscription {
}
