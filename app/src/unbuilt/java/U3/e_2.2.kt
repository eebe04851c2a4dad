package U3

// Produces a channel in the given scope and emits all of it to the collector.
class e_2(val h: T3.h_2, val i: g_2) : suspend (Q3.w_2) -> Unit {
    override suspend fun invoke(scope: Q3.w_2) {
        // The channel comes from the scope passed in, then all of it goes to h.
        val channel = i.g(scope)
        T3.I_2.h(h, channel, true)
    }
}
