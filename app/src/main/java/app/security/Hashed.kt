package app.security

/**
 * PBKDF2-hashed PIN.
 *
 * @property hash        Derived key bytes (256 bits).
 * @property salt        Random 16-byte salt used during hashing.
 * @property iterations  PBKDF2 iteration count.
 */
data class Hashed(val hash: ByteArray, val salt: ByteArray, val iterations: Int)
