/*
 * Hashes a PIN with PBKDF2-HMAC-SHA256 at 600000 iterations under a fresh random 16-byte salt.
 * Equal PINs therefore give different hashes, and the salt and count are returned for
 * verification.
 */
package app.security

import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object PinHasher {
    fun hashPin(pin: CharArray): Hashed {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val spec = PBEKeySpec(pin, salt, 600000, 256)
        try {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            val hash = factory.generateSecret(spec).encoded
            return Hashed(hash, salt, 600000)
        } finally {
            spec.clearPassword()
        }
    }
}
