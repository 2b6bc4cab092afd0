// Stand-in for androidx.biometric.BiometricPrompt.PromptInfo: wraps the real one. Written from the
// callers.
package androidx.biometric;

public class PromptInfoWrapper {
    /** The real prompt info. */
    public final BiometricPrompt.PromptInfo a;

    public PromptInfoWrapper(BiometricPrompt.PromptInfo info) {
        this.a = info;
    }
}
