package security

/** Output of [CryptoUtils.encryptDbKey]: the GCM IV and the ciphertext with its tag. */
data class DerivedKeyPair(val iv: ByteArray, val ciphertext: ByteArray)
