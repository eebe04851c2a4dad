/*
 * Number helpers of the scale editor: a float printed without
 * trailing zeros, and whether a value is a whole number of steps.
 */
package app.ui

fun formatFloat(value: Float): String {
    val rounded = Math.rint(value.toDouble()).toFloat()
    // Values within 0.0001 of a whole number print as an integer; for example, 3.00001f
    // prints "3". NaN and infinities fail this test and take the other branch. Values
    // beyond the Int range clamp in toInt().
    return if (Math.abs(value - rounded) < 0.0001f) {
        rounded.toInt().toString()
    } else {
        value.toString().trimEnd('0').trimEnd('.')
    }
}

fun isWholeMultiple(value: Float, base: Float): Boolean {
    // A zero, negative or NaN base is never a whole multiple.
    if (base <= 0f) return false
    val ratio = value / base
    // The same tolerance as formatFloat applies. For example, 7.5 over 2.5 gives 3 and is
    // true, while 7.6 gives 3.04 and is false.
    return Math.abs(ratio - Math.rint(ratio.toDouble()).toFloat()) < 0.0001f
}
