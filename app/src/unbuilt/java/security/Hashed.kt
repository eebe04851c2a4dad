/*
 * Groups a hash with its salt and iteration count.
 */
package security

data class Hashed(val hash: ByteArray, val salt: ByteArray, val iterations: Int)
