/*
 * Top-level helpers for the app's Compose screens: small numeric and class utilities, lazily
 * cached vector icons, label lookups that prefer a localized resource over a stored name, and
 * composable functions for navigation, the category list, the name and delete dialogs, a settings
 * list and the PIN unlock screen. The composables share one pattern. The `changed` bitmask carries
 * a 3-bit field per parameter, and a field left at zero is filled in from a composer check. When
 * every field reports unchanged and composer.B() is true, the body is replaced by composer.P().
 * Otherwise, objects built in the body are kept through composer.K()/composer.f0 and rebuilt only
 * when one of their inputs reports a change. Each composable ends by assigning scope.d a recompose
 * object that captures the same arguments and the original `changed` bits.
 */
package app.ui.screens

import A.l0_2
import A.m0_2
import A.s_2
import A0.C_2
import A0.a0_2
import A0.z_2
import B.M
import D0.E0
import K1.F_2
import K1.U_2
import L1.r_2
import Q.A6
import Q.R5
import Q.d4_2
import Q.n3
import Q.r0_2
import Q.t0_2
import Q.u4
import Q.z6
import T.S0_2
import T.T_2
import T.Z_2
import android.content.Context
import android.content.res.Configuration
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.os.Build
import android.os.LocaleList
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.room.CoroutinesRoom
import common.StateFactory
import components.ButtonContent
import components.ListContent
import components.ListScreenRecompose
import components.PinScreenRecompose
import components.TitleRecompose
import core.DefaultStateFactory
import core.Duplicate
import core.Empty
import core.Forbidden
import core.Invalid
import core.Missing
import core.NameError
import core.Reserved
import core.TooLong
import core.Unchanged
import data.PositionDao
import data.PositionDaoImpl
import data.PositionUpdate
import deletion.DeleteDialogContent
import deletion.DeleteDialogRecompose
import deletion.DeleteMessageContent
import deletion.DismissContent
import dialogs.EditDialogRecompose
import dialogs.FieldContent
import dialogs.TextContent
import forms.ProfileFormState
import forms.SaveButtonContent
import java.util.Arrays
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.D_2
import lists.CategoryListState
import lists.CategoryListViewModel
import lists.CloseHandler
import lists.MoveCallback
import lists.RowContent
import lists.RowRecompose
import lists.SyncEffect
import m0.Q_2
import m0.t_2
import model.Category
import model.Profile
import model.ProfileKind
import model.Tag
import pin.BiometricEffect
import pin.PinScreenContent
import pin.PinUiState
import pin.PinViewModel
import r0.y_2
import text.LocalizedNames
import text.ResourceText
import widgets.ActivityCallback
import widgets.CallbackContent
import widgets.StateTextContent
import x.X_2

/**
 * Plain value equality on two Ints; isSameInt below computes exactly the same result.
 */
fun areIntsEqual(first: Int, second: Int): Boolean {
    return first == second
}

fun isSameInt(first: Int, second: Int): Boolean {
    return first == second
}

/**
 * Casts the class reference to kotlin.jvm.internal.e_2 and returns its a(); any other
 * implementation of N3.c_2 makes the cast throw ClassCastException.
 */
fun toJavaClass(type: N3.c_2): Class<*> {
    return (type as kotlin.jvm.internal.e_2).a()
}

/**
 * Non-primitive classes are returned as they are. A primitive class is mapped by its Java name to
 * the boxed type, so "int" gives java.lang.Integer and "void" gives Void. A primitive name not
 * listed falls through to the original class.
 */
fun toWrapperClass(type: N3.c_2): Class<*> {
    var cls = (type as kotlin.jvm.internal.e_2).a()
    if (!cls.isPrimitive) {
        return cls
    }
    cls = when (cls.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.java
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> cls
    }
    return cls
}

/**
 * Returns true only when Character.getType of the code point equals one of the seven listed
 * values; every other category value gives false.
 */
fun isPunctuation(codePoint: Int): Boolean {
    val type = Character.getType(codePoint)
    return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
}

/**
 * Contract for a byte/string codec with three operations: report an encoded length over a byte
 * range bounded by offset and limit, decode a byte range into a String, and encode a String into a
 * byte range, returning an Int.
 */
abstract class TextCodec {
    abstract fun encodedLength(bytes: ByteArray, offset: Int, limit: Int): Int

    abstract fun decodeString(bytes: ByteArray, offset: Int, length: Int): String

    abstract fun encodeString(input: String, out: ByteArray, offset: Int, length: Int): Int
}

/**
 * Never returns normally: after calling source.q(), D_2.e(1, null) and f4.M.f(name, null) in that
 * order, it always throws NullPointerException, so the Nothing return type holds on every path.
 */
