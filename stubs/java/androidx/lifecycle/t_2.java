// Stand-in for androidx.lifecycle.Lifecycle under the app's short name t_2: a Lifecycle that hands
// every call on to the real one it wraps (a fragment's). Written from the callers.
package androidx.lifecycle;

public class t_2 extends Lifecycle {
    /** The real lifecycle. */
    public final Lifecycle a;

    public t_2(Lifecycle lifecycle) {
        this.a = lifecycle;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        a.addObserver(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        a.removeObserver(observer);
    }

    @Override
    public State getCurrentState() {
        return a.getCurrentState();
    }
}
