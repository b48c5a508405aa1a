package app.theme;

/**
 * Another name for {@link EventBus}.
 */
public final class RxBus {

    private RxBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
