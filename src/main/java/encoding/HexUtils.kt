/*
 * Turns each byte into two lowercase hex digits, high nibble first; for example byte -1 becomes
 * ff.
 */
package encoding

private val HEX_DIGITS = "0123456789abcdef".toCharArray()

internal fun ByteArray.toHex(): String {
    val result = StringBuilder(size * 2)
    for (value in this) {
        result.append(HEX_DIGITS[(value.toInt() and 0xff) shr 4])
        result.append(HEX_DIGITS[(value.toInt() and 0xf)])
    }
    return result.toString()
}
