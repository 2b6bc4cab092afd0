/*
 * Starts its work on a background thread. It builds an executor with no core threads, at most one
 * thread named by the factory, a 15-second keep-alive and an unbounded queue, then hands this
 * object, the callback and the executor to a DeferredTwoValueStep. Mode 1 keeps the application
 * context, and any other mode keeps the given context.
 */
package support.menu;

import android.content.Context;

import androidx.emoji2.text.DeferredTwoValueStep;
import androidx.fragment.app.SharedBase;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements androidx.emoji2.text.EmojiMetadataLoader {
    public final Context appContext;

    public EmojiInitializer(Context context, int mode) {
        if (mode != 1) {
            this.appContext = context;
            return;
        }
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void a(SharedBase callback) {
        androidx.emoji2.text.NamedThreadFactory threadFactory = new androidx.emoji2.text.NamedThreadFactory("EmojiCompatInitializer");
        // With zero core threads and an unbounded queue, a single worker thread runs the task and
        // ends after 15 idle seconds, so no thread is left behind.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new DeferredTwoValueStep(this, callback, executor, 0));
    }
}
