// Stand-in for androidx.biometric's prompt listener that feeds the view model (short name h0_2):
// holds the model weakly in a. Written from the callers.
package androidx.biometric;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class h0_2 extends e_2 {
    public final Reference a;

    public h0_2(j0_2 viewModel) {
        this.a = new WeakReference(viewModel);
    }

    @Override
    public void c(b0_2 result) {
        j0_2 viewModel = (j0_2) a.get();
        if (viewModel != null) {
            if (viewModel.q == null) {
                viewModel.q = new androidx.lifecycle.MutableLiveData<>();
            }
            j0_2.i(viewModel.q, result);
        }
    }
}
