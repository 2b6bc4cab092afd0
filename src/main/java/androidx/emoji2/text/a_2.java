package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory giving its threads the given name.
 */
public final class a_2 implements ThreadFactory {
    public final String a;

    public a_2(String name) {
        this.a = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, a);
    }
}
