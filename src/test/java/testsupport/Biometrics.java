package testsupport;

import android.hardware.biometrics.BiometricManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's biometrics under Robolectric: its BiometricManager (ShadowBiometricManager) says
 * whether a finger is enrolled, and touch() is the sensor accepting one while the app's
 * androidx BiometricPrompt waits (its view model's client callback hears the success).
 */
public final class Biometrics {
    private Biometrics() {
    }

    /** An enrolled finger (or none). */
    public static void enrolled(boolean yes) {
        BiometricManager manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(manager)).setCanAuthenticate(yes);
    }

    /** The sensor accepts the finger for the prompt the activity shows. */
    public static void touch(FragmentActivity activity) throws Exception {
        Class<?> model = Class.forName("androidx.biometric.BiometricViewModel");
        Object viewModel = new ViewModelProvider(activity).get(model.asSubclass(androidx.lifecycle.ViewModel.class));
        Method callback = model.getDeclaredMethod("getClientCallback");
        callback.setAccessible(true);
        androidx.biometric.BiometricPrompt.AuthenticationCallback client =
                (androidx.biometric.BiometricPrompt.AuthenticationCallback) callback.invoke(viewModel);
        Constructor<androidx.biometric.BiometricPrompt.AuthenticationResult> result =
                androidx.biometric.BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(
                        androidx.biometric.BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        client.onAuthenticationSucceeded(result.newInstance(null, 2));
    }
}
