/*
 * Adds a String extension that hands the receiver and a key to AuthCrypto.en, and declares the
 * checked crypto exceptions so Java callers must handle them.
 */
package tv.alnera.authlime

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

private const val TIMEOUT = 20L

@Throws(
	InvalidKeyException::class,
	NoSuchAlgorithmException::class,
	InvalidKeySpecException::class,
	BadPaddingException::class,
	IllegalBlockSizeException::class,
	NoSuchPaddingException::class,
)
internal fun String.encrypt(rk: String?): String {
	// A null key skips the AuthCrypto call entirely and yields an empty string instead of
	// throwing.
	return rk?.let { AuthCrypto.en(this, it) } ?: ""
}