fun reportError(owner: b4.c_2, source: e4.a_2, name: String?): Nothing {
    source.q()
    D_2.e(1, null)
    f4.M.f(name, null)
    throw NullPointerException()
}

var cachedColor: m0.b_2? = null

var cachedBrush: m0.f_2? = null

var cachedShadow: o0.b_2? = null

/**
 * Shifts right by `shift` and keeps the low five bits, so the result is always in 0..31. For
 * example, value 0x3A0 (928) with shift 5 gives 29, and 29 and 31 stays 29.
 */
fun extractBits(value: Int, shift: Int): Int {
    return (value shr shift) and 31
}

/**
 * Cache for getArrowDropDown; null until the first call fills it.
 */
var arrowDropDownIcon: r0.e_2? = null

/**
 * Builds the icon on the first call, stores it in arrowDropDownIcon and returns that same instance
 * on every later call. Nothing here guards against concurrent first calls, so two threads could
 * each build one.
 */
fun getArrowDropDown(): r0.e_2 {
    val cached = arrowDropDownIcon
    if (cached != null) {
        return cached
    }
    val builder = r0.d_2("Filled.ArrowDropDown", false)
    val fillType = y_2.a
    val fill = Q_2(t_2.b)
    // The node list is pre-sized for 32 entries but receives four: r0.l_2(7, 10), two r0.p_2 steps
    // of (5, 5) and (5, -5), then r0.h_2.b. It is filled with Q_2(t_2.b).
    val list = ArrayList<r0.h_2>(32)
    list.add(r0.l_2(7.0f, 10.0f))
    list.add(r0.p_2(5.0f, 5.0f))
    list.add(r0.p_2(5.0f, -5.0f))
    list.add(r0.h_2.b)
    r0.d_2.a(builder, list, fill)
    val icon = builder.b()
    arrowDropDownIcon = icon
    return icon
}

// Keeps a valid selection; otherwise selects the first profile of the current kind, or falls back to manual.
fun withDefaultSelection(state: ProfileFormState): ProfileFormState {
    var match: Profile? = null
    val profiles = state.profiles
    val selectedId = state.selectedProfileId
    // A selected id is kept when it matches any profile in the list, or else the currentProfile's
    // id. The currentProfile check also covers an empty profile list.
    if (selectedId != null) {
        if (profiles.isNotEmpty()) {
            for (profile in profiles) {
                if (profile.id == selectedId) {
                    return state
                }
            }
        }
        val current = state.currentProfile
        if ((current?.id) == selectedId) {
            return state
        }
    }
    // With nothing selected, the MANUAL and CUSTOM kinds are valid without a profile, so the state
    // comes back unchanged.
    val kind = state.kind
    if (selectedId == null && (kind == ProfileKind.MANUAL || kind == ProfileKind.CUSTOM)) {
        return state
    }
    // Otherwise the first profile of the current kind wins. For example, a stale selectedId 7 that
    // is not in the list or currentProfile, with kind MANUAL, becomes the first MANUAL profile's
    // id; with no MANUAL profile it becomes MANUAL with a null id.
    for (profile in profiles) {
        if (profile.kind == kind) {
            match = profile
            break
        }
    }
    val found = match
    return if (found != null) {
        state.copy(kind = found.kind, selectedProfileId = found.id)
    } else {
        state.copy(kind = ProfileKind.MANUAL, selectedProfileId = null)
    }
}

/**
 * From API 33 on, the context is returned unchanged. Below that, it is also unchanged when
 * j.l_2.b() holds an empty locale list. Otherwise a new context is created whose configuration
 * carries those locales, parsed from their language tags.
 */
fun withAppLocale(context: Context): Context {
    if (Build.VERSION.SDK_INT >= 33) {
        return context
    }
    val locales = j.l_2.b()
    if (locales.a.a.isEmpty()) {
        return context
    }
    // The Configuration copy constructor is used so that setLocales changes only the copy and
    // leaves the original context's configuration untouched.
    val configuration = Configuration(context.getResources().getConfiguration())
    configuration.setLocales(LocaleList.forLanguageTags(locales.b()))
    return context.createConfigurationContext(configuration)
}

/**
 * When a transform is given, its result must be a CharSequence or the cast throws. Without a
 * transform, null and CharSequence values are appended directly (StringBuilder writes null as
 * "null"), a Char as a single char, and anything else through toString().
 */
fun appendValue(builder: StringBuilder, element: Any?, transform: H3.c_2?) {
    if (transform != null) {
        builder.append(transform.invoke(element) as CharSequence)
    } else if (element == null || element is CharSequence) {
        builder.append(element as CharSequence?)
    } else if (element is Char) {
        builder.append(element)
    } else {
        builder.append(element.toString())
    }
}

