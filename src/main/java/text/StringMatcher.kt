package text

// The kotlin.text string helpers that the first commit calls under this name (R8's StringsKt):
// equality with optional case folding, and replacing every occurrence of a substring.
object StringMatcher {

    /**
     * True when both are null, or both read as the same text (ignoring case when [ignoreCase]);
     * observable values arrive untyped, so each side is compared by its text.
     */
    fun equals(first: Any?, second: Any?, ignoreCase: Boolean): Boolean =
        first?.toString().equals(second?.toString(), ignoreCase)

    /** [text] with every [oldValue] replaced by [newValue]; a null text gives "". */
    fun replace(text: String?, oldValue: String, newValue: String): String =
        (text ?: "").replace(oldValue, newValue)
}
