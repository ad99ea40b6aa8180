/*
 * Kinds of consent, each paired with its exact wire string.
 */
package com.eldaza.app.core.consent

enum class ConsentType(val wireName: String) {
    PrivacyPolicy("PRIVACY_POLICY"),
    TermsOfUse("TERMS_OF_USE"),
    EmergencyFeatures("EMERGENCY_FEATURES"),
    Location("LOCATION"),
    VoiceMicrophone("VOICE_MICROPHONE"),
    NotificationMonitoringExperimental("NOTIFICATION_MONITORING_EXPERIMENTAL"),
    ;

    companion object {
        /**
         * Uses an exact, case-sensitive match on wireName, so "location" returns null while
         * "LOCATION" returns Location.
         */
        fun fromWire(value: String): ConsentType? = entries.find { it.wireName == value }
    }
}
