/*
 * Function object that takes no arguments and always returns null.
 */
package app.init

@Suppress("unused")
object NullSupplier : () -> Any? {
    override fun invoke(): Any? = null
}
