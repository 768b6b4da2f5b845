package guard

/**
 * The null check the hand-built graph runs on every object it takes from the application
 * component before passing it on: a missing dependency fails here, at its source.
 */
object ProvisionGuard {

    private const val MESSAGE = "Cannot return null from a non-@Nullable component method"

    @JvmStatic
    fun <T> ensureProvided(value: T?): T = value ?: throw NullPointerException(MESSAGE)

    @JvmStatic
    fun <T> checkNotNull(value: T?): T = ensureProvided(value)

    @JvmStatic
    fun <T> requireProvided(value: T?): T = ensureProvided(value)

    @JvmStatic
    fun <T> checkProvided(value: T?): T = ensureProvided(value)
}
