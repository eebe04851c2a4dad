/*
 * A shared no-argument function that always returns null.
 */
package mirovik

object NullLambda : () -> Any? {
    override fun invoke(): Nothing? = null
}
