/*
 * Gson adapters that keep JSON fragments as raw strings in Kotlin but write them out as nested
 * JSON objects. All four classes do the same work. serialize casts the value to String?, writes
 * JsonNull for null and otherwise parses the text into a JsonObject. deserialize turns whatever
 * element arrives back into compact JSON text with toString. A round trip normalizes spacing, so {
 * "a" : 1 } comes back as {"a":1}.
 */
package com.mimevel.core.database

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CustomSerializers {
    class QuestionDetailSerializer : JsonSerializer<Any?>, JsonDeserializer<Any> {
        override fun serialize(
            src: Any?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {
            // A value that is not a String fails the cast with ClassCastException. Malformed text
            // makes parse throw, and valid JSON that is not an object, such as [1,2], makes
            // asJsonObject throw.
            val attribute = src as String?
            return if (attribute == null) JsonNull.INSTANCE else JsonParser().parse(attribute).asJsonObject
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Any {
            // json is nullable here, and Kotlin's toString on a null reference yields the text
            // "null", so nothing throws.
            return json.toString()
        }
    }

    class SolutionSerializer : JsonSerializer<Any?>, JsonDeserializer<Any> {
        override fun serialize(
            src: Any?,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            val attribute = src as String?
            return if (attribute == null) JsonNull.INSTANCE else JsonParser().parse(attribute).asJsonObject
        }

        /**
         * Unlike its siblings, this class takes non-null parameters, so a null json passed from
         * Java fails Kotlin's parameter check instead of becoming "null".
         */
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Any {
            return json.toString()
        }
    }

    class ChoiceSerializer : JsonSerializer<Any?>, JsonDeserializer<Any> {
        override fun serialize(
            src: Any?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {
            val attribute = src as String?
            return if (attribute == null) JsonNull.INSTANCE else JsonParser().parse(attribute).asJsonObject
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Any {
            return json.toString()
        }
    }

    class ExamDetailSerializer : JsonSerializer<Any?>, JsonDeserializer<Any> {
        override fun serialize(
            src: Any?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {
            val attribute = src as String?
            return if (attribute == null) JsonNull.INSTANCE else JsonParser().parse(attribute).asJsonObject
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Any {
            return json.toString()
        }
    }
}
