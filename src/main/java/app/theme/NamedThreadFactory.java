/*
 * Creates threads for executors, with a name taken from a format string and a daemon flag. The
 * Builder collects both settings, and each factory keeps its own counter.
 */
package app.theme;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes threads named from a format with one %d (a running count from 0).
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final String nameFormat;
    private final boolean daemon;
    /**
     * AtomicLong means threads created from several threads at once still get distinct numbers.
     */
    private final AtomicLong count = new AtomicLong(0);

    private NamedThreadFactory(Builder builder) {
        this.nameFormat = builder.nameFormat;
        this.daemon = builder.daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        if (nameFormat != null) {
            // With the format "pool-%d", the first thread is "pool-0" and the next is "pool-1".
            // Locale.ROOT keeps the digits ASCII on any device locale. With no format, the thread
            // keeps its default name.
            thread.setName(String.format(Locale.ROOT, nameFormat, count.getAndIncrement()));
        }
        thread.setDaemon(daemon);
        return thread;
    }

    public static final class Builder {
        private String nameFormat;
        private boolean daemon;

        public Builder setNameFormat(String nameFormat) {
            this.nameFormat = nameFormat;
            return this;
        }

        public Builder setDaemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public NamedThreadFactory build() {
            return new NamedThreadFactory(this);
        }
    }
}
