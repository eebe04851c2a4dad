package app.security

/** Database key wrapped with a PIN-derived key, with its AES-GCM IV and PBKDF2 salt and iteration count. */
data class PinDbKeyWrap(
    val iv: ByteArray,
    val ciphertext: ByteArray,
    val salt: ByteArray,
    val iterations: Int,
)
