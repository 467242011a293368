/*
 * Derives an identity string from the app's own signing certificate. It reads the package
 * signatures, parses each one as X.509, and SHA-256 hashes the certificate serial number into
 * lowercase hex. Only the last signature decides the result. Any failure outside certificate
 * parsing returns null.
 */
package tv.alnera.authlime.signature

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class SignatureHasher(private val context: Context) {

	fun getCertificateHash(): String? {
		try {
			val sig = context.packageManager.getPackageInfo(
				context.packageName, PackageManager.GET_SIGNATURES
			).signatures ?: emptyArray<Signature>()

			// The result comes from the last signature in the list
			var hash: String? = null
			for (signature in sig) {
				val certRaw = signature.toByteArray()
				val certStream = ByteArrayInputStream(certRaw)
				hash = null
				try {
					val certFactory = CertificateFactory.getInstance("X509")
					val x509cert = certFactory.generateCertificate(certStream) as X509Certificate
					// This hashes the decimal text of the serial number, not the certificate
					// bytes; for example, serial 255 hashes the string "255".
					hash = sha256Hex(x509cert.serialNumber.toString())
				} catch (ex: CertificateException) {
					// An unparsable certificate yields no hash
				}
			}
			return hash
		} catch (ex: Exception) {
			return null;
		}
	}

	@Throws(NoSuchAlgorithmException::class)
	private fun sha256Hex(input: String): String {
		val digest = MessageDigest.getInstance("SHA-256")
		val hashedBytes = digest.digest(input.toByteArray())
		// Each of the 32 digest bytes becomes two lowercase hex digits, giving 64 characters.
		return hashedBytes.joinToString("") { "%02x".format(it) }
	}
}
