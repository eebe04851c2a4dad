/*
 * Holds encrypted backup text with its key-derivation name, iteration count, salt and IV, using
 * EncryptedBackupSerializer.
 */
package app.backup

import kotlinx.serialization.Serializable

@Serializable(with = EncryptedBackupSerializer::class) // Custom serializer
data class EncryptedBackup(
    val envelope: Int = 1,
    val kdf: String = "PBKDF2WithHmacSHA256",
    val iter: Int,
    val salt: String,
    val iv: String,
    val ciphertext: String,
)