// High 32 bits hold the first value, low 32 bits the second.
fun packIntsToLong(high: Int, low: Int): Long {
    // The 0xFFFFFFFF mask stops a negative low value from sign-extending over the high half. For
    // example, high 1 and low -1 give 0x00000001FFFFFFFF.
    return low.toLong() and 4294967295L or (high.toLong() shl 32)
}

// Rounds both packed float coordinates and packs them as ints.
fun roundOffset(offset: Long): Long {
    // The value from l0.b_2.e goes to the high half and the value from l0.b_2.f to the low half,
    // masked as in packIntsToLong. Math.round on a Float rounds halves upward, so 2.5 gives 3 and
    // -2.5 gives -2.
    val x = Math.round(l0.b_2.e(offset))
    return (Math.round(l0.b_2.f(offset)).toLong() and 0xffffffffL) or (x.toLong() shl 32)
}

/**
 * Converts one source unit into the target unit. A positive factor means one source unit is at
 * least one target unit, so value is multiplied: 1.5 seconds to milliseconds gives 1.5 × 1000 =
 * 1500.0.
 */
fun convertDuration(value: Double, sourceUnit: Q3.c_2, targetUnit: Q3.c_2): Double {
    val targetTimeUnit = targetUnit.f
    val sourceTimeUnit = sourceUnit.f
    // When one source unit converts to 0 target units (a truncating conversion toward a coarser
    // unit), the code divides instead by how many source units make one target unit. For example,
    // 90 seconds to minutes gives 90 / 60 = 1.5.
    val convert = targetTimeUnit.convert(1L, sourceTimeUnit)
    if (convert > 0) {
        return value * convert
    }
    return value / sourceTimeUnit.convert(1L, targetTimeUnit)
}

/**
 * LocalizedNames.profileName maps the stored name to an optional resource id. When there is one,
 * the string resolved by u0.c_2.G0 is shown; otherwise the raw name is used. The
 * composer.V/composer.p(false) calls stay paired on both paths.
 */
fun resolveLabel(profile: Profile, composer: T.p_2): String {
    composer.V(-990450371)
    val name = profile.name
    val resId = LocalizedNames.profileName(name)
    val resolved = if (resId == null) null else u0.c_2.G0(resId.toInt(), composer)
    val label = resolved ?: name
    composer.p(false)
    return label
}

/**
 * Same fallback as resolveLabel, but the category's builtIn flag is passed to the lookup along
 * with the name, so the flag can decide whether any resource id is found.
 */
fun resolveTextLabel(category: Category, composer: T.p_2): String {
    composer.V(1368649824)
    val builtIn = category.builtIn
    val name = category.name
    val resId = LocalizedNames.categoryName(name, builtIn)
    val resolved = if (resId == null) null else u0.c_2.G0(resId.toInt(), composer)
    val label = resolved ?: name
    composer.p(false)
    return label
}

/**
 * Tag variant of the same fallback: a name-only lookup that returns the raw tag name when no
 * resource id is found.
 */
fun resolveNameLabel(tag: Tag, composer: T.p_2): String {
    composer.V(-552043632)
    val name = tag.name
    val resId = LocalizedNames.tagName(name)
    val resolved = if (resId == null) null else u0.c_2.G0(resId.toInt(), composer)
    val label = resolved ?: name
    composer.p(false)
    return label
}

/**
 * Non-composable counterpart of resolveTextLabel. It returns a ResourceText that wraps the id for
 * later resolution, or else the plain name String, so callers receive Any and must handle both
 * types.
 */
fun resolveDisplayValue(category: Category): Any {
    val builtIn = category.builtIn
    val name = category.name
    var value: Any = name
    val resId = LocalizedNames.categoryName(name, builtIn)
    if (resId != null) {
        value = ResourceText(resId.toInt())
    }
    return value
}

/**
 * The leading and trailing empty appends add nothing, so an empty list yields "". Elements are
 * appended as appendValue does without a transform.
 */
fun joinWithSeparator(separator: String, items: List<Any?>): String {
    val builder = StringBuilder()
    builder.append("")
    val size = items.size
    var count = 0
    for (index in 0 until size) {
        val element = items[index]
        // The separator goes before every element after the first. For example, [a, null, 3] with
        // ", " gives "a, null, 3".
        if (++count > 1) {
            builder.append(separator)
        }
        when (element) {
            null, is CharSequence -> builder.append(element as CharSequence?)
            is Char -> builder.append(element)
            else -> builder.append(element.toString())
        }
    }
    builder.append("")
    return builder.toString()
}

/**
 * Returns a j3.a_2 built from the six inputs and keeps it across calls. It is rebuilt only when an
 * input check fires or composer.K() returns T.l_2.a.
 */
