// Stand-in for androidx.biometric.BiometricPrompt.PromptInfo.Builder under the app's short name
// d0_2: the app sets the texts in the fields, a() builds. Written from the callers.
package androidx.biometric;

public class d0_2 {
    /** Title. */
    public CharSequence a;
    /** Subtitle. */
    public CharSequence b;
    /** Negative button text. */
    public CharSequence c;

    /** build. */
    public final e0_2 a() {
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(a);
        builder.setSubtitle(b);
        builder.setNegativeButtonText(c);
        return new e0_2(builder.build());
    }
}
