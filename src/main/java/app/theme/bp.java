package app.theme;

/**
 * The event bus under its short name: {@code bp.d()} is the default bus, {@code b(event)} posts.
 */
public final class bp {
    private static final bp INSTANCE = new bp();

    private bp() {
    }

    public static bp d() {
        return INSTANCE;
    }

    public void b(Object event) {
        EventBus.getDefault().post(event);
    }
}
