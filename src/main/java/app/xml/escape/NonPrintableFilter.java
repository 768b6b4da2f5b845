/*
 * Holds one regex matching any character outside printable ASCII.
 */
package app.xml.escape;

import kotlin.text.Regex;

public abstract class NonPrintableFilter {
    public static final Regex NON_PRINTABLE = new Regex("[^\\x20-\\x7E]");
}
