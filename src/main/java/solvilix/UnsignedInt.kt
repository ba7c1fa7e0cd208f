package solvilix

/** Unsigned 32-bit value stored in an [Int]. */
@JvmInline
value class UnsignedInt(private val value: Int) : Comparable<UnsignedInt> {

    override fun compareTo(other: UnsignedInt): Int = compareUnsigned(value, other.value)

    /**
     * Widening then masking to 32 bits prints the raw bits unsigned, e.g. -1 as 4294967295.
     */
    override fun toString(): String = (value.toLong() and 0xFFFFFFFFL).toString()

    companion object
}
