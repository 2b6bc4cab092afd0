// Stand-in for androidx.biometric.BiometricPrompt.PromptInfo under the app's short name e0_2.
// Written from the callers.
package androidx.biometric;

public class e0_2 {
    /** The real prompt info. */
    public final BiometricPrompt.PromptInfo a;

    public e0_2(BiometricPrompt.PromptInfo info) {
        this.a = info;
    }
}
