/*
 * Wraps a JDK MessageDigest picked by an integer code: feed bytes with update, then finish returns
 * the hash and resets the digest for reuse.
 */
package app.crypto

import java.security.MessageDigest

internal class DigestHasher(
    val algorithm: Int
) {

    // 1 selects SHA-1, any other value SHA-256
    val digest: MessageDigest = MessageDigest.getInstance(
        when (algorithm) {
            1 -> "SHA-1"
            else -> "SHA-256"
        }
    )

    val blockSize: Int = 64

    fun update(data: ByteArray, offset: Int, length: Int) {
        digest.update(data, offset, length)
    }

    fun finish(): ByteArray {
        return digest.digest()
    }
}
