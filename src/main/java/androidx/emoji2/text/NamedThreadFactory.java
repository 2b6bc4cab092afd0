package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory giving its threads the given name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
