package app.nav

/**
 * A notification tap waiting to be shown: the prompt slot's name and the prompt window's id (null
 * when the tap carried none). MainActivity makes it; the nav host opens the entry screen for it.
 */
data class ComposeLabelPair(val slot: String, val windowId: Long?)
