/*
 * Three-part version that is validated and packed into one Int at construction. Equality, hashing
 * and ordering all use that packed value.
 */
package solvilix

/**
 * 语义化版本号：major.minor.patch（各段 0~255）。打包为 [packed] 支持大小比较。
 */
class Version(private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {
    /**
     * Two-part form with patch set to 0, so 1.4 equals 1.4.0.
     */
    constructor(major: Int, minor: Int) : this(major, minor, 0)

    private fun pack(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // Each part takes one byte. For example, 1.2.3 packs to 65536 + 512 + 3 = 66051.
        return (major shl 16) + (minor shl 8) + patch
    }

    private val packed = pack(major, minor, patch)

    /**
     * Compares the parts in order, major then minor then patch. For example, 2.0.0 is at least
     * 1.9.9 because major decides first.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major < major) return false
        if (this.major > major) return true
        if (this.minor < minor) return false
        if (this.minor > minor) return true
        return this.patch >= patch
    }

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Version -> false
        else -> this.packed == other.packed
    }

    /**
     * Both packed values lie in 0..16777215, so the subtraction cannot overflow.
     */
    override fun compareTo(other: Version) = this.packed - other.packed

    override fun hashCode() = packed

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {

        @JvmField
        val CURRENT: Version = CurrentVersion.get()
    }
}
