/*
 * Runtime exception that carries the Fragment it concerns alongside its message.
 */
package app.error

import app.events.Fragment

class FragmentException(
    val fragment: Fragment,
    message: String?,
) : RuntimeException(message)