fun rememberPositionState(
    source: i3.c_2,
    sourceValue: Float,
    metric: m3.d_2,
    bounds: i3.b_2,
    target: i3.c_2,
    targetValue: Float,
    composer: T.p_2,
    changed: Int,
): j3.a_2 {
    composer.V(-1064052487)
    composer.V(1896165782)
    // The Boolean `or` does not short-circuit, so every composer check below runs on each call, in
    // this order. For a parameter whose field the caller already decided, the xor test skips the
    // check. For example, for metric a field of 0x100 gives 0x100 xor 0x180 = 0x80, which is not >
    // 256, but (changed and 0x180) == 256 forces a rebuild. A field of 0 gives 0x180 > 256, so
    // composer.f(metric) decides.
    val invalid = composer.f(source) or
        ((((changed and 0x380) xor 0x180) > 256 && composer.f(metric)) || (changed and 0x180) == 256) or
        ((((changed and 0x70) xor 0x30) > 32 && composer.c(sourceValue)) || (changed and 0x30) == 32) or
        ((((changed and 0x1c00) xor 0xc00) > 2048 && composer.f(bounds)) || (changed and 0xc00) == 2048) or
        composer.f(target) or
        ((((0x70000 and changed) xor 0x30000) > 131072 && composer.c(targetValue)) || (changed and 0x30000) == 131072) or
        ((((0x380000 and changed) xor 0x180000) > 1048576 && composer.f(null)) || (changed and 0x180000) == 1048576)
    var remembered = composer.K()
    // When the object is rebuilt, composer.f0 stores the new one so the next call's composer.K()
    // returns it.
    if (invalid || remembered === T.l_2.a) {
        remembered = j3.a_2(source, sourceValue, metric, bounds, target, targetValue)
        composer.f0(remembered)
    }
    val positionState = remembered as j3.a_2
    composer.p(false)
    composer.p(false)
    return positionState
}

/**
 * Category list screen. It resolves the view model, collects its uiState, keeps a local mutable
 * copy of the categories for reordering, and hands the callbacks and list content as lambdas to
 * u4.a.
 */
fun ListScreen(
    onBack: H3.a_2,
    onAdd: H3.a_2,
    onEdit: H3.c_2,
    viewModel: CategoryListViewModel?,
    composer: T.p_2,
    changed: Int,
) {
    composer.X(-1723158086)
    var dirty = if ((changed and 6) == 0) (if (composer.h(onBack)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onAdd)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onEdit)) 256 else 128)
    }
    // The view model's field is forced to 0x400, so it is never compared. Skipping needs 0x493 of
    // the flags to equal 0x492 (1170), meaning all three callback checks returned false.
    val activeViewModel: CategoryListViewModel?
    if (((if ((changed and 0xc00) == 0) dirty or 0x400 else dirty) and 0x493) == 1170 && composer.B()) {
        composer.P()
        activeViewModel = viewModel
    } else {
        composer.R()
        val current: CategoryListViewModel
        // When bit 0 of changed is set and composer.z() is false, the passed view model is reused
        // and must be non-null or the cast throws. Otherwise a CategoryListViewModel comes from
        // the ViewModelStoreOwner, and a missing owner throws IllegalStateException.
        if ((changed and 1) != 0 && !composer.z()) {
            composer.P()
            current = viewModel as CategoryListViewModel
        } else {
            composer.W(1890788296)
            val owner = H1.b_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = u0.c_2.H(owner, composer)
            composer.W(1729797275)
            // Owners that are androidx.lifecycle.k supply their own extras; every other owner uses
            // G1.a_2.b.
            val extras = if (owner is androidx.lifecycle.k) owner.a() else G1.a_2.b
            val created = J3.a_2.U(CategoryListViewModel::class.java, owner, factory, extras, composer)
            composer.p(false)
            composer.p(false)
            current = created as CategoryListViewModel
        }
        activeViewModel = current
        composer.q()
        val uiState = X1.F_2.O(current.uiState, composer)
        val haptics = composer.k(D0.t0_2.j) as s0.a_2
        composer.V(-1767849183)
        var draggingValue = composer.K()
        val empty = T.l_2.a
        val policy = T_2.k
        // The dragging state is created once, starting at false, and never rebuilt from the
        // inputs.
        if (draggingValue === empty) {
            draggingValue = T.d_2.O(false, policy)
            composer.f0(draggingValue)
        }
        val dragging = draggingValue as Z_2
        // The items state is seeded from the categories only when first created. It is not rebuilt
        // here when the categories change; SyncEffect receives it together with dragging and
        // uiState.
        var itemsValue = A.j_2.e(composer, false, -1767847352)
        if (itemsValue === empty) {
            itemsValue = T.d_2.O((uiState.value as CategoryListState).categories, policy)
            composer.f0(itemsValue)
        }
        val items = itemsValue as Z_2
        composer.p(false)
        val categories = (uiState.value as CategoryListState).categories
        val isDragging = dragging.value as Boolean
        composer.V(-1767844551)
        // SyncEffect is rebuilt only when composer.f(uiState) is true. T.d_2.h runs it keyed on
        // the current categories and the dragging flag.
        val stateChanged = composer.f(uiState)
        var sync = composer.K()
        if (stateChanged || sync === empty) {
            sync = SyncEffect(dragging, uiState, items, null)
            composer.f0(sync)
        }
        val syncBlock = sync as H3.e_2
        composer.p(false)
        T.d_2.h(categories, isDragging, syncBlock, composer)
        val listState = M.a(0, 3, composer)
        composer.V(-1767838019)
        val hapticsChanged = composer.h(haptics)
        var move = composer.K()
        // MoveCallback receives the haptics object and the items state, and is rebuilt only when
        // composer.h(haptics) reports a new haptics instance.
        if (hapticsChanged || move === empty) {
            move = MoveCallback(haptics, items, null, 0)
            composer.f0(move)
        }
        val onMove = move as H3.g
        composer.p(false)
        val reorderState = e1.e_2.t(listState, onMove, composer)
        // ListContent receives the list state, reorder state, view model, onEdit, uiState, items
        // and dragging. It is wrapped with b0.f_2.b under a fixed key, as are the back and add
        // callbacks.
        u4.a(
            null, b0.f_2.b(703248246, CallbackContent(onBack, 18), composer), null, null,
            b0.f_2.b(1465980755, CallbackContent(onAdd, 19), composer), 0, 0L, 0L, null,
            b0.f_2.b(
                -1713217653,
                ListContent(listState, reorderState, current, onEdit, uiState, items, dragging, 2),
                composer,
            ),
            composer, 805330992, 493,
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = ListScreenRecompose(changed, 2, onBack, onAdd, onEdit, activeViewModel)
    }
}

