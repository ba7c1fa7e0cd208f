package solvilix

/** Unsigned 64-bit value stored in a [Long]. */
@JvmInline
value class UnsignedLong(private val value: Long) : Comparable<UnsignedLong> {

    /**
     * Compares as unsigned, so a negative stored value ranks above every non-negative one.
     */
    override fun compareTo(other: UnsignedLong): Int = compareUnsigned(value, other.value)

    override fun toString(): String = toUnsignedString(value, 10)

    companion object
}
