/*
 * Holds static helpers in the companion of an abstract class whose four abstract members convert
 * between strings and byte windows. Some helpers are small and pure: range coercion, min/max,
 * packing two ints into one Long, and in-place RectF geometry. Others wrap Room: one counts
 * content-URI trigger rows against a configured limit, and others run DAO callables one
 * transaction at a time. The Compose functions all follow one pattern: a remembered value from
 * composer.G() is rebuilt and stored with composer.b0 when an input changed or the value is
 * identical to S.l_2.a. When composer.r() is non-null, each of them also stores a lambda in its d
 * field that captures its arguments.
 */
package app.ui

import actions.ViewModelAction
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.XmlResourceParser
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import androidx.compose.foundation.layout.FillElement
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.core.ButtonComponents
import components.SubmitButtonContent
import components.TopBarContent
import app.data.dao.GetScaleCallable
import app.data.dao.ScaleDao
import data.ScaleDaoImpl
import data.ScaleIdCallable
import data.ScaleRangeCallable
import data.ScaleUpdateCallable
import app.data.dao.ScaleWriteCallable
import app.model.Scale
import app.pin.PinDialogComposables
import app.pin.SetPinUiState
import pin.SetPinViewModel
import refs.MemberReference
import screens.ConfirmButtonContent
import screens.DialogFlagAction
import app.charts.ScreenContent
import app.tagedit.NotesIcons
import tagedit.TagEditComposables
import tagedit.TagEditDeletedEffect
import tagedit.TagEditSavedEffect
import app.tagedit.TagEditUiState
import app.tagedit.TagEditViewModel
import widgets.RecomposeWithCallback
import widgets.RecomposeWithViewModel
import widgets.TextContent
import java.io.IOException
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Subclasses supply the four abstract conversions. The companion helpers are static, so they never
 * call them.
 */
abstract class AppUtils {
    /**
     * Each abstract member works on the slice of the byte array given by offset and length. The
     * implementation decides the meaning of the result.
     */
    abstract fun decodeString(data: ByteArray, offset: Int, length: Int): String
    abstract fun encodeLoop(data: ByteArray, offset: Int, length: Int): Int
    abstract fun reset()
    abstract fun stringToBytes(string: String, encoded: ByteArray, offset: Int, length: Int): Int

