/*
 * The tag categories the app ships (written from RenameCategoryJob, which lets only these take a
 * blank name, i.e. fall back to their own localized name). Their ids are the enum names the v4
 * tag.category column held (PLACE, the v4 default), which MoodMigrations copied into tag_category
 * with a null label. Only PLACE is known in this tree.
 */
package app.data.entity

enum class BuiltInCategory {
    PLACE;

    companion object {
        fun fromName(id: String): BuiltInCategory? = entries.firstOrNull { it.name == id }
    }
}
