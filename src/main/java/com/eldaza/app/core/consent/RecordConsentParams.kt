package com.eldaza.app.core.consent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Arguments for recording a consent. The serialized names carry the `p_`
 * prefix of the consent-recording call's parameters.
 */
@Serializable
internal data class RecordConsentParams(
    @SerialName("p_consent_type") val consentType: String,
    @SerialName("p_policy_version") val policyVersion: String,
    @SerialName("p_granted") val granted: Boolean,
    @SerialName("p_source") val source: String,
    @SerialName("p_request_id") val requestId: String,
)
