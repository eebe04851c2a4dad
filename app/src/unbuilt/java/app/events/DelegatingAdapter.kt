/*
 * Adapts one untyped delegate object to many unrelated interfaces: each method casts the delegate
 * to the type it needs and forwards the work to it. That type may be a scatter map, hash map,
 * Parcel, Json decoder, sizing layout, selection controller or profile-install receiver. Because
 * the kind constructor picks a store and the primary constructor accepts any object, the caller's
 * choice of delegate decides which group of methods works on an instance. The multi-value map
 * helpers share one rule: a key holds either one bare element or a MutableScatterSet of elements.
 * The companion validates backup data and needs no instance.
 */
package app.events

import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.profileinstaller.ProfileInstallReceiver
import backup.BackupException
import backup.BackupFile
import backup.PromptWindowDto
import backup.ScaleDto
import backup.UnsupportedVersionFromFile
import common.KeyedTarget
import common.toKeyId
import controller.SelectionController
import entry.CachedEntry
import entry.EntryFactory
import entry.EntryHandle
import entry.EntryOwner
import extents.AxisRanges
import extents.MinMaxRange
import extents.SeriesSample
import indexing.IndexRanges
import keycodes.matches
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import layers.SeriesLayer
import layout.Direction
import mapper.toChartScale
import mapper.toPromptWindow
import model.ChartScale
import model.PromptWindow
import observers.ConstantState
import observers.StateObserver
import placement.LayoutItem
import placement.Padding
import placement.Position
import profiles.ProfileInstallListener
import remap.Anchor
import remap.IndexRemapper
import schema.SerializerKey
import scheduling.Scheduler
import selection.SelectionOptions
import sizing.Placed
import sizing.SizingLayout
import snapshot.StateEquality
import snapshot.StateFactory
import snapshot.StateHolder
import span.Outcome
import textinput.KeyConstants
import textinput.KeyEventMapper
import textinput.KeyMapper
import textinput.SelectionMode
import units.Owner
import units.PackedCompare
import units.PackedValue
import units.Timing
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * The delegate is typed Any? and cast separately in every method, so calling a method whose
 * expected type does not match the delegate throws ClassCastException. The field is a public var,
 * so it can be replaced after construction.
 */
class DelegatingAdapter(@JvmField var delegate: Any?) : KeyMapper, EntryFactory, ProfileInstallListener, IndexRemapper, KeyedTarget {

    // Picks the backing store by kind; any unknown kind gets a sparse array.
    constructor(kind: Int) : this(null) {
        // A kind that matches none of the listed values silently gets a SparseArray with capacity
        // 10, so a wrong kind only shows up later as a failed cast.
        delegate = when (kind) {
            17 -> MutableScatterMap<Any?, Any?>()
            19 -> HashMap<String, Any?>()
            21 -> Handler.createAsync(Looper.getMainLooper())
            25 -> ConcurrentHashMap<SerialDescriptor, Map<SerializerKey, Any?>>(16)
            else -> SparseArray<Any>(10)
        }
    }

    /**
     * Leaves the delegate null, so every method that casts it throws until the field is assigned.
     */
    constructor() : this(null)

    /**
     * The key, timing and owner arguments are not used; each call wraps the same delegate in a new
     * CachedEntry.
     */
    override fun createEntry(key: Long, featureScope: Timing, scopeOwner: Owner): EntryHandle {
        return CachedEntry(delegate as EntryOwner)
    }

