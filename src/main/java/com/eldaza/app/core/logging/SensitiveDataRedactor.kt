package com.eldaza.app.core.logging

/** Removes secrets and personal data from log text before it reaches any sink. */
interface SensitiveDataRedactor {
    fun redactMessage(message: String): String

    fun redactMetadata(metadata: Map<String, String>): Map<String, String>
}
