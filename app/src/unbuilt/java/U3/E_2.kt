/*
 * Reads and adjusts one Int under the object's lock, taking the ring-buffer element just before
 * index n + (o() + p - n), wrapped by masking with buffer.size - 1.
 */
package U3

// Shared flow whose value is its last replayed count.
class E_2(replay: Int, bufferCapacity: Int, onBufferOverflow: S3.a_2) :
    T3.H_2<Int>(replay, bufferCapacity, onBufferOverflow), T3.Q_2<Int> {

    override val value: Int
        get() = synchronized(this) {
            val buffer = m!!
            (buffer[(n + (o() + p - n).toInt() - 1L).toInt() and (buffer.size - 1)] as Number).toInt()
        }

    /**
     * The read and the call to q share one lock, so no other value read or w call can run in
     * between. Example: 3 with delta -1 gives q(2).
     */
    fun w(delta: Int) {
        synchronized(this) {
            val buffer = m!!
            q((buffer[(n + (o() + p - n).toInt() - 1L).toInt() and (buffer.size - 1)] as Number).toInt() + delta)
        }
    }
}
