/*
 * An extras map that starts with a copy of the given entries.
 */
package extras

class MutableExtras(initialExtras: ExtrasMap = ExtrasMap.Empty): ExtrasMap() {
    init { map.putAll(initialExtras.map) }
}