    /**
     * Turns the numeric result into a readable name for logging; a code not listed, such as 9,
     * logs an empty message.
     */
    override fun onProfileInstallResult(resultCode: Int, extra: Serializable?) {
        val codeValue: String = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only the not-found, IO and parse results are logged as errors, and for those the extra
        // argument must be a Throwable or null. All other codes are logged at debug level, and
        // every code is still forwarded to the receiver afterwards.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", codeValue, extra as Throwable?)
        } else {
            Log.d(
                "ProfileInstaller",
                codeValue
            )
        }
        (delegate as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun onCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Maps an index back past the one inserted and the one trailing position.
    override fun remapIndexDown(index: Int): Int {
        // Example with start 2, end 5 and limit 7: index 3 becomes 2, index 8 becomes 6, any index
        // above 8 becomes 7, and index 1 is unchanged.
        val match = delegate as IndexRanges
        return when {
            index > match.start - 1 && index <= match.end - 1 -> index - 1
            index > match.start - 1 && index <= match.limit + 1 -> index - 2
            index > match.start - 1 -> match.limit
            else -> index
        }
    }

    /**
     * Widens the accumulated axis ranges to cover one sample, with per-layer overrides taking
     * priority; a null sample leaves the ranges untouched.
     */
    override fun updateRanges(hit: SeriesSample?, layer: SeriesLayer) {
        val acc = delegate as AxisRanges
        if (hit == null) return
        val overrides = layer.overrides
        val xMin = overrides.minX ?: hit.low
        val xMax = overrides.maxX ?: hit.high
        // The y floor is pinned to 0 for all-positive data. Example: bottom 2 and top 5 give floor
        // 0 and top 5.
        val yFloor = overrides.minY ?: if (hit.bottom > 0.0) 0.0 else hit.bottom
        // An all-zero sample gets top 1.0 so the range is never empty, and all-negative data, such
        // as top -3, is capped at 0.
        val yTop = overrides.maxY ?: when {
            hit.bottom == 0.0 && hit.top == 0.0 -> 1.0
            hit.top < 0.0 -> 0.0
            else -> hit.top
        }
        // Keeps the stored minimum unless it is larger than the new one. Example: stored 3 and new
        // 1 give 1; stored 0 and new 1 keep 0.
        acc.minX = acc.minX?.takeIf { !(it > xMin) } ?: xMin
        acc.maxX = acc.maxX?.takeIf { !(it < xMax) } ?: xMax
        // The null key holds the range over all layers.
        val total = acc.yRanges[null]
        if (total != null) {
            total.min = Math.min(total.min, yFloor)
            total.max = Math.max(total.max, yTop)
        } else {
            acc.yRanges[null] = MinMaxRange(yFloor, yTop)
        }
        // A layer with a band key also widens its own range, in the same way as the shared one.
        layer.bandKey?.let {
            val banded = acc.yRanges[it]
            if (banded != null) {
                banded.min = Math.min(banded.min, yFloor)
                banded.max = Math.max(banded.max, yTop)
            } else {
                acc.yRanges[it] = MinMaxRange(yFloor, yTop)
            }
        }
    }

    override fun remapIndexUp(index: Int): Int {
        // Inverse direction of remapIndexDown. Example with start 2, end 5 and limit 7: index 4
        // becomes 5, index 6 becomes 8, index 8 becomes 9, and index 1 is unchanged.
        val match = delegate as IndexRanges
        return when {
            index >= match.start && index < match.end -> index + 1
            index >= match.start && index <= match.limit -> index + 2
            index >= match.start -> match.limit + 2
            else -> index
        }
    }

    override fun mapKeyEventToKeyCode(event: KeyEvent): Int {
        // Modifier branches are tried in a fixed order: shift plus ctrl, then ctrl, then shift,
        // then alt. So ctrl with alt only reaches the ctrl table, and a key missing from the
        // matched table yields 0 without trying another branch.
        val id = when {
            event.isShiftPressed && event.isCtrlPressed -> {
                val key = event.keyCode.toKeyId()
                when {
                    key.matches(KeyConstants.Up) -> 35
                    key.matches(KeyConstants.Down) -> 36
                    key.matches(KeyConstants.Right) -> 38
                    key.matches(KeyConstants.Left) -> 37
                    else -> 0
                }
            }

            event.isCtrlPressed -> {
                val key = event.keyCode.toKeyId()
                when {
                    key.matches(KeyConstants.Up) -> 4
                    key.matches(KeyConstants.Down) -> 3
                    key.matches(KeyConstants.Right) -> 6
                    key.matches(KeyConstants.Left) -> 5
                    key.matches(KeyConstants.Home) -> 20
                    key.matches(KeyConstants.PageDown) -> 23
                    key.matches(KeyConstants.PageUp) -> 22
                    key.matches(KeyConstants.End) -> 43
                    else -> 0
                }
            }

            event.isShiftPressed -> {
                val key = event.keyCode.toKeyId()
                when {
                    key.matches(KeyConstants.ExtendLeft) -> 41
                    key.matches(KeyConstants.ExtendRight) -> 42
                    else -> 0
                }
            }

            event.isAltPressed -> {
                val key = event.keyCode.toKeyId()
                when {
                    key.matches(KeyConstants.PageUp) -> 24
                    key.matches(KeyConstants.PageDown) -> 25
                    else -> 0
                }
            }

            else -> 0
        }
        // Zero means no shortcut matched, and the event is then passed to the delegate
        // KeyEventMapper.
        return if (id == 0) (delegate as KeyEventMapper).mapKeyEventToKeyCode(event) else id
    }

    /**
     * A first value is stored bare. A second value that is a different object turns the entry into
     * a set holding both, later values join that set, and re-adding the identical bare object
     * changes nothing.
     */
    fun mergeIntoMap(key: Any?, element: Any?) {
        val table = delegate as MutableScatterMap<Any?, Any?>
        table.compute(key) { _, existing ->
            when {
                existing == null -> element
                existing is MutableScatterSet<*> -> existing.also { (it as MutableScatterSet<Any?>).add(element) }
                existing !== element -> MutableScatterSet<Any?>().also { it.add(existing); it.add(element) }
                else -> existing
            }
        }
    }

    /**
     * The schema version is checked before any decoding, so a file with an unsupported version
     * fails with UnsupportedVersionFromFile without being parsed.
     */
    fun decodeBackup(root: JsonObject): BackupFile {
        val version = Companion.readBackupInt(root, "schemaVersion")
        if (version !in BackupFile.currentVersion) throw UnsupportedVersionFromFile(version, false)
        // Any failure while decoding is rethrown from onFailure as a BackupException carrying the
        // original message or a fallback text. Because of this, getOrThrow below only runs on
        // success.
        val decoded: Result<BackupFile> = runCatching {
            (delegate as Json).decodeFromJsonElement(BackupFile.Companion.serializer(), root)
        }.onFailure { err ->
            throw BackupException(err.message ?: "Unreadable backup contents")
        }
        return decoded.getOrThrow()
    }

    fun writeByte2(value: Byte) {
        (delegate as Parcel).writeByte(value)
    }

    fun writeFloat2(value: Float) {
        (delegate as Parcel).writeFloat(value)
    }

    // Writes the unit type tag (0, 1 or 2) and, unless the type is unspecified, the value.
    fun writeOffset(srcByteOffset: Long) {
        // Only the three known unit types map to tags 1 or 2 and 0; the float is written only when
        // the type differs from the unspecified one, so a reader must check the tag before reading
        // a value.
        val zeroFlag = PackedValue.type(srcByteOffset)
        val flag = when {
            PackedCompare.same(zeroFlag, 0L) -> 0
            PackedCompare.same(zeroFlag, 4294967296L) -> 1
            PackedCompare.same(zeroFlag, 8589934592L) -> 2
            else -> 0
        }
        writeByte2(flag.toByte())
        if (!PackedCompare.same(PackedValue.type(srcByteOffset), 0L)) {
            writeFloat2(PackedValue.value(srcByteOffset))
        }
    }

    /**
     * Two-level lookup: it returns null both when the descriptor has no inner map and when the
     * token is missing or stored as null.
     */
    fun getCachedValue(descriptor: SerialDescriptor, token: SerializerKey): Any? {
        val table = delegate as ConcurrentHashMap<SerialDescriptor, Map<SerializerKey, Any?>>
        val inner = table[descriptor]
        return if (inner != null) inner[token] else null
    }

    fun awaitInitialization(): StateHolder<Boolean> {
        val sched = Scheduler.current()
        // At scheduler depth 1 the answer is already known and a constant true is returned.
        // Otherwise a state starting at false is handed to a StateObserver queued on the scheduler
        // together with this adapter, and the caller receives that same holder.
        return if (sched.depth() == 1) {
            ConstantState(true)
        } else {
            val managed = StateFactory.create(false, StateEquality.DEFAULT)
            sched.enqueue(StateObserver(managed, this))
            managed
        }
    }

    fun getLayoutDirection(): Direction = (delegate as SizingLayout).direction

    fun computeOffsetWithPadding(padding: Padding): Position {
        val direction = getLayoutDirection()
        val layout = delegate as SizingLayout
        // The packed size holds one extent in the high and one in the low 32 bits.
        val primaryExtent = when (direction.ordinal) {
            0 -> layout.packedSize() and 0xffffffffL
            1 -> layout.packedSize() shr 32
            else -> throw NoWhenBranchMatchedException()
        }
        val crossOffset = primaryExtent.toInt() - padding.crossExtent
        return Position(padding.primaryStart, crossOffset)
    }

    fun mapItems(): ArrayList<LayoutItem> {
        val source = (delegate as SizingLayout).items
        // The list is presized from the size of a Collection, or to 10 for other iterables. Every
        // item must be Placed, otherwise the cast throws.
        val result = ArrayList<LayoutItem>(if (source is Collection<*>) source.size else 10)
        for (placeable in source) {
            val placed = placeable as Placed
            result.add(LayoutItem(placed, getLayoutDirection()))
        }
        return result
    }

    fun invalidateContent() {
        (delegate as EventChannel).queue.flush()
    }

    fun onReset() {}

    /**
     * Copies entries into the delegate map. Scalars, strings and boxed arrays are stored as they
     * are, while primitive arrays are converted element by element into boxed arrays, so an
     * IntArray [1, 2] is stored as Array<Int?> [1, 2].
     */
    fun putAllBoxed(src: HashMap<String, Any?>) {
        for ((key, value) in src) {
            val targetValue = delegate as HashMap<String, Any?>
            if (value == null) {
                targetValue.put(key, null)
                continue
            }
            // The exact runtime class is compared, so subclasses and types such as Short or Char
            // reach the throwing branch. Entries copied before the bad one stay in the map.
            val cls = value::class.java
            when {
                cls == Boolean::class.javaObjectType || cls == Byte::class.javaObjectType
                        || cls == Int::class.javaObjectType
                        || cls == Long::class.javaObjectType || cls == Float::class.javaObjectType
                        || cls == Double::class.javaObjectType || cls == String::class.java
                        || cls == Array<Boolean>::class.java || cls == Array<Byte>::class.java
                        || cls == Array<Int>::class.java || cls == Array<Long>::class.java
                        || cls == Array<Float>::class.java || cls == Array<Double>::class.java
                        || cls == Array<String>::class.java -> targetValue.put(key, value)

                cls == BooleanArray::class.java -> {
                    val src0 = value as BooleanArray
                    val dest0 = arrayOfNulls<Boolean>(src0.size)
                    var j0 = 0
                    while (j0 < src0.size) {
                        dest0[j0] = src0[j0]
                        j0++
                    }
                    targetValue.put(key, dest0)
                }

                cls == ByteArray::class.java -> {
                    val src1 = value as ByteArray
                    val dest1 = arrayOfNulls<Byte>(src1.size)
                    var j1 = 0
                    while (j1 < src1.size) {
                        dest1[j1] = src1[j1]
                        j1++
                    }
                    targetValue.put(key, dest1)
                }

                cls == IntArray::class.java -> {
                    val src2 = value as IntArray
                    val dest2 = arrayOfNulls<Int>(src2.size)
                    var j2 = 0
                    while (j2 < src2.size) {
                        dest2[j2] = src2[j2]
                        j2++
                    }
                    targetValue.put(key, dest2)
                }

                cls == LongArray::class.java -> {
                    val src3 = value as LongArray
                    val dest3 = arrayOfNulls<Long>(src3.size)
                    var j3 = 0
                    while (j3 < src3.size) {
                        dest3[j3] = src3[j3]
                        j3++
                    }
                    targetValue.put(key, dest3)
                }

                cls == FloatArray::class.java -> {
                    val src4 = value as FloatArray
                    val dest4 = arrayOfNulls<Float>(src4.size)
                    var j4 = 0
                    while (j4 < src4.size) {
                        dest4[j4] = src4[j4]
                        j4++
                    }
                    targetValue.put(key, dest4)
                }

                cls == DoubleArray::class.java -> {
                    val src5 = value as DoubleArray
                    val dest5 = arrayOfNulls<Double>(src5.size)
                    var j5 = 0
                    while (j5 < src5.size) {
                        dest5[j5] = src5[j5]
                        j5++
                    }
                    targetValue.put(key, dest5)
                }

                else -> throw IllegalArgumentException("Key " + key + " has invalid type " + cls)
            }
        }
    }

    /**
     * Returns false when the key is absent or the value is not held. When the last element is
     * removed from a set, the key is dropped so empty sets never remain.
     */
    fun removeValue(k: Any?, value: Any?): Boolean {
        val t = delegate as MutableScatterMap<Any?, Any?>
        val cur = t[k] ?: return false
        return when {
            cur is MutableScatterSet<*> -> {
                val set = cur as MutableScatterSet<Any?>
                val removed = set.remove(value)
                if (removed && set.isEmpty()) t.remove(k)
                removed
            }

            // A bare value is matched here by equality, whereas mergeIntoMap compares bare values
            // by identity.
            cur == value -> {
                t.remove(k)
                true
            }

            else -> false
        }
    }

    /**
     * Removes the value from every set and drops sets that become empty; a bare entry is dropped
     * only when it is the identical object.
     */
    fun removeOwner(value: Any?) {
        val t = delegate as MutableScatterMap<Any?, Any?>
        t.removeIf { _, cur ->
            if (cur is MutableScatterSet<*>) {
                (cur as MutableScatterSet<Any?>).let { it.remove(value); it.isEmpty() }
            } else (cur === value)
        }
    }

    fun setSelectionMode(
        caret: Anchor?,
        disabledMask: Long,
        hostIndex: Boolean,
        availableMask: SelectionOptions?
    ) {
        // The call passes false for both of its extra flags; a handled outcome switches the
        // controller to cursor mode, and any other outcome switches it to selection mode.
        val resolution = SelectionController.select(delegate as SelectionController, caret, disabledMask, hostIndex, false, availableMask, false)
        val mode = if (Outcome.isHandled(resolution)) SelectionMode.Cursor else SelectionMode.Selection
        (delegate as SelectionController).mode = mode
    }

    companion object {
        @JvmStatic
        fun readBackupInt(document: JsonObject, key: String): Int {
            // A missing key, a non-primitive value or a value that cannot be read as an Int all
            // end in the same BackupException.
            val scalar = (document[key] as? JsonPrimitive)?.intOrNull
            return scalar ?: throw BackupException("Backup is missing " + key)
        }

        @JvmStatic
        fun requireValidScale(raw: ScaleDto): ChartScale {
            val scale = raw.toChartScale()
            val min = scale.minValue.toFloat()
            val max = scale.maxValue.toFloat()
            // Checks that the name is not blank, that min is below max, that the step is finite
            // and positive, and that any default lies within min to max compared as floats. A null
            // default passes. Example: min 0, max 10, step 0.5 and default 12 is rejected.
            val valid = scale.name.isNotBlank() && scale.minValue < scale.maxValue
                    && scale.step.isFinite() && scale.step > 0f
                    && (scale.defaultValue?.toFloat()?.let { it in min..max } ?: true)
            return if (valid) scale else throw BackupException("Invalid scale \"" + raw.name + "\"")
        }

        @JvmStatic
        fun requireValidPromptWindow(raw: PromptWindowDto): PromptWindow {
            // A conversion that throws is treated like an invalid window, and the start must be
            // strictly before the end, so equal times are rejected too.
            val window = runCatching { raw.toPromptWindow() }.getOrNull()
            return if (window == null || window.label.isBlank() || !window.startTime.isBefore(window.endTime)) {
                throw BackupException("Invalid prompt window \"" + raw.label + "\"")
            } else window
        }
    }
}
