package app.callbacks

/**
 * Small string helpers used by the view models.
 */
object StringUtils {

    /** [value], or [default] when [value] is null or blank. */
    @JvmStatic
    fun orDefault(value: String?, default: String): String =
        if (value.isNullOrBlank()) default else value
}
