package com.eldaza.app.consent

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The text of a column of a stand-in row. */
fun JsonObject.wire(column: String): String? = (this[column] as? JsonPrimitive)?.content
