package io.zaltalia.rdr2map.utils

/**
 * A container for a value
 * [value] The value contained by Some
 */
data class Some<out T : Any>(val value: T) : Outcome<T>() {
    /**
     * Never null here, because T is bounded by Any.
     */
    override fun raw(): T? = value

    override fun value(): T = value

    override fun toString(): String = "Some($value)"
}
