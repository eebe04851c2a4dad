/*
 * The names of the tags the app ships, each with the string id of its localized name (written from
 * app/tag/TagLoader.kt, which marks a loaded tag whose name is one of them). The seed list
 * (TagSeeds) is not in this tree, so no name is known yet and find always gives null.
 */
package app.strings

object DefaultTagNames {
    private val names: Map<String, Int> = emptyMap()

    fun find(name: String): Int? = names[name]
}
