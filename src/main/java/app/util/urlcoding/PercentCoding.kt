/*
 * Percent-encodes and percent-decodes a range [pos, limit) of a string. The String.percentEncode
 * and String.percentDecode extensions scan for the first character that needs work. If none is
 * found they return the substring unchanged; otherwise they copy the clean prefix into an okio
 * Buffer and hand the rest to the matching Buffer-level routine. The flags decide which characters
 * get escaped, whether existing escapes are kept, and how '+' and space are treated. An optional
 * charset chooses the bytes that escaped characters turn into.
 */
package app.util.urlcoding

import app.util.toHexDigit
import java.nio.charset.Charset
import okio.Buffer

/**
 * Uppercase hex digits indexed by nibble value, used for the two digits written after each '%'.
 */
val HEX_DIGITS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
)

/**
 * Overload without a charset; passing null makes escaped characters use their UTF-8 bytes.
 */
internal fun String.percentEncode(
    pos: Int = 0,
    limit: Int = length,
    encodeSet: String,
    alreadyEncoded: Boolean = false,
    strict: Boolean = false,
    plusIsSpace: Boolean = false,
    unicodeAllowed: Boolean = false
): String = percentEncode(pos, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, unicodeAllowed, null as Charset?)


internal fun String.percentEncode(
    pos: Int = 0,
    limit: Int = length,
    encodeSet: String,
    alreadyEncoded: Boolean = false,
    strict: Boolean = false,
    plusIsSpace: Boolean,
    unicodeAllowed: Boolean = false,
    charset: Charset? = null
): String {
    var codePoint = 0
    var i = pos
    while (i < limit) {
        codePoint = codePointAt(i)
        // A control character, DEL, non-ASCII text while unicodeAllowed is false, any member of
        // encodeSet, a '%' that may not stand as is, or a '+' under plusIsSpace sends the rest of
        // the range to the slow path.
        if (codePoint < 0x20 ||
            codePoint == 0x7f ||
            codePoint >= 0x80 && !unicodeAllowed ||
            codePoint.toChar() in encodeSet ||
            codePoint == '%'.code &&
            (!alreadyEncoded || strict && !isPercentEncoded(i, limit)) ||
            codePoint == '+'.code && plusIsSpace
        ) {
            // Slow path: the character at i requires encoding!
            val out: okio.Buffer = okio.Buffer()
            // Copy the clean prefix [pos, i) as is, then encode from i up to limit.
            out.writeUtf8(this, pos, i)
            out.percentEncode(this, i, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, unicodeAllowed, char = charset)
            val result = out.readUtf8()
            return result
        }
        // Advance by 2 for a surrogate pair, so a supplementary character is tested once.
        i += Character.charCount(codePoint)
    }

    // Fast path: no characters in [pos..limit) required encoding.
    return substring(pos, limit)
}