/**
 * Clickable category row. n3.c gets a modifier from androidx.compose.foundation.a_2.e that wraps
 * onClick, and RowContent receives the category, the edit callback, the optional handle modifier
 * and the highlight flag.
 */
fun SelectableItemRow(
    category: Category,
    onClick: H3.a_2,
    onEditClick: H3.a_2,
    highlighted: Boolean,
    handleModifier: f0.q_2?,
    composer: T.p_2,
    changed: Int,
    defaults: Int,
) {
    composer.X(-185409648)
    var dirty = if ((changed and 6) == 0) (if (composer.f(category)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onClick)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onEditClick)) 256 else 128)
    }
    // Bit 8 of defaults means highlighted was omitted, and bit 0x10 means handleModifier was
    // omitted. Each omitted field is forced to "decided", and on the running path it becomes false
    // or null respectively.
    val highlightedDefault = defaults and 8
    var isHighlighted = highlighted
    if (highlightedDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(highlighted)) 2048 else 1024)
    }
    val modifierDefault = defaults and 0x10
    var rowModifier = handleModifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.f(handleModifier)) 16384 else 8192)
    }
    // 0x2493 with 9362 (0x2492) requires all five fields to report unchanged before the body is
    // skipped.
    if ((dirty and 0x2493) == 9362 && composer.B()) {
        composer.P()
    } else {
        if (highlightedDefault != 0) {
            isHighlighted = false
        }
        if (modifierDefault != 0) {
            rowModifier = null
        }
        n3.c(
            androidx.compose.foundation.a_2.e(androidx.compose.foundation.layout.c_2.a, false, null, onClick, 7), null,
            null, null, null,
            b0.f_2.b(-1913853182, RowContent(category, onEditClick, rowModifier, isHighlighted), composer),
            composer, 196608,
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = RowRecompose(category, onClick, onEditClick, isHighlighted, rowModifier, changed, defaults)
    }
}

/**
 * Draws the title with style m of the A6.a theme value and color s of the t0_2.a value, padded
 * through androidx.compose.foundation.layout.a_2.k with 4 as the only non-zero amount.
 */
