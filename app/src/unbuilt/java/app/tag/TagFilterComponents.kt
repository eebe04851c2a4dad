/*
 * Builds the collapsible tag filter. tagCategoryList keeps a saveable expanded flag, draws
 * tagFilterHeader with the selected count and a toggle, and passes AnimatedTagListContent as the
 * animated body, which may place the list in fadingScrollBox. Each function opens a restart group
 * and merges the caller's changed flags with its own comparisons into a dirty mask. It then skips
 * its body when every argument is reported unchanged and the composer is skipping. Layout nodes
 * follow one order: create or reuse the node, set the measure policy, locals, key hash and
 * modifier, compose the children, then end the node.
 */
package app.tag

import animation.Animations
import composables.ComposableLambda
import composables.ComposableLambdas
import common.TagUi
import factories.FactoryLambda
import geometry.Offsets
import graphics.Color
import graphics.LinearGradient
import graphics.SolidColor
import layout.Arrangements
import layout.Boxes
import layout.ColumnPolicies
import layout.RowPolicies
import layout.RowScopeInstance
import layout.SpacedArrangement
import layout.Spacers
import material.ColorScheme
import material.ColorSchemeLocals
import material.IconButtons
import material.Icons
import material.Texts
import material.Typography
import material.TypographyLocals
import model.Category
import model.Tag
import modifiers.Modifiers
import modifiers.Transforms
import node.NodeOps
import resources.UiHelpers
import runtime.Composer
import runtime.ComposerConstants
import runtime.MutableState
import runtime.NodeUpdater
import scopes.RestartLambda
import semantics.Semantics
import toggles.ToggleLambda
import ui.Alignments
import ui.Modifier
import ui.ModifierCompanion
import ui.ModifierMaterializer
import vector.FillTypes
import vector.LineTo
import vector.MoveTo
import vector.PathNodes
import vector.RelativeLineTo
import vector.VectorBuilder

object TagFilterComponents {
    /**
     * Passed as the first size argument when the header row's modifier is built.
     */
    val minRowHeight: Float = 48f

