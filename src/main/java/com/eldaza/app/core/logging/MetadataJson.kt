package com.eldaza.app.core.logging

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Encodes log metadata as a JSON object; empty metadata gives null. */
internal object MetadataJson {
    fun encode(metadata: Map<String, String>): String? =
        if (metadata.isEmpty()) null
        else JsonObject(metadata.mapValues { JsonPrimitive(it.value) }).toString()
}
