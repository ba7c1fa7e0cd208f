package solvilix

fun toUnsignedString(value: Long, radix: Int): String {
    if (value >= 0) {
        return value.toString(radix)
    }

    // Halve first so the division stays within the signed range, then correct the remainder.
    var quotient = (value ushr 1) / radix shl 1
    // The halved quotient leaves rem in 0 until 2 * radix, so one correction step is enough.
    var rem = value - quotient * radix
    if (rem >= radix) {
        rem -= radix
        quotient += 1L
    }
    return quotient.toString(radix) + rem.toString(radix)
}

/**
 * Flipping the sign bit maps unsigned order onto signed order.
 */
fun compareUnsigned(a: Int, b: Int): Int = (a xor Int.MIN_VALUE).compareTo(b xor Int.MIN_VALUE)

fun compareUnsigned(a: Long, b: Long): Int = (a xor Long.MIN_VALUE).compareTo(b xor Long.MIN_VALUE)
