package app.theme;

import java.util.List;

/**
 * RxJava 1's exception helpers that the app calls.
 */
public final class Exceptions {

    private Exceptions() {
    }

    /**
     * Throws nothing for a null or empty list, the one error itself for a single entry, and a
     * CompositeException for several.
     */
    public static void throwIfAny(List<? extends Throwable> exceptions) {
        rx.exceptions.Exceptions.throwIfAny(exceptions);
    }
}
