/*
 * Sets the subtitle on a BiometricPrompt builder, changing the builder in place.
 */
package ui.compat;

import android.hardware.biometrics.BiometricPrompt;

public final class BiometricSubtitleCompat {
	public static void setPromptSubtitle(BiometricPrompt.Builder builder, CharSequence subtitle) {
		builder.setSubtitle(subtitle);
	}
}
