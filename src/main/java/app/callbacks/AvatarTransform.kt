package app.callbacks

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * The Glide transformation the image rows load with (ItemBinding): crops the bitmap to a circle,
 * as avatars are shown. Equal instances share the same disk-cache key.
 */
class AvatarTransform : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun equals(other: Any?): Boolean = other is AvatarTransform

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "app.callbacks.AvatarTransform"
        val ID_BYTES: ByteArray = ID.toByteArray(Charsets.UTF_8)
    }
}
