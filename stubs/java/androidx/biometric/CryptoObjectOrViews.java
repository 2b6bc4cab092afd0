// Stand-in for androidx.biometric.BiometricPrompt.CryptoObject (a signature in a, a cipher in b or
// a mac in c). The app also uses the same class, created empty, to hold four views in a to d.
// Written from the callers.
package androidx.biometric;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class CryptoObjectOrViews {
    public Object a;
    public Object b;
    public Object c;
    public Object d;

    public CryptoObjectOrViews() {
    }

    public CryptoObjectOrViews(Signature signature) {
        this.a = signature;
    }

    public CryptoObjectOrViews(Cipher cipher) {
        this.b = cipher;
    }

    public CryptoObjectOrViews(Mac mac) {
        this.c = mac;
    }
}
