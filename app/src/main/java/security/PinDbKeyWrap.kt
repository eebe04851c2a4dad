/*
 * Holds ciphertext and its IV, plus deriveKey's salt and iteration inputs.
 */
package security

data class PinDbKeyWrap(
    val iv: ByteArray,
    val ciphertext: ByteArray,
    val salt: ByteArray,
    val iterations: Int,
)
