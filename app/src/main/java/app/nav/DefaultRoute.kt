package app.nav

/** Route of the start destination: NavCommand's home commands (0 and 12) and popBackStack("home") (15) go here. */
fun defaultRoute(): String = "home"
