/*
 * Derives a 256-bit key from a password with PBKDF2-HMAC-SHA256, and seals a database key under
 * such a key with AES-GCM. The 32 bytes from deriveKey fit encryptDbKey's key as AES-256.
 */
package security

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {

    val secureRandom = SecureRandom()

    fun deriveKey(password: CharArray, salt: ByteArray, iterations: Int): ByteArray {
        val spec = PBEKeySpec(password, salt, iterations, 256)
        try {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            return factory.generateSecret(spec).encoded
        } finally {
            // Runs even when derivation throws, so the spec's stored password is always cleared.
            spec.clearPassword()
        }
    }

    fun encryptDbKey(key: ByteArray, dbKey: ByteArray): DerivedKeyPair {
        val iv = ByteArray(12)
        secureRandom.nextBytes(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE,
            SecretKeySpec(key, "AES"),
            GCMParameterSpec(128, iv))
        // doFinal appends the 16-byte GCM tag, so a 32-byte dbKey yields 48 bytes.
        return DerivedKeyPair(iv, cipher.doFinal(dbKey))
    }
}