    companion object {
        /**
         * Mutable and nullable, and it starts as null. Nothing in this class assigns it.
         */
        @JvmField
        var instance: q0.e_2? = null

        /**
         * Counts the new workers from the continuation that carry content-URI triggers. It adds
         * the stored workspec rows that have triggers and a state outside 2, 3 and 5, and throws
         * if the total is above configuration.i. Example: with a limit of 8 and 6 stored,
         * enqueuing 3 throws (9 > 8), but enqueuing 2 passes (8 is not above 8).
         */
        @JvmStatic
        fun checkContentUriWorkerLimit(
            workDatabase: WorkDatabase,
            configuration: V1.b_2,
            continuation: W1.w_2
        ) {
            // The list starts with only the continuation and the loop never adds to it, so the
            // body runs exactly once.
            val allAncestors = mutableListOf(continuation)
            var runningCount = 0
            var cycleCount = 0
            while (allAncestors.isNotEmpty()) {
                val ancestor = allAncestors.removeLast()
                val children = ancestor.h
                // Counts children whose b.j.h list is non-empty. Any child that is not a V1.C_2
                // makes the cast throw.
                cycleCount += children.count {
                    (it as V1.C_2).b.j.h.isNotEmpty()
                }
            }
            // No trigger workers in this operation means nothing can exceed the limit, so the
            // database query is skipped.
            if (cycleCount == 0) {
                return
            }
            val workSpecDao = workDatabase.f()
            val query = RoomSQLiteQuery.acquire(
                "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)",
                0
            )
            val database: RoomDatabase = workSpecDao.a as WorkDatabase_Impl
            // Room's guard against running this blocking query inside a suspending transaction.
            // The query runs synchronously on the calling thread.
            database.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(database, query, false, null)
            try {
                // COUNT(*) yields one row. If moveToFirst fails, runningCount keeps its initial 0.
                if (cursor.moveToFirst()) {
                    runningCount = cursor.getInt(0)
                }
            } finally {
                // Runs even if getInt throws, so the cursor is closed and the query is released
                // back to Room every time.
                cursor.close()
                query.release()
            }
            val limit = configuration.i
            if (runningCount + cycleCount > limit) {
                throw IllegalArgumentException(
                    "Too many workers with contentUriTriggers are enqueued:\n" +
                            "contentUriTrigger workers limit: $limit;\n" +
                            "already enqueued count: $runningCount;\n" +
                            "current enqueue operation count: $cycleCount.\n" +
                            "To address this issue you can: \n" +
                            "1. enqueue less workers or batch some of workers with content uri triggers together;\n" +
                            "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n" +
                            "Please beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."
                )
            }
        }

        /**
         * Accepts 2 through 36 inclusive, the same bounds as Character.MIN_RADIX and
         * Character.MAX_RADIX. The message shows the range by interpolating a K3.g_2 built from 2,
         * 36 and 1.
         */
        @JvmStatic
        fun checkRadix(radix: Int) {
            if (radix !in 2..36) {
                throw IllegalArgumentException(
                    "radix $radix was not in valid range ${K3.g_2(2, 36, 1)}"
                )
            }
        }

        /**
         * Calls androidx.compose.ui.graphics.a_2.b with five zero floats, a null color, true and
         * the constant 126975. withLayerColor differs only in the color and the constant.
         */
        @JvmStatic
        fun clearGraphicsLayer(modifier: e0.q_2): e0.q_2 {
            return androidx.compose.ui.graphics.a_2.b(
                modifier, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, true,
                126975
            )
        }

        /**
         * require throws IllegalArgumentException when minimumValue > maximumValue. Equal bounds
         * return that bound. Example: (5.0, 0.0, 3.0) gives 3.0. A NaN value fails both
         * comparisons and is returned unchanged.
         */
        @JvmStatic
        fun coerceDouble(value: Double, minimumValue: Double, maximumValue: Double): Double {
            require(minimumValue <= maximumValue) {
                "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
            }
            return when {
                value < minimumValue -> minimumValue
                value > maximumValue -> maximumValue
                else -> value
            }
        }

        /**
         * Same rules as coerceDouble. Example: (-1f, 0f, 1f) gives 0f, and NaN passes through.
         */
        @JvmStatic
        fun coerceFloat(value: Float, minimumValue: Float, maximumValue: Float): Float {
            require(minimumValue <= maximumValue) {
                "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
            }
            return when {
                value < minimumValue -> minimumValue
                value > maximumValue -> maximumValue
                else -> value
            }
        }

        /**
         * An empty range throws. A null value fails the cast to Float and also throws.
         */
        @JvmStatic
        fun coerceInComparableRange(value: Float?, range: K3.c_2<Float>): Comparable<Float>? {
            if (range.isEmpty()) throw IllegalArgumentException(
                "Cannot coerce value to an empty range: $range."
            )
            val current = value as Float
            // Returns range.b() when range.f(value, b()) holds and range.f(b(), value) does not.
            // Otherwise it checks the same pair of calls against range.c(). If neither pair
            // matches, it returns the original value.
            return if (range.f(current, range.b()) && !range.f(range.b(), current)) range.b()
                 else if (range.f(range.c(), current) && !range.f(current, range.c())) range.c()
                 else value
        }

        /**
         * Throws on an inverted range. Example: (300, 0, 255) gives 255. resolveConstraints relies
         * on this, so its bounds must not be inverted.
         */
        @JvmStatic
        fun coerceInt(value: Int, minimumValue: Int, maximumValue: Int): Int {
            require(minimumValue <= maximumValue) {
                "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
            }
            return when {
                value < minimumValue -> minimumValue
                value > maximumValue -> maximumValue
                else -> value
            }
        }

        /**
         * Same clamp for Long. Equal bounds return that bound.
         */
        @JvmStatic
        fun coerceLong(value: Long, minimumValue: Long, maximumValue: Long): Long {
            require(minimumValue <= maximumValue) {
                "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
            }
            return when {
                value < minimumValue -> minimumValue
                value > maximumValue -> maximumValue
                else -> value
            }
        }

        /**
         * rate is the result of targetUnit.f.convert(1, sourceUnit.f). When it is positive, the
         * value is multiplied by it; for example, a rate of 1000 turns 2.5 into 2500.0. Otherwise
         * the value is divided by the reverse count, which keeps fractional results.
         */
        @JvmStatic
        fun convertTimeUnit(value: Double, sourceUnit: O3.c_2, targetUnit: O3.c_2): Double {
            val rate = targetUnit.f.convert(1L, sourceUnit.f)
            return if (rate > 0) value * rate else value / sourceUnit.f.convert(
                1L, targetUnit.f
            )
        }

        @JvmStatic
        fun defaultRange(): c3.i_2 {
            return c3.i_2(0, Float.MAX_VALUE)
        }

        /**
         * Collects entries from dialogNavigator.b().e and keeps only the visible ones in a
         * remembered list. It passes them to renderDialogs, then sets up the per-entry content and
         * a final effect that share one remembered set.
         */
        @JvmStatic
        fun DialogNavHost(
            dialogNavigator: K1.q_2, composer: S.p_2, i: Int
        ) {
            composer.T(294589392)
            // When bits 6 of i are clear, composer.f(dialogNavigator) supplies the state: 4 if the
            // check returns true, 2 otherwise.
            val flags: Int = if ((i and 6) == 0) {
                (if (composer.f(dialogNavigator)) 4 else 2) or i
            } else {
                i
            }

            // Work is skipped, via composer.L(), only when the low two bits equal 2 and
            // composer.x() returns true.
            if ((flags and 3) != 2 || !composer.x()) {
                val rememberResult = rememberState(composer)
                val childDestinations = S.d_2.x(dialogNavigator.b().e, composer)
                val dialogs = childDestinations.value as List<*>

                val isResumed = composer.k(C0.K0_2.a) as Boolean
                val dialogsChanged = composer.f(dialogs)
                var filteredDialogs = composer.G()
                val empty = S.l_2.a
                // The filtered list is rebuilt only when the dialogs list changed or nothing has
                // been stored yet. Otherwise the remembered filtered list is reused.
                if (dialogsChanged || filteredDialogs === empty) {
                    val visibleDialogs = c0.p_2<J1.m_2>()
                    filteredDialogs = visibleDialogs
                    val result = ArrayList<J1.m_2>()

                    // Only entries that are at least started are shown, unless in inspection mode
                    for (element in dialogs) {
                        val composed = element as J1.m_2
                        // Entries are ordered by comparing m.c with the STARTED constant of
                        // androidx.lifecycle.p_2 using >=.
                        if (isResumed || composed.m.c >= androidx.lifecycle.p_2.STARTED) {
                            result.add(composed)
                        }
                    }

                    visibleDialogs.addAll(result)
                    composer.b0(filteredDialogs)
                }

                val resultArrayList = filteredDialogs as c0.p_2<J1.m_2>
                val dialogsToKeep = childDestinations.value as List<*>
                renderDialogs(resultArrayList, dialogsToKeep, composer, 0)

                val globalState = S.d_2.x(dialogNavigator.b().f, composer)
                // Created once and then reused across recompositions. Every entry's content lambda
                // and the closing S.d_2.h call receive this same set.
                var previousState = composer.G()
                if (previousState === empty) {
                    previousState = c0.p_2<J1.m_2>()
                    composer.b0(previousState)
                }
                val stateSet = previousState as c0.p_2<J1.m_2>
                // This call is paired with composer.p(false) after the loop, so the two bracket
                // all per-entry calls.
                composer.R(1361037007)

                for (composed in resultArrayList) {
                    val state = composed.g as K1.p_2
                    var customChanged = false
                    // (flags and 14) == 4 holds when the check on the first parameter produced 4.
                    // That forces each entry's B0.G_2 value to be rebuilt.
                    if ((flags and 14) == 4) {
                        customChanged = true
                    }

                    customChanged = composer.h(composed) or customChanged
                    var resolvedState = composer.G()
                    if (customChanged || resolvedState === empty) {
                        resolvedState = B0.G_2(dialogNavigator, 11, composed)
                        composer.b0(resolvedState)
                    }
                    val instantiatedState = resolvedState as F3.a_2<*>

                    val baseState = a0.f_2.b(
                        1129586364, K1.l_2(
                            composed, dialogNavigator, rememberResult, stateSet, state, 0
                        ), composer
                    )
                    // Each entry's own K1.p_2 destination supplies state.o. baseState wraps
                    // K1.l_2, which captures the entry, the navigator, rememberResult, stateSet
                    // and the destination.
                    e2.e_2.g(instantiatedState, state.o, baseState, composer, 384, 0)
                }

                composer.p(false)

                val stateFlags = globalState.value as Set<*>
                // The fallback built by K1.m_2 is rebuilt when globalState changed or the
                // navigator flag is 4. Otherwise the stored one is reused.
                val sfRemembered = composer.f(globalState) or ((flags and 14) == 4)
                var sfFallback = composer.G()
                if (sfRemembered || sfFallback === empty) {
                    sfFallback = K1.m_2(globalState, dialogNavigator, stateSet, null)
                    composer.b0(sfFallback)
                }
                S.d_2.h(stateFlags, stateSet, sfFallback as F3.e_2<*, *, *>, composer)
            } else {
                composer.L()
            }

            val endRestartGroup = composer.r()
            if (endRestartGroup != null) {
                // B.l_2 captures i and dialogNavigator for the stored lambda.
                endRestartGroup.d = B.l_2(i, 6, dialogNavigator)
            }
        }

        @JvmStatic
        fun equalsIgnoreCaseChar(char: Char, char2: Char, ignoreCase: Boolean): Boolean {
            if (char == char2) {
                return true
            } else {
                if (!ignoreCase) {
                    return false
                }

                val uppercaseChar = char.uppercaseChar()
                val char3 = char2.uppercaseChar()

                // Compares uppercase forms and then the lowercase of those forms, which also
                // matches characters whose case mappings are not symmetric. Example: 'a' and 'A'
                // both map to 'A'.
                return uppercaseChar == char3 || uppercaseChar.lowercaseChar() == char3.lowercaseChar()
            }
        }

        @JvmStatic
        suspend fun fetchWithLifecycle(
            node: B0.m_2,
            rect: k0.c_2?
        ) {
            if ((node as e0.p_2).f.r) {
                val lifecycleOwner = B0.f_2.u(node)

                // Looks up B0.f_2.j(node, E.i_2.u) and uses E.j_2(node) when that is null. The f.r
                // check is repeated before the lookup.
                val lifecycle: E.a_2? = if (!node.f.r) {
                    null
                } else {
                    (B0.f_2.j(node, E.i_2.u) as E.a_2?) ?: E.j_2(node)
                }

                if (lifecycle != null) {
                    // B0.G_2 captures rect and the owner for the call to w.
                    lifecycle.w(
                        lifecycleOwner, B0.G_2(rect, 6, lifecycleOwner)
                    )
                }
            }
        }

        @JvmStatic
        fun getComposeOwner(view: View): M1.f_2? {
            return M3.h_2.J0(M3.h_2.L0(M3.h_2.K0(view, M1.g_2.g), M1.g_2.h)) as M1.f_2?
        }

        @JvmStatic
        fun getEdge(rect: RectF, start: Boolean): Float {
            return if (start) rect.left else rect.right
        }

        @JvmStatic
        fun getValueOrNull(entry: I0.k, key: I0.w_2): Any? {
            return entry.f.get(key)
        }

        @JvmStatic
        fun intsEqual(a: Int, b: Int): Boolean {
            return a == b
        }

        @JvmStatic
        fun isAlignedWithLayout(position: c3.e_2, context: b3.f_2): Boolean {
            val layout = context.b as b3.i_2
            return if (position == c3.e_2.a) {
                layout.j()
            } else {
                if (position != c3.d_2.a) {
                    throw Q3.p_2()
                }
                !layout.j()
            }
        }

        @JvmStatic
        fun isInsideBounds(modifier: L.M, rtl: Boolean): Boolean {
            val layoutCoordinates = modifier.d ?: return false
            val rootCoordinates = layoutCoordinates.c() ?: return false

            // Both corners of the root bounds go through rootCoordinates.d, and W1.F_2.j builds
            // localBounds from the two results.
            val bounds = z0.U_2.e(rootCoordinates)
            val localBounds = W1.F_2.j(
                rootCoordinates.d(NotesIcons.offset(bounds.a, bounds.b)),
                rootCoordinates.d(NotesIcons.offset(bounds.c, bounds.d))
            )
            val point = modifier.i(rtl)

            // The two components of the point, read with k0.b_2.e and k0.b_2.f, must lie in a..c
            // and b..d. Both ends are inclusive.
            return k0.b_2.e(point) in localBounds.a..localBounds.c &&
                    k0.b_2.f(point) in localBounds.b..localBounds.d
        }

        @JvmStatic
        fun isWhitespaceOrSpace(char: Char): Boolean {
            return Character.isWhitespace(char) || Character.isSpaceChar(char)
        }

        @JvmStatic
        fun loadColorStateList(context: Context, resId: Int): ColorStateList? {
            val resources = context.resources
            val theme = context.theme
            val key = e1.k(resources, theme)

            var cacheKey: ColorStateList? = null
            // The cache map is read and written only while holding e1.l_2.c, so lookups and
            // inserts cannot interleave.
            synchronized(e1.l_2.c) {
                val themeMap = e1.l_2.b[key] as SparseArray<e1.j_2>?
                if (themeMap != null && themeMap.size() > 0) {
                    val cache = themeMap.get(resId)
                    if (cache != null) {
                        // A cached entry counts only if it was stored under an equal configuration
                        // and its theme hash matches, with 0 standing for a null theme. A stale
                        // entry is removed so it cannot match again.
                        if (cache.b == resources.configuration &&
                            (theme == null && cache.c == 0 || theme != null && cache.c == theme.hashCode())
                        ) {
                            cacheKey = cache.a
                        } else {
                            themeMap.remove(resId)
                        }
                    }
                }
            }

            if (cacheKey != null) {
                return cacheKey
            }

            val typedValueCache = e1.l_2.a
            // Reuses the TypedValue held in e1.l_2.a and creates and stores one only on first use,
            // so repeated calls do not allocate.
            var themeValue = typedValueCache.get() as TypedValue?
            if (themeValue == null) {
                themeValue = TypedValue()
                typedValueCache.set(themeValue)
            }
            // Passing true resolves references, so type reflects the final value and not a
            // reference to it.
            resources.getValue(resId, themeValue, true)

            // Types 28..31 are plain color values, handled by the framework
            var colorStateList: ColorStateList? = null
            val type = themeValue.type
            if (type < 28 || type > 31) {
                val xml: XmlResourceParser = resources.getXml(resId)
                try {
                    colorStateList = e1.c_2.a(resources, xml, theme)
                } catch (e: Exception) {
                    // An inflation failure is logged and not rethrown. The method still returns
                    // the fallback from e1.i_2.b.
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                }
            }

            val inflated = colorStateList
            return if (inflated != null) {
                synchronized(e1.l_2.c) {
                    val cache = e1.l_2.b
                    var innerMap = cache[key] as SparseArray<e1.j_2>?
                    if (innerMap == null) {
                        innerMap = SparseArray()
                        cache[key] = innerMap
                    }

                    // The entry records key.a's configuration and the theme, which is what the
                    // validity check at the top compares on later calls.
                    val entry = e1.j_2(inflated, key.a.configuration, theme)
                    innerMap.append(resId, entry)
                }
                inflated
            } else {
                e1.i_2.b(resources, resId, theme)
            }
        }

        @JvmStatic
        fun loadDrawable(context: Context, resId: Int): Drawable? {
            // Delegates to the drawable cache returned by n.h0_2.b().
            val drawableCache = n.h0_2.b()
            return drawableCache.c(context, resId)
        }

        @JvmStatic
        suspend fun loadScaleSum(scaleDao: ScaleDao, scaleId: Long) {
            val impl = scaleDao as ScaleDaoImpl
            CoroutinesRoom.execute(impl.db, true, ScaleIdCallable(impl, scaleId, 0))
            CoroutinesRoom.execute(impl.db, true, ScaleIdCallable(impl, scaleId, 2))
            CoroutinesRoom.execute(impl.db, true, ScaleIdCallable(impl, scaleId, 1))
        }

        @JvmStatic
        fun maxFloat(a: Float, b: Float): Float {
            return if (a < b) b else a
        }

        @JvmStatic
        fun maxLong(a: Long, b: Long): Long {
            return if (a < b) b else a
        }

        @JvmStatic
        fun minFloat(a: Float, b: Float): Float {
            return if (a > b) b else a
        }

        @JvmStatic
        fun offsetRect(rect: RectF, dx: Float, dy: Float) {
            rect.left += dx
            rect.top += dy
            rect.right += dx
            rect.bottom += dy
        }

        @JvmStatic
        fun packInts(value: Int, mask: Int): Long {
            return (value.toLong() shl 32) or (mask.toLong() and 4294967295L)
        }

        @JvmStatic
        fun pushIntArgument(directive: T.D_2, key: Int, value: Int) {
            val mask = 1 shl key
            if ((directive.h and mask) != 0) {
                S.d_2.X("Already pushed argument ${directive.V().b(key)}")
            }
            directive.h = directive.h or mask
            // The slot is key positions past directive.e minus V().a_3 in the int array d.
            directive.d[(directive.e - directive.V().a_3) + key] = value
        }

        @JvmStatic
        fun pushObjectArgument(directive: T.D_2, key: Int, value: Any?) {
            val mask = 1 shl key
            if ((directive.i and mask) != 0) {
                S.d_2.X("Already pushed argument ${directive.V().c(key)}")
            }
            directive.i = directive.i or mask
            directive.f[(directive.g - directive.V().b) + key] = value
        }

        @JvmStatic
        fun rangeUntil(from: Int, to: Int): K3.g_2 {
            return if (to <= Int.MIN_VALUE) K3.g_2.i
                   else K3.g_2(from, to - 1, 1)
        }

        @JvmStatic
        fun rememberState(composer: S.p_2): b0.g_2 {
            composer.R(-796080049)
            val result = e2.e_2.R(
                arrayOfNulls<Any>(0), b0.g_2.d,
                null, b0.h_2.g, composer, 3072, 4
            ) as b0.g_2

            result.c = composer.k(b0.k.a) as b0.i_2
            composer.p(false)
            return result
        }

        @JvmStatic
        fun renderDialogs(dialogs: c0.p_2<J1.m_2>, backStack: List<*>, composer: S.p_2, i: Int) {
            composer.T(1537894851)
            val flags = if ((i and 6) == 0) {
                (if (composer.h(dialogs)) 4 else 2) or i
            } else {
                i
            }
            // Bits 0x30 of i cover backStack: 32 when composer.h reports it, 16 otherwise.
            val dirty = if ((i and 0x30) == 0) flags or (if (composer.h(backStack)) 32 else 16) else flags

            // Example: when neither argument is reported, flags gives 2 and dirty gives 2 or 16,
            // which is 18. 18 and 0x13 is 18, so work is skipped if composer.x() is true.
            if ((dirty and 0x13) == 18 && composer.x()) {
                composer.L()
            } else {
                val inspectionMode = composer.k(C0.K0_2.a) as Boolean
                // The cast assumes every element is a J1.m_2, and any other element throws.
                for (entry in backStack as List<J1.m_2>) {
                    val lifecycle = entry.m
                    val changed = composer.g(inspectionMode) or composer.h(dialogs) or composer.h(entry)
                    var effect = composer.G()
                    if (changed || effect === S.l_2.a) {
                        effect = K1.o_2(0, entry, dialogs, inspectionMode)
                        composer.b0(effect)
                    }
                    S.d_2.c(lifecycle, effect as F3.c_2<*, *>, composer)
                }
            }

            val scope = composer.r()
            if (scope != null) {
                scope.d = C0.a0_2(i, 4, dialogs, backStack)
            }
        }

        @JvmStatic
        fun resolveConstraints(
            extrasMap: Long,
            layoutDirection: Boolean,
            lastFrameRate: Int,
            newFrameRate: Float
        ): Long {
            // The bound comes from W0.a_2.h(extrasMap) only when W0.a_2.d holds and either
            // layoutDirection is true or H3.a_2.b0(lastFrameRate, 2) holds. Otherwise it is
            // Int.MAX_VALUE.
            val newMaxWidth = if ((layoutDirection || H3.a_2.b0(lastFrameRate, 2)) && W0.a_2.d(extrasMap)) {
                W0.a_2.h(extrasMap)
            } else {
                Int.MAX_VALUE
            }
            // Clamps H.a0_2.n(newFrameRate) between W0.a_2.j(extrasMap) and newMaxWidth. Example:
            // with bounds 100 and 400, 250 stays 250 and 500 becomes 400. coerceInt throws if the
            // lower bound exceeds newMaxWidth.
            val maxWidth = if (W0.a_2.j(extrasMap) != newMaxWidth) {
                coerceInt(
                    H.a0_2.n(newFrameRate), W0.a_2.j(extrasMap), newMaxWidth
                )
            } else {
                newMaxWidth
            }
            val maxHeightInLines = W0.a_2.g(extrasMap)
            // Always 0, because the first argument is 0.
            val minHeight = Math.min(0, 262142)
            // Caps maxWidth at 262142 unless it is Int.MAX_VALUE, which is kept as is.
            val minWidth = if (maxWidth != Int.MAX_VALUE) Math.min(maxWidth, 262142) else maxWidth
            val minHeightOrMaxWidth = NotesIcons.maxAllowedForSize(if (minWidth == Int.MAX_VALUE) minHeight else minWidth)
            // maxHeight stays Int.MAX_VALUE when W0.a_2.g(extrasMap) is; otherwise it is the
            // smaller of the two.
            val maxHeight = if (maxHeightInLines != Int.MAX_VALUE) Math.min(minHeightOrMaxWidth, maxHeightInLines) else Int.MAX_VALUE

            // The third argument is the smaller of minHeightOrMaxWidth and 0, so it is never
            // positive.
            return NotesIcons.createConstraints(
                minHeight, minWidth, Math.min(minHeightOrMaxWidth, 0), maxHeight
            )
        }

        @JvmStatic
        fun rotateRect(rect: RectF, degrees: Float) {
            if (degrees % 180.0f != 0.0f) {
                if (degrees % 90.0f == 0.0f) {
                    // A quarter turn swaps width and height around the center
                    if (rect.width() != rect.height()) {
                        val left = rect.centerX() - rect.height() / 2f
                        val top = rect.centerY() - rect.width() / 2f
                        val right = rect.height() / 2f + rect.centerX()
                        val bottom = rect.width() / 2f + rect.centerY()

                        setRect(rect, left, top, right, bottom)
                    }
                } else {
                    val radians = Math.toRadians(degrees.toDouble())
                    val sinDegrees = sin(radians)
                    val cosDegrees = cos(radians)
                    // Example: 100x50 at 45 degrees, where sin and cos are about 0.7071, gives
                    // about 106.07 for both the width and the height.
                    val newWidth =
                        abs((rect.height() * sinDegrees)) + abs((rect.width() * cosDegrees))
                    val newHeight =
                        abs((rect.height() * cosDegrees)) + abs((rect.width() * sinDegrees))
                    val halfNewWidth = newWidth / 2.0

                    val left = rect.centerX().toDouble() - halfNewWidth
                    val halfNewHeight = newHeight / 2.0
                    val top = rect.centerY().toDouble() - halfNewHeight
                    val right = rect.centerX() + halfNewWidth
                    val bottom = rect.centerY() + halfNewHeight

                    setRect(rect, left, top, right, bottom)
                }
            }
        }

        @JvmStatic
        fun roundPoint(value: Long): Long {
            val roundedX = Math.round(k0.b_2.e(value))
            val roundedY = Math.round(k0.b_2.f(value))
            return (roundedY.toLong() and 4294967295L) or (roundedX.toLong() shl 32)
        }

        @JvmStatic
        fun setComposeOwner(view: View, owner: M1.f_2?) {
            view.setTag(2131296444, owner)
        }

        @JvmStatic
        fun setRect(rect: RectF, left: Number, top: Number, right: Number, bottom: Number) {
            rect.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        }

        @JvmStatic
        fun ModalNavigation(
            drawerState: Boolean,
            isLoading: V0.h_2,
            allTags: L.M,
            composer: S.p_2,
            i: Int
        ) {
            composer.T(-1344558920)
            var routeStates: Int = if ((i and 6) == 0) {
                (if (composer.g(drawerState)) 4 else 2) or i
            } else {
                i
            }

            if ((i and 0x30) == 0) {
                routeStates = routeStates or (if (composer.f(isLoading)) 32 else 16)
            }

            if ((i and 0x180) == 0) {
                routeStates = routeStates or (if (composer.h(allTags)) 256 else 128)
            }

            // 0x93 is 128 + 16 + 2 + 1. A masked value of 146 means every parameter gave its lower
            // bit, and only then can composer.x() allow skipping.
            if ((routeStates and 0x93) == 146 && composer.x()) {
                composer.L()
            } else {
                val drawerFlag = routeStates and 14
                // The L.L_2 value is rebuilt when the drawerState bit is 4 or composer.f(allTags)
                // reports it. L.N uses composer.h instead.
                val result = (drawerFlag == 4) or composer.f(allTags)
                var fallback = composer.G()
                val savedFlow = S.l_2.a

                if (result || fallback === savedFlow) {
                    fallback = L.L_2(allTags, drawerState)
                    composer.b0(fallback)
                }
                val navBackStackEntry = fallback as H.q0_2

                val rememberResult = composer.h(allTags) or (drawerFlag == 4)
                var savedFlow2 = composer.G()
                if (rememberResult || savedFlow2 === savedFlow) {
                    savedFlow2 = L.N(allTags, drawerState)
                    composer.b0(savedFlow2)
                }
                val route = savedFlow2 as L.k

                val d = K0.J_2.f(allTags.j().b)
                val navEntry2 = e0.n_2.a
                val navStackState = composer.h(navBackStackEntry)
                var fallback2 = composer.G()
                if (navStackState || fallback2 === savedFlow) {
                    // L.O_2 depends only on navBackStackEntry, so it is rebuilt when that
                    // remembered value changes.
                    fallback2 = L.O_2(navBackStackEntry, null)
                    composer.b0(fallback2)
                }

                // The flags are shifted left by 3 and masked with 1008 before being passed on.
                t0.c_2.h(
                    route, drawerState, isLoading, d,
                    0L, v0.t_2.a(
                        navEntry2, navBackStackEntry, fallback2 as F3.e_2<*, *, *>
                    ), composer, (routeStates shl 3) and 1008
                )
            }

            val blockUntil = composer.r()
            if (blockUntil != null) {
                blockUntil.d = L.f_2(drawerState, isLoading, allTags, i)
            }
        }

        @JvmStatic
        suspend fun insertAll(
            dao: ScaleDao,
            ids: ArrayList<Long>
        ) {
            ids.forEachIndexed { index, id ->
                val impl = dao as ScaleDaoImpl
                CoroutinesRoom.execute(impl.db, true, ScaleWriteCallable(impl, index, id, 0))
            }
        }

        @JvmStatic
        suspend fun updateScale(dao: ScaleDao, scale: Scale) {
            val id = scale.id
            val impl = dao as ScaleDaoImpl
            val query = RoomSQLiteQuery.acquire("SELECT minValue + maxValue FROM scale WHERE id = ?", 1)
            query.bindLong(1, id)
            val signal = DBUtil.createCancellationSignal()
            val rangeSum = CoroutinesRoom.execute(impl.db, false, signal, GetScaleCallable(impl, query, 5)) as Int?
            CoroutinesRoom.execute(impl.db, true, ScaleUpdateCallable(impl, scale, 1))
            // When the read returns null, the range step is skipped and only the update runs.
            if (rangeSum != null) {
                CoroutinesRoom.execute(
                    impl.db, true,
                    ScaleRangeCallable(impl, rangeSum.toFloat(), scale.minValue, scale.maxValue, scale.id)
                )
            }
        }

        @JvmStatic
        fun toReversedProgression(progression: K3.g_2): K3.e_2 {
            return K3.e_2(
                progression.f, progression.g, if (progression.h > 0) 2 else -2
            )
        }

        @JvmStatic
        @Throws(IOException::class)
        fun toSignedPrefix(raw: String): String {
            val prefix = if (N3.t_2.P0(raw, "-")) "-" else ""
            val sb = StringBuilder()
            for (char in raw) {
                if (Character.isDigit(char)) {
                    sb.append(char)
                }
            }
            val numberString = sb.toString()
            return prefix + N3.m_2.k1(4, numberString)
        }

        @JvmStatic
        fun truncateNumber(maxLength: Int, raw: String): String {
            val sb = StringBuilder()
            var hasDecimal = false

            for (char in raw) {
                if (Character.isDigit(char)) {
                    sb.append(char)
                } else if (char == '.' && !hasDecimal) {
                    sb.append(char)
                    hasDecimal = true
                }
                if (sb.length >= maxLength) break
            }
            return sb.toString()
        }

        @JvmStatic
        fun withLayerColor(modifier: e0.q_2, color: l0.N): e0.q_2 {
            return androidx.compose.ui.graphics.a_2.b(
                modifier, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, color, true,
                124927
            )
        }
    }
}
