package U3

object A_2 {
    // Function reference used as a three-argument function.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val a = z_2.f as Function3<Any?, Any?, Any?, Any?>
}