fun SectionTitle(title: String, composer: T.p_2, changed: Int) {
    composer.X(-598493898)
    val dirty = if ((changed and 6) == 0) (if (composer.f(title)) 4 else 2) or changed else changed
    if ((dirty and 3) == 2 && composer.B()) {
        composer.P()
    } else {
        // These theme lookups run only on the non-skipped path, so the style and color are read
        // again on every real recomposition.
        val style = (composer.k(A6.a) as z6).m
        val color = (composer.k(t0_2.a) as r0_2).s
        R5.b(
            title, androidx.compose.foundation.layout.a_2.k(f0.n_2.a, 0.0f, 4f, 0.0f, 0.0f, 13), color, 0L, null, null,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, (dirty and 0xe) or 0x30, 0, 65528,
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = TitleRecompose(changed, 3, title)
    }
}

/**
 * Shows each dialog back-stack entry whose lifecycle is at least STARTED, or every entry in
 * inspection mode. Each entry goes through J3.a_2.d with its own dismiss callback. A separate list
 * of dialogs in transition is kept and handed to both the dialog content and an effect keyed on
 * the navigator's transition set.
 */
fun DialogNavHost(dialogNavigator: L1.q_2, composer: T.p_2, changed: Int) {
    composer.X(294589392)
    val dirty = if ((changed and 6) == 0) (if (composer.f(dialogNavigator)) 4 else 2) or changed else changed
    if ((dirty and 3) != 2 || !composer.B()) {
        val stateHolder = a.a_2.Q(composer)
        val backStackState = T.d_2.x(dialogNavigator.b().e, composer)
        val backStack = backStackState.value as List<*>
        val inInspectionMode = composer.k(E0.a) as Boolean
        val backStackChanged = composer.f(backStack)
        var remembered = composer.K()
        val empty = T.l_2.a
        // The visible list is rebuilt whenever the back-stack list changes. For example, a stack
        // holding A started and B only created shows just A.
        if (backStackChanged || remembered === empty) {
            val visible = d0.p_2()
            remembered = visible
            val started = ArrayList<Any?>()
            for (item in backStack) {
                val entry = item as K1.m_2
                if (inInspectionMode || entry.m.c.compareTo(androidx.lifecycle.p_2.STARTED) >= 0) {
                    started.add(item)
                }
            }
            visible.addAll(started)
            composer.f0(remembered)
        }
        val visibleEntries = remembered as d0.p_2
        val currentBackStack = backStackState.value as List<*>
        // RenderDialogs gives each back-stack entry a lifecycle observer that receives this
        // visible list, so the list can be updated between back-stack changes.
        RenderDialogs(visibleEntries, currentBackStack, composer, 0)
        val transitionsState = T.d_2.x(dialogNavigator.b().f, composer)
        var transitioning = composer.K()
        if (transitioning === empty) {
            transitioning = d0.p_2()
            composer.f0(transitioning)
        }
        val dialogsInTransition = transitioning as d0.p_2
        composer.V(1361037007)
        // The loop's body depends on the number of visible entries, so the group opened by
        // composer.V(1361037007) wraps all of them and is closed once after the loop.
        val iterator = visibleEntries.listIterator()
        while (true) {
            val entries = iterator as C0.q_2
            val hasNext = entries.hasNext()
            var navigatorChanged = true
            if (!hasNext) {
                break
            }
            val entry = entries.next() as K1.m_2
            val destination = entry.g as L1.p_2
            // navigatorChanged is true only when dialogNavigator's field is exactly 4, meaning its
            // check returned true. A dismiss callback is rebuilt when that holds or when
            // composer.h(entry) reports a new entry.
            if ((dirty and 0xe) != 4) {
                navigatorChanged = false
            }
            val invalid = composer.h(entry) or navigatorChanged
            var dismiss = composer.K()
            if (invalid || dismiss === empty) {
                dismiss = C.j_2(dialogNavigator, 12, entry)
                composer.f0(dismiss)
            }
            val onDismissRequest = dismiss as H3.a_2
            val content = b0.f_2.b(
                1129586364,
                L1.l_2(entry, dialogNavigator, stateHolder, dialogsInTransition, destination, 0),
                composer,
            )
            J3.a_2.d(onDismissRequest, destination.o, content, composer, 384, 0)
        }
        composer.p(false)
        val transitions = transitionsState.value as Set<*>
        // The transition effect is rebuilt when the transitions state object changes or the
        // navigator's field is 4. T.d_2.h is keyed on the current transition set and the
        // in-transition list.
        val effectChanged = composer.f(transitionsState) or ((dirty and 0xe) == 4)
        var effect = composer.K()
        if (effectChanged || effect === empty) {
            effect = L1.m_2(transitionsState, dialogNavigator, dialogsInTransition, null)
            composer.f0(effect)
        }
        T.d_2.h(transitions, dialogsInTransition, effect as H3.e_2, composer)
    } else {
        composer.P()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = B.l_2(changed, 6, dialogNavigator)
    }
}

/**
 * For every back-stack entry, registers an L1.o_2 observer on entry.m through T.d_2.c. The
 * observer is rebuilt when inspection mode, the entries list or the entry changes.
 */
fun RenderDialogs(entries: d0.p_2, backStack: List<*>, composer: T.p_2, changed: Int) {
    composer.X(1537894851)
    val dirty = if ((changed and 6) == 0) (if (composer.h(entries)) 4 else 2) or changed else changed
    // Skipping needs 0x13 of the flags to equal 18 (0x12): both composer.h checks returned false
    // and bit 0 is clear.
    if (((if ((changed and 0x30) == 0) dirty or (if (composer.h(backStack)) 32 else 16) else dirty) and 0x13) == 18 &&
        composer.B()
    ) {
        composer.P()
    } else {
        val inInspectionMode = composer.k(E0.a) as Boolean
        // backStack is cast to a list of K1.m_2, so any other element type fails when read.
        for (entry in backStack as List<K1.m_2>) {
            val lifecycle = entry.m
            val invalid = composer.g(inInspectionMode) or composer.h(entries) or composer.h(entry)
            var observer = composer.K()
            if (invalid || observer === T.l_2.a) {
                observer = L1.o_2(0, entry, entries, inInspectionMode)
                composer.f0(observer)
            }
            T.d_2.c(lifecycle, observer as H3.c_2, composer)
        }
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = A0.Z_2(changed, 5, entries, backStack)
    }
}

/**
 * Runs one CoroutinesRoom.execute per id, in list order, each with inTransaction set to true. Each
 * call finishes before the next starts because the suspending call sits inside the inline
 * forEachIndexed. An empty list runs nothing.
 */
suspend fun runBatchQueries(dao: PositionDao, ids: ArrayList<Long>) {
    // The dao must be a PositionDaoImpl or the cast throws. PositionUpdate receives the impl, the
    // element's index and its id.
    ids.forEachIndexed { index, id ->
        val impl = dao as PositionDaoImpl
        CoroutinesRoom.execute(impl.database, true, PositionUpdate(impl, index, id, 1))
    }
}

const val baseFlags = 0

var cachedDragHandleIcon: r0.e_2? = null

/**
 * Builds the icon on the first read, caches it in cachedDragHandleIcon, and returns that instance
 * on later reads.
 */
val dragHandleIcon: r0.e_2
    get() {
        val cached = cachedDragHandleIcon
        if (cached != null) {
            return cached
        }
        val builder = r0.d_2("Filled.DragHandle", false)
        val fillType = y_2.a
        val fill = Q_2(t_2.b)
        // The S0_2 path below is made of two subpaths, each ending with path.c(). Its nodes are
        // passed as path.f to r0.d_2.a together with the fill.
        val path = S0_2(2, false)
        path.j(20.0f, 9.0f)
        path.f(4.0f)
        path.n(2.0f)
        path.g(16.0f)
        path.m(9.0f)
        path.c()
        path.j(4.0f, 15.0f)
        path.g(16.0f)
        path.n(-2.0f)
        path.f(4.0f)
        path.m(15.0f)
        path.c()
        r0.d_2.a(builder, path.f, fill)
        val icon = builder.b()
        cachedDragHandleIcon = icon
        return icon
    }

/**
 * Lazy-list wrapper. It computes a C.c_2 from the padding, itemSource and horizontal alignment,
 * keeps it across calls, and forwards all arguments with that object to O3.i_2.d.
 */
fun SettingsContent(
    itemSource: C.a_2,
    modifier: f0.q_2,
    listState: C.z_2,
    contentPadding: l0_2,
    reverseLayout: Boolean,
    verticalArrangement: A.l_2,
    horizontalAlignment: A.h_2,
    flingBehavior: X_2,
    userScrollEnabled: Boolean,
    content: H3.c_2,
    composer: T.p_2,
    changed: Int,
) {
    composer.X(1485410512)
    var dirty = if ((changed and 6) == 0) (if (composer.f(itemSource)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(modifier)) 32 else 16)
    }
    // OR-ing in 0x6c00 marks the contentPadding and reverseLayout fields as decided, so neither is
    // compared.
    var flags = (if ((changed and 0x180) == 0) dirty or (if (composer.f(listState)) 256 else 128) else dirty) or 0x6c00
    if ((changed and 0x30000) == 0) {
        flags = flags or (if (composer.f(verticalArrangement)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        flags = flags or (if (composer.f(horizontalAlignment)) 1048576 else 524288)
    }
    // 0x400000 marks flingBehavior's field as decided when the caller left it at zero. 0x6000000
    // always marks userScrollEnabled's field as decided.
    var allFlags = (if ((0xc00000 and changed) == 0) flags or 0x400000 else flags) or 0x6000000
    if ((0x30000000 and changed) == 0) {
        allFlags = allFlags or (if (composer.h(content)) 536870912 else 268435456)
    }
    var reverse = reverseLayout
    var scrollEnabled = userScrollEnabled
    val padding: l0_2
    val fling: X_2
    // 0x12492493 with 306783378 (0x12492492) requires all ten fields to report unchanged before
    // the body is skipped.
    if ((0x12492493 and allFlags) == 306783378 && composer.B()) {
        composer.P()
        padding = contentPadding
        fling = flingBehavior
    } else {
        composer.R()
        val adjusted: Int
        if ((changed and 1) != 0 && !composer.z()) {
            composer.P()
            // Masking with 0xfe3fffff clears the fling field at bits 22–24 before the flags are
            // reused.
            adjusted = allFlags and 0xfe3fffff.toInt()
            padding = contentPadding
            fling = flingBehavior
        } else {
            // The default path replaces contentPadding with four zeros, flingBehavior with
            // d4.b_2.i, reverseLayout with false and userScrollEnabled with true.
            val zero = 0f
            padding = m0_2(zero, zero, zero, zero)
            val defaultFling = d4.b_2.i(composer)
            adjusted = allFlags and 0xfe3fffff.toInt()
            fling = defaultFling
            reverse = false
            scrollEnabled = true
        }
        composer.q()
        // keyFlags repacks three fields for the check below. itemSource stays in 0xe,
        // horizontalAlignment moves down 15 bits from 0x380000 to 0x70, and padding moves down 3
        // bits from 0x1c00 to 0x380.
        val shifted = adjusted shr 3
        val keyFlags = (shifted and 0x380) or ((adjusted and 0xe) or ((adjusted shr 15) and 0x70))
        // Each test calls the composer check only when the field is undecided. For itemSource and
        // horizontal alignment, a field of exactly 4 or 32 also forces a rebuild; padding has no
        // forced case.
        val invalid =
            (if ((((keyFlags and 0xe) xor 6) > 4 && composer.f(itemSource)) || (keyFlags and 6) == 4) 1 else 0) or
                (if ((((keyFlags and 0x70) xor 0x30) > 32 && composer.f(horizontalAlignment)) || (keyFlags and 0x30) == 32) 1 else 0) or
                (if (((keyFlags and 0x380) xor 0x180) > 256 && composer.f(padding)) 1 else 0)
        var remembered = composer.K()
        if (invalid != 0 || remembered === T.l_2.a) {
            remembered = C.c_2(C_2(padding, itemSource, horizontalAlignment))
            composer.f0(remembered)
        }
        val measurePolicy = remembered as C.c_2
        // The shifted and moved copies put each field where O3.i_2.d expects it. The second flag
        // word takes the last field from bits 28 and up.
        val moved = adjusted shl 9
        O3.i_2.d(
            modifier, listState, measurePolicy, padding, reverse, fling, scrollEnabled, verticalArrangement,
            horizontalAlignment, content, composer,
            (shifted and 0xe) or 0x30000 or (shifted and 0x70) or (adjusted and 0x1c00) or (0xe000 and adjusted) or
                (0x1c00000 and shifted) or (0xe000000 and moved) or (moved and 0x70000000),
            (adjusted shr 27) and 0xe,
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C.e_2(
            itemSource, modifier, listState, padding, reverse, verticalArrangement, horizontalAlignment, fling,
            scrollEnabled, content, changed,
        )
    }
}

/**
 * Suspends until the producer scope closes, then runs onClose.
 */
suspend fun awaitCloseProducer(scope: U3.t_2, onClose: H3.a_2) {
    // The S3.s_2.g element of the current coroutineContext must be this exact scope instance, or
    // an IllegalStateException is thrown before anything suspends.
    if (coroutineContext[S3.s_2.g] !== scope) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        // A S3.h_2 continuation is created and CloseHandler(2, …) is registered on the scope
        // through e0. Its p() result either suspends or returns directly.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            val cancellable = S3.h_2(1, d4.b_2.n(continuation))
            cancellable.q()
            (scope as U3.s_2).e0(CloseHandler(2, cancellable))
            cancellable.p()
        }
    } finally {
        // onClose always runs through finally, whether the wait ends normally or by an exception
        // such as cancellation.
        onClose.invoke()
    }
}

/**
 * Maps each NameError to a ResourceText. TooLong always passes 50 as its argument, and Invalid,
 * Forbidden and Reserved pass their own value through d3.o_2.B. Any other subtype throws A1.q_2.
 */
fun NameError.toDisplayText(): ResourceText {
    return when (val error = this) {
        is TooLong -> ResourceText(d3.o_2.B(50L), 2131689703)
        is Duplicate -> {
            // Duplicate picks one resource when it carries no value, and a different one that
            // takes the value as an argument when it does.
            val existing = error.value
            if (existing == null) {
                ResourceText(2131689704)
            } else {
                ResourceText(d3.o_2.B(existing), 2131689705)
            }
        }
        // The value-less cases Empty, Unchanged and Missing are matched as single objects and use
        // resources without arguments.
        Empty -> ResourceText(2131689702)
        Unchanged -> ResourceText(2131689708)
        Missing -> ResourceText(2131689700)
        is Invalid -> ResourceText(d3.o_2.B(error.value), 2131689706)
        is Forbidden -> ResourceText(d3.o_2.B(error.value), 2131689701)
        is Reserved -> ResourceText(d3.o_2.B(error.value), 2131689707)
        else -> throw A1.q_2()
    }
}
