package app.callbacks

/**
 * Small string helpers used by the view models.
 */
object StringUtils {

    /** [value], or [default] when [value] is null or blank. */
    @JvmStatic
    fun orDefault(value: String?, default: String): String =
        if (value.isNullOrBlank()) default else value

    /** [value]'s text without leading and trailing whitespace (observable form values arrive untyped). */
    @JvmStatic
    fun trim(value: Any): CharSequence = value.toString().trim()

    /** True when [value] is null, empty or only whitespace. */
    @JvmStatic
    fun isBlank(value: CharSequence?): Boolean = value.isNullOrBlank()
}
