/*
 * Replaces the first element the comparator matches with the item, or appends it otherwise.
 */
package io.zaltalia.rdr2map.utils

fun <T> MutableList<T>.addOrReplace(item: T, comparator: (T, T) -> Boolean) {
    val index = indexOfFirst {
        comparator(it, item)
    }
    if (index >= 0) {
        set(index, item)
    } else {
        add(item)
    }
}
