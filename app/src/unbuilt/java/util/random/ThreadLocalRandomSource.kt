/*
 * Gives each calling thread its own generator, fetched fresh on every call, so no Random instance
 * is shared across threads.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** Supplies the calling thread's [ThreadLocalRandom] as the underlying Java random source. */
internal class ThreadLocalRandomSource : K3.a_2() {
    override fun c(): Random = ThreadLocalRandom.current()
}
