// Stand-in for androidx.biometric.BiometricPrompt.CryptoObject under the app's short name c0_2
// (a signature in a, a cipher in b or a mac in c). The app also uses the same class, created
// empty, to hold four views in a to d. Written from the callers.
package androidx.biometric;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class c0_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;

    public c0_2() {
    }

    public c0_2(Signature signature) {
        this.a = signature;
    }

    public c0_2(Cipher cipher) {
        this.b = cipher;
    }

    public c0_2(Mac mac) {
        this.c = mac;
    }
}
