/*
 * Finds the SupportedOption whose name equals the string, ignoring case, by scanning every
 * constant in order, and throws ClientException listing all constants when none matches.
 */
package app.convert

import functions.ApiCallback
import option.SupportedOption
import aws.smithy.kotlin.runtime.ClientException

object StringToEnumConverter : ApiCallback<Any> {
    override fun invoke(value: Any): Any {
        // A non-String argument fails here with ClassCastException before any lookup.
        value as String
        val values = SupportedOption.values()
        var fetched: SupportedOption? = null
        for (v in values) {
            if (v.name.equals(value, true)) {
                fetched = v
                break
            }
        }
        if (fetched == null) throw ClientException("Value $value is not supported, should be one of ${values.joinToString(", ")}")
        return fetched
    }
}
