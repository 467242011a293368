package tv.alnera.authlime

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encrypts with the public key given as Base64 X.509 (RSA); the result is Base64 too.
 */
internal object AuthCrypto {
    /**
     * The key is Base64 X.509 SubjectPublicKeyInfo. With PKCS#1 v1.5 padding the UTF-8 bytes of
     * text must fit in the key size minus 11. For example, a 2048-bit key takes at most 245 bytes,
     * and longer input throws.
     */
    fun en(text: String, key: String): String {
        val publicKey = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
