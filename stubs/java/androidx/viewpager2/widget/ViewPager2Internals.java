// Stand-in giving the app's copy of ViewPager2's inner RecyclerView (app.pager.PagerRecyclerView)
// the package-private accessibility provider of ViewPager2 it used. The provider's class is
// private to ViewPager2, so javac lets no code outside it call its methods: the event hook is
// reached by reflection and otherwise goes straight to that member.
package androidx.viewpager2.widget;

import android.view.accessibility.AccessibilityEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewPager2Internals {
    private ViewPager2Internals() {
    }

    /** The pager's accessibility provider, typed as Object because its class is not public. */
    public static Object accessibilityProvider(ViewPager2 pager) {
        return pager.mAccessibilityProvider;
    }

    /** Lets the pager's accessibility provider fill in an event of the inner RecyclerView. */
    public static void onRvInitializeAccessibilityEvent(ViewPager2 pager, AccessibilityEvent event) {
        Object provider = pager.mAccessibilityProvider;
        for (Class<?> type = provider.getClass(); type != null; type = type.getSuperclass()) {
            Method method;
            try {
                method = type.getDeclaredMethod("onRvInitializeAccessibilityEvent", AccessibilityEvent.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(provider, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
    }
}
