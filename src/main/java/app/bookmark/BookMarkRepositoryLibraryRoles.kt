package app.bookmark

// Library-only roles that R8 merged into BookMarkRepository, moved out verbatim and left out of the
// build: Glide's BitmapDrawable encoder (bitmap pool + bitmap encoder), a Room invalidation observer
// that signals a channel, and the int/float colour stops of a gradient. Nothing in the app builds
// BookMarkRepository with those constructors or calls these members.

import android.graphics.drawable.BitmapDrawable
import java.io.File
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import android.graphics.Bitmap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

class BookMarkRepositoryLibraryRoles(val first: Any, val second: Any) : ResourceEncoder<BitmapDrawable> {
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return (second as ResourceEncoder<Bitmap>).getEncodeStrategy(options)
    }

    /**
     * data's get() must return a BitmapDrawable, or the cast throws.
     */
    override fun encode(data: Resource<BitmapDrawable>, file: File, options: Options): Boolean {
        val resourceRef = data
        return (second as ResourceEncoder<Bitmap>).encode(
                BitmapResource((resourceRef.get() as BitmapDrawable).bitmap, first as BitmapPool), file, options)
    }
    fun clearCache(tables: Set<*>) {
        (second as SendChannel<Unit>).trySend(Unit)
    }

    constructor(tables: Array<String>, channel: Channel<Unit>) : this(tables as Any, channel as Any)

    // Int values paired with float positions from 0 to 1.
    constructor(values: ArrayList<*>, positions: ArrayList<*>) : this(IntArray(values.size), FloatArray(values.size)) {
        // positions must be at least as long as values, or indexing throws. Extra positions are
        // ignored, and any element of the wrong type fails its cast.
        for (index in 0 until values.size) {
            (first as IntArray)[index] = values[index] as Int
            (second as FloatArray)[index] = positions[index] as Float
        }
    }

    /**
     * Two stops at 0 and 1. For example (a, b) gives a at 0.0f and b at 1.0f.
     */
    constructor(startValue: Int, endValue: Int) : this(intArrayOf(startValue, endValue), floatArrayOf(0.0f, 1.0f))

    /**
     * Three evenly spaced stops, with the middle value at 0.5f.
     */
    constructor(startValue: Int, middleValue: Int, endValue: Int) : this(intArrayOf(startValue, middleValue, endValue), floatArrayOf(0.0f, 0.5f, 1.0f))
}
