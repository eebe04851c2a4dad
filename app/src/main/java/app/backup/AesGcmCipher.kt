/*
 * Encrypts and decrypts byte arrays with AES in GCM mode. encrypt draws a new random 12-byte IV on
 * every call and returns it together with the ciphertext. decrypt needs that same key and IV to
 * recover the plaintext.
 */
package app.backup

import backup.Encrypted as EncryptedPayload

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesGcmCipher {
    /**
     * This is the standard GCM nonce size; decrypt must receive exactly the IV that encrypt
     * stored.
     */
    private const val IV_SIZE_BYTES = 12
    /**
     * A 128-bit tag adds 16 bytes, so a 10-byte plaintext comes back from doFinal as 26 bytes.
     */
    private const val TAG_LENGTH_BITS = 128

    fun encrypt(key: ByteArray, plaintext: ByteArray): EncryptedPayload {
        // Reusing an IV under the same key breaks GCM, so a new one is drawn on every call.
        val iv = ByteArray(IV_SIZE_BYTES).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_LENGTH_BITS, iv))
        val ciphertextWithTag = cipher.doFinal(plaintext)
        return EncryptedPayload(iv, ciphertextWithTag)
    }

    /** Opens what encrypt produced; a wrong key or altered bytes throw AEADBadTagException. */
    fun decrypt(key: ByteArray, iv: ByteArray, ciphertextWithTag: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_LENGTH_BITS, iv))
        return cipher.doFinal(ciphertextWithTag)
    }
}