    /**
     * Scrolls content vertically inside a box bounded by maxHeight. While content remains below,
     * it overlays a gradient box that ends in the surface colour. content takes a modifier, the
     * composer and a changed mask, and it receives the scroll modifier, so the content itself
     * scrolls rather than the box.
     */
    fun fadingScrollBox(maxHeight: Float, content: ComposableLambda, composer: Composer, changed: Int) {
        composer.startRestartGroup(915374915)
        var dirty: Int
        // Each argument owns a 3-bit slot in changed, where 4 means changed and 2 means same. When
        // the caller left a slot at 0, the composer compares the value itself.
        if (changed and 6 == 0) {
            dirty = changed or (if (composer.changedFloat(maxHeight)) 4 else 2)
        } else {
            dirty = changed
        }
        if (changed and 48 == 0) {
            dirty = dirty or (if (composer.changedInstance(content)) 32 else 16)
        }
        // Worked case: changed 0 with equal maxHeight and content gives 2 or 16 = 18, and 18 and
        // 19 is 18, so the body is skipped when the composer allows it. Bit 0 or any changed
        // argument forces the body to run.
        if (dirty and 19 != 18 || !composer.isSkipping()) {
            // One scroll state feeds both the content's scroll modifier and the fade check below,
            // so both see the same position.
            val scrollState = Modifiers.rememberScroll(composer)
            // Read before the node opens because the fade's last stop uses this surface colour.
            val surfaceColor = (composer.consume(ColorSchemeLocals.local) as ColorScheme).surface
            val companion = ModifierCompanion.INSTANCE
            val boxModifier = androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.a, 0f, maxHeight, 1)
            val measurePolicy = Boxes.rememberBoxPolicy(Alignments.TOP_START, false)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, boxModifier)
            val factory = NodeOps.CONSTRUCTOR
            // These node steps must run in this order, and the node they open is closed by the
            // end(true) after the fade group.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            NodeUpdater.set(NodeOps.SET_MEASURE_POLICY, composer, measurePolicy)
            NodeUpdater.set(NodeOps.SET_LOCALS, composer, localMap)
            val setKeyHash = NodeOps.SET_KEY_HASH
            // The key hash is written only on insertion or when the remembered one differs.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                com.google.crypto.tink.shaded.protobuf.s_2.n(keyHash, composer, keyHash, setKeyHash)
            }
            NodeUpdater.set(NodeOps.SET_MODIFIER, composer, materialized)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            content.invoke(androidx.compose.foundation.layout.a_2.k(Modifiers.verticalScroll(companion, scrollState), 0f, 0f, 0f, 4f, 7), composer, dirty and 112)
            // The fade sits in its own replace group, so adding or removing it leaves the
            // surrounding slots in place.
            composer.startReplaceGroup(1449739313)
            // Fade the bottom edge while more content can be scrolled into view.
            if (scrollState.canScrollForward()) {
                val fadeModifier = boxScope.b()
                val transparent = Color.TRANSPARENT
                // Stops 0 and 0.85 are both transparent, so only the last 15% of the gradient
                // blends into the surface colour. Start and end both have x 0, which makes the
                // gradient vertical.
                val pairs = arrayOf(
                    Pair(0f, Color(transparent)),
                    Pair(0.85f, Color(transparent)),
                    Pair(1f, Color(surfaceColor)),
                )
                val start = Offsets.offset(0f, 0f)
                val end = Offsets.offset(0f, Float.POSITIVE_INFINITY)
                val length = pairs.size
                // The pairs are split into parallel colour and stop lists of equal length, because
                // the gradient takes them separately.
                val colors = ArrayList<Color>(length)
                var index = 0
                while (index < length) {
                    colors.add(Color((pairs[index].second as Color).value))
                    index++
                }
                val length2 = pairs.size
                val stops = ArrayList<Float>(length2)
                var stopIndex = 0
                while (stopIndex < length2) {
                    stops.add((pairs[stopIndex].first as Number).toFloat())
                    stopIndex++
                }
                // Emitted after the content inside the same box, so the fade is drawn over it.
                Boxes.box(androidx.compose.foundation.a_2.a(fadeModifier, LinearGradient(colors, stops, start, end, 0)), composer, 0)
            }
            composer.end(false)
            composer.end(true)
        } else {
            // A skipped body leaves the node and its content as they were.
            composer.skipToGroupEnd()
        }
        // A null scope means nothing here can trigger a restart. Otherwise the block is rebuilt
        // from the original arguments and the caller's changed value, not the dirty mask.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = RestartLambda(maxHeight, content, changed, 1)
        }
    }

    /**
     * Draws a clickable row holding the title, an optional count, a weighted spacer, an optional
     * clear button and a rotating chevron. onClick itself decides what a click does, and expanded
     * only drives the chevron and the semantics.
     */
    fun tagFilterHeader(selectedCount: Int, expanded: Boolean, onClick: () -> Any?, onClear: () -> Any?, composer: Composer, changed: Int) {
        composer.startRestartGroup(-800356821)
        var dirty: Int
        if (changed and 6 == 0) {
            dirty = changed or (if (composer.changedInt(selectedCount)) 4 else 2)
        } else {
            dirty = changed
        }
        val dirtyAll: Int
        if (changed and 48 == 0) {
            dirty = dirty or (if (composer.changedBoolean(expanded)) 32 else 16)
        }
        if (changed and 384 == 0) {
            dirty = dirty or (if (composer.changedInstance(onClick)) 256 else 128)
        }
        if (changed and 3072 == 0) {
            dirtyAll = dirty or (if (composer.changedInstance(onClear)) 2048 else 1024)
        } else {
            dirtyAll = dirty
        }
        // 1171 selects the "same" bits of all four slots plus bit 0. Equality with 1170 means
        // every argument is unchanged, e.g. 2 + 16 + 128 + 1024 = 1170.
        if (dirtyAll and 1171 != 1170 || !composer.isSkipping()) {
            // The value animates toward 180 when expanded and toward 0 otherwise, and is read
            // later when the chevron is rotated.
            val rotation = Animations.animateFloat(if (expanded) 180f else 0f, null, "tagFilterChevron", composer, 3072, 22)
            val companion = ModifierCompanion.INSTANCE
            val clickable = androidx.compose.foundation.a_2.e(
                androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.a, minRowHeight, 0f, 2),
                false, null, onClick, 7,
            )
            composer.startReplaceGroup(1213959078)
            // Expanded occupies bits 4–6 and equals 32 only when it changed; onClick occupies bits
            // 7–9 and equals 256 only when it changed.
            val expandedChanged = if (dirtyAll and 112 == 32) 1 else 0
            val clickChanged = if (dirtyAll and 896 == 256) 1 else 0
            var semanticsValue: Any? = composer.rememberedValue()
            // The semantics lambda is rebuilt on first composition or when expanded or onClick
            // changed, so it follows the flag without being reallocated on every pass.
            if (expandedChanged != 0 || clickChanged != 0 || semanticsValue == ComposerConstants.EMPTY) {
                semanticsValue = TagFilterHeaderSemantics(expanded, onClick)
                composer.updateRememberedValue(semanticsValue)
            }
            val semanticsBlock = semanticsValue as (Any?) -> Any?
            composer.end(false)
            val rowModifier = Semantics.semantics(clickable, false, semanticsBlock)
            val verticalAlignment = Alignments.CENTER_VERTICALLY
            val start = Arrangements.START
            // Children are spaced 8 apart and centred vertically.
            val measurePolicy = RowPolicies.rowMeasurePolicy(SpacedArrangement(8), verticalAlignment, composer, 54)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, rowModifier)
            val factory = NodeOps.CONSTRUCTOR
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            NodeUpdater.set(NodeOps.SET_MEASURE_POLICY, composer, measurePolicy)
            NodeUpdater.set(NodeOps.SET_LOCALS, composer, localMap)
            val setKeyHash = NodeOps.SET_KEY_HASH
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                com.google.crypto.tink.shaded.protobuf.s_2.n(keyHash, composer, keyHash, setKeyHash)
            }
            NodeUpdater.set(NodeOps.SET_MODIFIER, composer, materialized)
            val rowScope = RowScopeInstance.INSTANCE
            val title = UiHelpers.stringResource(2131689635, composer)
            val typographyLocal = TypographyLocals.local
            Texts.text(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (composer.consume(typographyLocal) as Typography).bodyStyle, composer, 0, 0, 65534)
            composer.startReplaceGroup(1549382348)
            // The count text and the clear button are each guarded by selectedCount > 0 in their
            // own replace groups, so a count of 0 shows only the title and the chevron.
            if (selectedCount > 0) {
                // selectedCount serves as both the plural quantity and the format argument.
                val countText = UiHelpers.pluralResource(2131623964, selectedCount, arrayOf<Any>(selectedCount), composer)
                val countStyle = (composer.consume(typographyLocal) as Typography).bodyStyle
                Texts.text(countText, null, (composer.consume(ColorSchemeLocals.local) as ColorScheme).primary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, countStyle, composer, 0, 0, 65530)
            }
            composer.end(false)
            // The weight-1 spacer takes the free width and pushes the clear button and chevron to
            // the row's end.
            Spacers.spacer(composer, rowScope.weight(companion, 1f, true))
            composer.startReplaceGroup(1549395413)
            if (selectedCount > 0) {
                // dirtyAll shr 9 and 14 moves onClear's slot (bits 10–11) into the button's first
                // slot (bits 1–3), telling the button whether its click handler changed.
                IconButtons.iconButton(onClear, null, false, null, null, null, null, null, null, ClearButtonSingletons.clearIcon, composer, 0x30000000 or (dirtyAll shr 9 and 14), 510)
            }
            composer.end(false)
            // The chevron icon is built once and cached.
            var icon = UiHelpers.expandMoreIcon
            if (icon == null) {
                val builder = VectorBuilder("Filled.ExpandMore", false)
                val fillType = FillTypes.DEFAULT
                val brush = SolidColor(Color.BLACK)
                val path = ArrayList<Any>(32)
                path.add(MoveTo(16.59f, 8.59f))
                path.add(LineTo(12f, 13.17f))
                path.add(LineTo(7.41f, 8.59f))
                path.add(LineTo(6f, 10f))
                path.add(RelativeLineTo(6f, 6f))
                path.add(RelativeLineTo(6f, -6f))
                path.add(PathNodes.CLOSE)
                VectorBuilder.addPath(builder, path, brush)
                icon = builder.build()
                UiHelpers.expandMoreIcon = icon
            }
            val tint = (composer.consume(ColorSchemeLocals.local) as ColorScheme).onSurfaceVariant
            // The rotation is read from the animated state on each composition, so the chevron
            // turns while the animation runs.
            Icons.icon(icon, null, Transforms.rotate(companion, (rotation.getValue() as Number).toFloat()), tint, composer, 48, 0)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // The restart block keeps the original arguments and the caller's changed value.
            scope.block = TagFilterHeaderRestart(selectedCount, expanded, onClick, onClear, changed)
        }
    }

    /**
     * Bit 64 of defaults means no height was supplied. In that case the height becomes NaN, which
     * makes AnimatedTagListContent lay the list out without a scroll box.
     */
    fun tagCategoryList(
        categories: List<Category>,
        tags: List<Tag>,
        selectedTagIds: Set<String>,
        onToggle: (Any?) -> Any?,
        onClear: () -> Any?,
        modifier: Modifier,
        height: Float,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        composer.startRestartGroup(-822347633)
        var dirty: Int
        if (changed and 6 == 0) {
            dirty = changed or (if (composer.changedInstance(categories)) 4 else 2)
        } else {
            dirty = changed
        }
        if (changed and 48 == 0) {
            dirty = dirty or (if (composer.changedInstance(tags)) 32 else 16)
        }
        if (changed and 384 == 0) {
            dirty = dirty or (if (composer.changedInstance(selectedTagIds)) 256 else 128)
        }
        if (changed and 3072 == 0) {
            dirty = dirty or (if (composer.changedInstance(onToggle)) 2048 else 1024)
        }
        // Each argument is compared only when the caller left its slot at 0.
        if (changed and 24576 == 0) {
            dirty = dirty or (if (composer.changedInstance(onClear)) 16384 else 8192)
        }
        // 196608 fills the modifier slot, so it never counts as changed. With a default height,
        // 1769472 fills the height slot as well.
        var changed2 = 196608 or dirty
        val changed3 = defaults and 64
        if (changed3 != 0) {
            changed2 = 1769472 or dirty
        } else if (changed and 1572864 == 0) {
            changed2 = changed2 or (if (composer.changedFloat(height)) 1048576 else 524288)
        }
        val modifier2: Modifier
        var height2 = height
        // 599187 masks the "same" bits of all seven slots plus bit 0. Example: defaults 64 and
        // five unchanged arguments give 2 + 16 + 128 + 1024 + 8192, plus 65536 and 524288 from the
        // filled slots, which is 599186, so the body is skipped.
        if (changed2 and 599187 == 599186 && composer.isSkipping()) {
            composer.skipToGroupEnd()
            modifier2 = modifier
        } else {
            modifier2 = ModifierCompanion.INSTANCE
            height2 = if (changed3 != 0) Float.NaN else height2
            // With no tags, the restart group closes here and nothing is drawn, not even the
            // header. The restart block still lets a later recomposition run the body again.
            if (tags.isEmpty()) {
                val emptyScope = composer.endRestartGroup()
                if (emptyScope != null) {
                    emptyScope.block = TagCategoryListRestart(
                        categories,
                        tags,
                        selectedTagIds,
                        onToggle,
                        onClear,
                        modifier2,
                        height2,
                        changed,
                        defaults,
                        0,
                    )
                }
                return
            }
            val inputs = arrayOfNulls<Any>(0)
            composer.startReplaceGroup(386529456)
            var factoryValue: Any? = composer.rememberedValue()
            val empty = ComposerConstants.EMPTY
            // The factory is remembered once, so rememberSaveable always receives the same
            // initializer instance.
            if (factoryValue == empty) {
                factoryValue = FactoryLambda(4)
                composer.updateRememberedValue(factoryValue)
            }
            val result = factoryValue as () -> Any?
            composer.end(false)
            // This state holds the expanded flag. It is read as a Boolean for the header and for
            // the animated body, and it is handed to ToggleLambda for the header click.
            val error = TagUi.rememberSaveable(inputs, null, null, result, composer, 3072, 6) as MutableState
            val fillModifier = androidx.compose.foundation.layout.c_2.a
            val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, Alignments.START, composer, 0)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, fillModifier)
            val factory = NodeOps.CONSTRUCTOR
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            NodeUpdater.set(NodeOps.SET_MEASURE_POLICY, composer, measurePolicy)
            NodeUpdater.set(NodeOps.SET_LOCALS, composer, localMap)
            val setKeyHash = NodeOps.SET_KEY_HASH
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                com.google.crypto.tink.shaded.protobuf.s_2.n(keyHash, composer, keyHash, setKeyHash)
            }
            NodeUpdater.set(NodeOps.SET_MODIFIER, composer, materialized)
            // The header count is the size of the selected-id set, whichever tags are listed.
            val size = selectedTagIds.size
            val booleanValue = error.getValue() as Boolean
            composer.startReplaceGroup(1770597070)
            // The click lambda is rebuilt only when the state object itself changes, not when its
            // value flips.
            val stateChanged = composer.changed(error)
            var toggleValue: Any? = composer.rememberedValue()
            if (stateChanged || toggleValue == empty) {
                toggleValue = ToggleLambda(error, 6)
                composer.updateRememberedValue(toggleValue)
            }
            val onHeaderClick = toggleValue as () -> Any?
            composer.end(false)
            tagFilterHeader(
                size,
                booleanValue,
                onHeaderClick,
                onClear,
                composer,
                changed2 shr 3 and 0x1C00,
            )
            // The expanded flag is read again here so the body follows the same state. The
            // remembered AnimatedTagListContent receives height2, so a default height reaches it
            // as NaN.
            androidx.compose.animation.a_2.b(
                error.getValue() as Boolean,
                null,
                null,
                null,
                null,
                ComposableLambdas.remember(-2017855395, AnimatedTagListContent(height2, categories, tags, selectedTagIds, onToggle), composer),
                composer,
                1572870,
            )
            // Closes the column node opened above.
            composer.end(true)
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = TagCategoryListRestart(
                categories,
                tags,
                selectedTagIds,
                onToggle,
                onClear,
                modifier2,
                height2,
                changed,
                defaults,
                1,
            )
        }
    }
}
