/*
 * Converts TagFilters to and from a JSON object holding a "cycles" map of Int to Int and a
 * "valid_for_today" boolean. Sub-adapters for both values are obtained once from the given Moshi
 * and reused on every call. fromJson scans members in any order, ignores unknown ones and builds
 * the object only after both keys were seen with non-null values; toJson writes both keys in a
 * fixed order.
 */
package io.zaltalia.rdr2map.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TagFiltersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagFilters>() {
    /**
     * Indexes 0 and 1 here are the branch numbers that selectName returns in fromJson.
     */
    private val options = JsonReader.Options.of("cycles", "valid_for_today")

    private val mapOfIntIntAdapter = moshi.adapter<Map<Int, Int>>(
        Types.newParameterizedType(
            MutableMap::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType
        ),
        emptySet(),
        "cycles"
    )

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "validForToday")

    override fun fromJson(reader: JsonReader): TagFilters {
        var cycles: Map<Int, Int>? = null
        var validForToday: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for a name not in options; a repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 ->
                    cycles = mapOfIntIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cycles", "cycles", reader)
                1 ->
                    validForToday = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "validForToday", "valid_for_today",
                            reader
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here, e.g. {"cycles":{}} alone throws for validForToday.
        return TagFilters(
            cycles ?: throw Util.missingProperty("cycles", "cycles", reader),
            validForToday ?: throw Util.missingProperty(
                "validForToday",
                "valid_for_today", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: TagFilters?) {
        // Null is rejected; callers that need nulls must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cycles")
        mapOfIntIntAdapter.toJson(writer, value.cycles)
        writer.name("valid_for_today")
        booleanAdapter.toJson(writer, value.validForToday)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(32).append("GeneratedJsonAdapter(").append("TagFilters").append(')').toString()
}
