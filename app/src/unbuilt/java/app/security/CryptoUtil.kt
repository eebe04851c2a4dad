/*
 * Derives a 256-bit key from a password with PBKDF2, and encrypts a database key with AES-GCM
 * under such a key. The encryptAesGcm result keeps the IV with the ciphertext, since decryption
 * needs both.
 */
package app.security

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

internal object CryptoUtil {
    private val secureRandom = SecureRandom()

    fun deriveKeyPbkdf2(password: CharArray, salt: ByteArray, iterations: Int): ByteArray {
        // The 256 here is the output length in bits, so the encoded result is a 32-byte AES key.
        val spec = PBEKeySpec(password, salt, iterations, 256)
        try {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            return factory.generateSecret(spec).encoded
        } finally {
            spec.clearPassword()
        }
    }

    fun encryptAesGcm(key: ByteArray, dbKey: ByteArray): AesGcmResult {
        // A fresh random 12-byte IV is drawn on every call, so encrypting the same key twice gives
        // different ciphertexts.
        val iv = ByteArray(12).also { secureRandom.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(key, "AES"),
            GCMParameterSpec(128, iv)
        )
        val ciphertext = cipher.doFinal(dbKey)
        return AesGcmResult(iv, ciphertext)
    }
}