internal inline fun okio.Buffer.percentEncode(
    input: String,
    pos: Int,
    limit: Int,
    encodeSet: String,
    alreadyEncoded: Boolean = false,
    strict: Boolean = false,
    plusIsSpace: Boolean = false,
    unicodeAllowed: Boolean = false,
    char: Charset?
) {
    var encodedCharBuffer: Buffer? = null // Lazily allocated.
    var i = pos
    while (i < limit) {
        val codePoint = input.codePointAt(i)
        // In already-encoded input, tab, LF, FF and CR are dropped rather than escaped.
        if (alreadyEncoded &&
            (codePoint == '\t'.code || codePoint == '\n'.code || codePoint == '\u000c'.code || codePoint == '\r'.code)
        ) {
            // Skip this character.
        } else if (codePoint == ' '.code && encodeSet === " !\"#\$&'()+,/:;<=>?@[\\]^`{|}~") {
            // Spaces become '+' only for this encode set, matched by identity.
            writeUtf8("+")
        } else if (codePoint == '+'.code && plusIsSpace) {
            // Encode '+' as '%2B' unless the input is already encoded.
            writeUtf8(if (alreadyEncoded) "+" else "%2B")
        } else if (
            codePoint < 0x20 ||
            codePoint == 0x7f ||
            codePoint >= 0x80 && !unicodeAllowed ||
            codePoint.toChar() in encodeSet ||
            codePoint == '%'.code &&
            (!alreadyEncoded || strict && !input.isPercentEncoded(i, limit))
        ) {
            // Percent encode this character.
            if (encodedCharBuffer == null) encodedCharBuffer = Buffer()
            // With a non-UTF-8 charset the character is encoded in that charset: 'é' becomes %E9
            // in ISO-8859-1 but %C3%A9 in UTF-8.
            if (char != null && char != Charsets.UTF_8) {
                encodedCharBuffer!!.writeString(input, i, i + Character.charCount(codePoint), char)
            } else {
                encodedCharBuffer!!.writeUtf8CodePoint(codePoint)
            }
            // Each byte becomes three characters: 0xC3 splits into nibbles 12 and 3 and is written
            // as %C3.
            while (!encodedCharBuffer!!.exhausted()) {
                val b = encodedCharBuffer!!.readByte().toInt() and 0xff
                writeByte('%'.code)
                writeByte(HEX_DIGITS[(b shr 4) and 0xf].code)
                writeByte(HEX_DIGITS[b and 0xf].code)
            }
        } else {
            // This character doesn't need encoding. Just copy it over.
            writeUtf8CodePoint(codePoint)
        }
        i += Character.charCount(codePoint)
    }
}

/** Returns true if this is a well-formed percent-encoded code point.  */
internal fun String.isPercentEncoded(pos: Int, limit: Int): Boolean {
    // Three characters must fit: with limit 5 and pos 2, indices 2, 3 and 4 are used and 4 < 5
    // passes.
    return pos + 2 < limit &&
        this[pos] == '%' &&
        this[pos + 1].toHexDigit() != -1 &&
        this[pos + 2].toHexDigit() != -1
}

internal fun String.percentDecode(
    pos: Int = 0,
    limit: Int = length,
    plusIsSpace: Boolean = false
): String {
    // Only '%' or, with plusIsSpace, '+' forces the slow path.
    for (i in pos until limit) {
        val c = this[i]
        if (c == '%' || c == '+' && plusIsSpace) {
            // Slow path: the character at i requires decoding!
            val out = Buffer()
            out.writeUtf8(this, pos, i)
            percentDecode(out, this, i, limit, plusIsSpace)
            // The bytes are read back as UTF-8, so %C3%A9 combines into a single 'é'.
            return out.readUtf8()
        }
    }

    // Fast path: no characters in [pos..limit) required decoding.
    return substring(pos, limit)
}

internal fun percentDecode(
    out: okio.Buffer,
    encoded: String,
    pos: Int,
    limit: Int,
    plusIsSpace: Boolean
) {
    var i = pos
    while (i < limit) {
        val codePoint = encoded.codePointAt(i)
        // A '%' in the last two positions, or one not followed by two hex digits, falls through
        // and is copied literally, so "%zz" stays "%zz".
        if (codePoint == '%'.code && i + 2 < limit) {
            val d1 = encoded[i + 1].toHexDigit()
            val d2 = encoded[i + 2].toHexDigit()
            if (d1 != -1 && d2 != -1) {
                // The two digits form one byte: %2F gives (2 shl 4) + 15 = 47.
                out.writeByte((d1 shl 4) + d2)
                // Skip the '%' and both hex digits.
                i += 2 + Character.charCount(codePoint)
                continue
            }
        } else if (codePoint == '+'.code && plusIsSpace) {
            out.writeByte(' '.code)
            i++
            continue
        }
        out.writeUtf8CodePoint(codePoint)
        i += Character.charCount(codePoint)
    }
}
