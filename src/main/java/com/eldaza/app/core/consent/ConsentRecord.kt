/*
 * One consent decision: which kind, under which policy version, and whether granted.
 */
package com.eldaza.app.core.consent

data class ConsentRecord(
    val type: ConsentType,
    val policyVersion: String,
    val granted: Boolean,
)
