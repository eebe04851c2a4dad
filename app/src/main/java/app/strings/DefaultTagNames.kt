/*
 * The names of the tags the app ships, each with the string id of its localized name;
 * app/tag/TagLoader.kt marks a loaded tag whose name is one of them. The list is empty, so find
 * always gives null.
 */
package app.strings

object DefaultTagNames {
    private val names: Map<String, Int> = emptyMap()

    fun find(name: String): Int? = names[name]
}
