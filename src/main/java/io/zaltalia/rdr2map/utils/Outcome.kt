package io.zaltalia.rdr2map.utils

/**
 * value() and raw() may both return null, even though T itself excludes null.
 */
abstract class Outcome<out T : Any> {
	abstract fun value(): T?
	abstract fun raw(): T?
}
