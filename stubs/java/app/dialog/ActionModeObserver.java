// Stand-in for AppCompat's AppCompatCallback as ActionModeWrapper uses it: told when the
// activity's action mode has ended. Written from that caller.
package app.dialog;

public interface ActionModeObserver {
    void onActionModeFinished();
}
