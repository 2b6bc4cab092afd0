// Stand-in for androidx.lifecycle.MutableLiveData under the app's short name y_2. Written from the
// callers.
package androidx.lifecycle;

public class y_2 extends MutableLiveData<Object> {
    public y_2() {
        super();
    }
}
