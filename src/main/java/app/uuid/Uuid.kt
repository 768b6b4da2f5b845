/*
 * An immutable 128-bit identifier held as two longs. Equality and hashing use both halves, and a
 * 36-character lowercase-hex text form is built once in init and returned by toString.
 */
package app.uuid

import app.random.DefaultRandom
import app.random.RandomBase
import app.util.CommonUtils

public class Uuid(public val mostSigBits: Long, public val leastSigBits: Long) {
    public val text: String

    public override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is Uuid) {
            return false
        }
        if (this.mostSigBits == obj.mostSigBits && this.leastSigBits == obj.leastSigBits) {
            return true
        }
        return false
    }

    public override fun hashCode(): Int {
        // Combines the two halves as 31 × high-half hash plus low-half hash, so equal values
        // always hash alike.
        var hashCode = 31 * this.mostSigBits.hashCode()
        return hashCode + this.leastSigBits.hashCode()
    }

    public override fun toString(): String {
        return this.text
    }

    init {
        // Canonical 8-4-4-4-12 hex layout
        val buf = CharArray(36)
        // The writeHex calls fill the gaps between the dashes at indices 8, 13, 18 and 23, that is
        // slices 0–7, 9–12, 14–17, 19–22 and 24–35.
        CommonUtils.writeHex(mostSigBits, 0, buf, 0, 4)
        buf[8] = '-'
        CommonUtils.writeHex(mostSigBits, 4, buf, 9, 2)
        buf[13] = '-'
        CommonUtils.writeHex(mostSigBits, 6, buf, 14, 2)
        buf[18] = '-'
        CommonUtils.writeHex(leastSigBits, 0, buf, 19, 2)
        buf[23] = '-'
        CommonUtils.writeHex(leastSigBits, 2, buf, 24, 6)
        this.text = String(buf)
    }

    companion object {
        val HEX_DIGITS = "0123456789abcdef".toCharArray()
        val NIL: RandomBase = DefaultRandom.DEFAULT
        const val SIGN_BIT: Long = Long.MIN_VALUE
        const val VARIANT_MASK: Long = -4611686018427387904L
        const val VERSION_MASK = 61440L
        const val VERSION_RANDOM = 16384L
    }
}
