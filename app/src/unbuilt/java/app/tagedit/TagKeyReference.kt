/*
 * Exposes the tagKey function as a value through a companion property.
 */
package app.tagedit

import app.model.Tag

class TagKeyReference {
    companion object {
        public val tagKeyFunction: (Tag) -> String = ::tagKey
    }
}
