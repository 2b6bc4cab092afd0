/*
 * Relays the platform fingerprint callbacks to an AuthenticationListener, reached by casting
 * callback.delegate to AuthSession and its promptCallback to AuthenticationListener. Errors and
 * failures pass straight through. Help text goes into a live-data field of a view model held by
 * weak reference. On success, the result's crypto object is moved into a PointerTracker slot, then
 * rewrapped as a CryptoObjectOrViews for the listener. No state is kept beyond the hub given at
 * construction.
 */
package app.auth;

import android.hardware.fingerprint.FingerprintManager;

import androidx.biometric.BiometricAuthenticationResult;
import androidx.biometric.CryptoObjectOrViews;
import androidx.biometric.AuthenticationListener;
import androidx.biometric.ViewModelCallbackListener;
import androidx.biometric.BiometricPromptModel;
import androidx.lifecycle.MutableLiveData;

import app.dialog.AppCallbackHub;
import app.dispatch.AuthSession;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Forwards fingerprint callbacks to the prompt callback of the AuthSession in callback.delegate.
 * delegate must be an AuthSession whose promptCallback is an AuthenticationListener, or every
 * callback throws ClassCastException.
 */
public final class FingerprintAuthCallback
        extends FingerprintManager.AuthenticationCallback {

    /**
     * The delegate is read from this hub on each callback, not captured when the callback is
     * built.
     */
    public final AppCallbackHub callback;

    public FingerprintAuthCallback(AppCallbackHub callback) {
        this.callback = callback;
    }

    @Override
    public final void onAuthenticationError(int code, CharSequence err) {
        ((AuthenticationListener) ((AuthSession)
                this.callback.delegate).promptCallback).onError(code, err);
    }

    @Override
    public final void onAuthenticationFailed() {
        ((AuthenticationListener) ((AuthSession)
                this.callback.delegate).promptCallback).onFailure();
    }

    @Override
    public final void onAuthenticationHelp(int code, CharSequence err) {
        // The same listener is also cast to ViewModelCallbackListener to reach its weak view-model
        // reference. If the view model has already been collected, the help text is dropped.
        Reference weakRef = ((ViewModelCallbackListener) ((AuthenticationListener)
                ((AuthSession) this.callback
                        .delegate).promptCallback)).viewModelReference;
        if (weakRef.get() != null) {
            BiometricPromptModel viewModel = (BiometricPromptModel) weakRef.get();
            if (viewModel.helpMessage == null) {
                // helpMessage is created on the first help message that arrives.
                viewModel.helpMessage = new MutableLiveData<>();
            }
            // The help text err is passed to updateValue together with the live data, which is
            // guaranteed non-null by the check above.
            BiometricPromptModel.updateValue(viewModel.helpMessage, err);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        // getCryptoObject returns null when authentication ran without a crypto object; in that
        // case the listener gets a result holding a null object.
        FingerprintManager.CryptoObject cryptoObject = authenticationResult.getCryptoObject();
        // The first non-null of cipher, signature and mac is taken, in that order. Each goes into
        // its own PointerTracker slot: cipher in currentPoints, signature in startPoints, mac in
        // previousPoints.
        PointerTracker tracker = cryptoObject != null ? cryptoObject.getCipher() != null
                ? new PointerTracker(cryptoObject.getCipher())
                : cryptoObject.getSignature() != null
                ? new PointerTracker(cryptoObject.getSignature())
                : cryptoObject.getMac() != null
                ? new PointerTracker(cryptoObject.getMac())
                : null
                : null;
        AppCallbackHub auth = this.callback;
        CryptoObjectOrViews obj;
        if (tracker != null) {
            // The slots are read back in the same order. The crypto constructors set exactly one
            // slot, so the object found here is the one chosen above.
            Cipher cipher = (Cipher) tracker.currentPoints;
            if (cipher != null) {
                obj = new CryptoObjectOrViews(cipher);
            } else {
                Signature signature = (Signature) tracker.startPoints;
                if (signature != null) {
                    obj = new CryptoObjectOrViews(signature);
                } else {
                    Mac mac = (Mac) tracker.previousPoints;
                    obj = mac != null ? new CryptoObjectOrViews(mac) : null;
                }
            }
        } else {
            obj = null;
        }
        // The crypto object, or null, is passed with the fixed second argument 2.
        BiometricAuthenticationResult promptResult = new BiometricAuthenticationResult(obj, 2);
        ((AuthenticationListener) ((AuthSession) auth
                .delegate).promptCallback)
                .onSuccess(promptResult);
    }
}
