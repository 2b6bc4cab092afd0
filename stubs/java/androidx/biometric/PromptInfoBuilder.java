// Stand-in for androidx.biometric.BiometricPrompt.PromptInfo.Builder: the app sets the texts in
// the fields, build() builds. Written from the callers.
package androidx.biometric;

public class PromptInfoBuilder {
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence negativeButtonText;

    public final BiometricPrompt.PromptInfo build() {
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(title);
        builder.setSubtitle(subtitle);
        builder.setNegativeButtonText(negativeButtonText);
        return builder.build();
    }
}
