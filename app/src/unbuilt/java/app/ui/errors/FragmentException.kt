package app.ui.errors

import fragments.UiFragment

/**
 * Runtime exception that carries the fragment it concerns.
 *
 * @property fragment the fragment the error is about.
 */
class FragmentException(
    val fragment: UiFragment,
    message: String?,
) : RuntimeException(message)
