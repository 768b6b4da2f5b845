/*
 * Lookup data for XML character references: the five predefined entity names mapped to their
 * characters, plus patterns for decimal and hex numeric references.
 */
package app.xml.escape;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import kotlin.text.Regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class XmlEntities {

    /**
     * Each value is a one-element char array, kept in the insertion order lt, gt, amp, apos, quot.
     */
    public static final LinkedHashMap XML_ENTITIES;

    /**
     * Both patterns start at '#', with no '&' or ';', and group 1 holds only the digits, so "#x3C"
     * yields "3C".
     */
    public static final Regex DECIMAL_REF = new Regex("#([0-9]+)");

    public static final Regex HEX_REF = new Regex("#x([0-9a-fA-F]+)");

    static {
        Pair[] entities = new Pair[5];
        Character lt = '<';
        entities[0] = new Pair("lt", lt);
        Character gt = '>';
        entities[1] = new Pair("gt", gt);
        Character amp = '&';
        entities[2] = new Pair("amp", amp);
        Character apos = '\'';
        entities[3] = new Pair("apos", apos);
        Character quot = '"';
        entities[4] = new Pair("quot", quot);
        Map map = MapsKt.mapOf(entities);
        LinkedHashMap result = new LinkedHashMap<>(MapsKt.mapCapacity(map.size()));
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            result.put(entry.getKey(), new char[]{(Character) entry.getValue()});
        }
        XML_ENTITIES = result;
    }
}
