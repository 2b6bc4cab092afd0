// Stand-in for AndroidX ContextCompat's private lock object, which the app's copy of
// ResourcesCompat.loadColorStateList reads before it loads a colour list.
package content;

public final class ContextSupport {
    public static final Object lock = new Object();

    private ContextSupport() {
    }
}
