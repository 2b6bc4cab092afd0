// Stand-in for androidx.biometric.BiometricPrompt.PromptInfo.Builder: the app sets the texts in
// the fields, a() builds. Written from the callers.
package androidx.biometric;

public class PromptInfoBuilder {
    /** Title. */
    public CharSequence a;
    /** Subtitle. */
    public CharSequence b;
    /** Negative button text. */
    public CharSequence c;

    /** build. */
    public final PromptInfoWrapper a() {
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(a);
        builder.setSubtitle(b);
        builder.setNegativeButtonText(c);
        return new PromptInfoWrapper(builder.build());
    }
}
