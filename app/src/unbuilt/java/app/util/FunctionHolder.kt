/*
 * Wraps a no-argument function so it can be passed around as an object.
 */
package app.util

class FunctionHolder(val function: () -> Unit)
