package app.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread it makes after its pool and a running number: executor_thread_0, _1, ...
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger nextId = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("executor_thread_" + nextId.getAndIncrement());
        return thread;
    }
}
