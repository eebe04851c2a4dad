package U3

// Emits each received value to the captured collector.
class F_2(val h: T3.h_2) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        // Forwards each value unchanged, one call per value.
        h.a(value)
    }
}
