/*
 * Copies a String-keyed map into a new Bundle, keeping only String, Int and Boolean values and
 * dropping entries of any other type.
 */
package io.zaltalia.rdr2map.utils

import android.os.Bundle

private fun Map<String, Any>.toBundle(): Bundle {
    val bundle = Bundle()
    entries.forEach {
        if (it.value is String) bundle.putString(it.key, it.value as String)
        if (it.value is Int) bundle.putInt(it.key, it.value as Int)
        if (it.value is Boolean) bundle.putBoolean(it.key, it.value as Boolean)
    }
    return bundle
}
