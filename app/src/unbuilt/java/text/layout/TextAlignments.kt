/*
 * Resolves left and right alignment once, on the object's first use, by scanning the
 * Layout.Alignment constants.
 */
package text.layout

import android.text.Layout

/**
 * Looks up `ALIGN_LEFT` and `ALIGN_RIGHT` by name among the [Layout.Alignment] constants,
 * falling back to `ALIGN_NORMAL` for any that is missing.
 */
internal object TextAlignments {
    val AlignLeft: Layout.Alignment
    val AlignRight: Layout.Alignment

    init {
        var alignLeft = Layout.Alignment.ALIGN_NORMAL
        var alignRight = Layout.Alignment.ALIGN_NORMAL
        // Comparing names avoids referring to ALIGN_LEFT or ALIGN_RIGHT directly, so the code
        // compiles and runs whether or not the enum has them.
        for (alignment in Layout.Alignment.values()) {
            if (alignment.name == "ALIGN_LEFT") {
                alignLeft = alignment
            } else if (alignment.name == "ALIGN_RIGHT") {
                alignRight = alignment
            }
        }
        AlignLeft = alignLeft
        AlignRight = alignRight
    }
}
