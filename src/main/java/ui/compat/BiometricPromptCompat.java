/*
 * Sets the title on a BiometricPrompt builder, changing the builder in place.
 */
package ui.compat;

import android.hardware.biometrics.BiometricPrompt;

public final class BiometricPromptCompat {
	public static void setPromptTitle(BiometricPrompt.Builder builder, CharSequence title) {
		builder.setTitle(title);
	}
}
