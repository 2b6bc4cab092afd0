package app.auth;

import android.hardware.fingerprint.FingerprintManager;

import androidx.biometric.b0_2;
import androidx.biometric.c0_2;
import androidx.biometric.e_2;
import androidx.biometric.h0_2;
import androidx.biometric.j0_2;
import androidx.lifecycle.MutableLiveData;

import app.dialog.AppCallbackHub;
import app.dispatch.AuthSession;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Forwards fingerprint callbacks to the prompt callback of the AuthSession in callback.delegate.
 * delegate must be an AuthSession whose promptCallback is an e_2, or every callback throws
 * ClassCastException.
 */
public final class FingerprintAuthCallback
        extends FingerprintManager.AuthenticationCallback {

    public final AppCallbackHub callback;

    public FingerprintAuthCallback(AppCallbackHub callback) {
        this.callback = callback;
    }

    @Override
    public final void onAuthenticationError(int code, CharSequence err) {
        ((e_2) ((AuthSession)
                this.callback.delegate).promptCallback).a(code, err);
    }

    @Override
    public final void onAuthenticationFailed() {
        ((e_2) ((AuthSession)
                this.callback.delegate).promptCallback).b();
    }

    @Override
    public final void onAuthenticationHelp(int code, CharSequence err) {
        // The help target is reached through a weak reference. If it has already been cleared, the
        // help message is dropped.
        Reference weakRef = ((h0_2) ((e_2)
                ((AuthSession) this.callback
                        .delegate).promptCallback)).a;
        if (weakRef.get() != null) {
            j0_2 viewModel = (j0_2) weakRef.get();
            if (viewModel.s == null) {
                // s is created on the first help message that arrives.
                viewModel.s = new MutableLiveData<>();
            }
            j0_2.i(viewModel.s, err);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        FingerprintManager.CryptoObject cryptoObject = authenticationResult.getCryptoObject();
        // Takes the first of cipher, signature or mac that is set. tracker is null when there is
        // no CryptoObject or it holds none of the three.
        PointerTracker tracker = cryptoObject != null ? cryptoObject.getCipher() != null
                ? new PointerTracker(cryptoObject.getCipher())
                : cryptoObject.getSignature() != null
                ? new PointerTracker(cryptoObject.getSignature())
                : cryptoObject.getMac() != null
                ? new PointerTracker(cryptoObject.getMac())
                : null
                : null;
        AppCallbackHub auth = this.callback;
        c0_2 obj;
        if (tracker != null) {
            // PointerTracker stores a cipher in currentPoints, a signature in startPoints and a
            // mac in previousPoints. These reads must match its constructors.
            Cipher cipher = (Cipher) tracker.currentPoints;
            if (cipher != null) {
                obj = new c0_2(cipher);
            } else {
                Signature signature = (Signature) tracker.startPoints;
                if (signature != null) {
                    obj = new c0_2(signature);
                } else {
                    Mac mac = (Mac) tracker.previousPoints;
                    obj = mac != null ? new c0_2(mac) : null;
                }
            }
        } else {
            obj = null;
        }
        // obj may be null here, which yields a result carrying no crypto object.
        b0_2 promptResult = new b0_2(obj, 2);
        ((e_2) ((AuthSession) auth
                .delegate).promptCallback)
                .c(promptResult);
    }
}
