/*
 * Where a consent decision was made, with the string sent on the wire.
 */
package com.eldaza.app.core.consent

enum class ConsentSource(val wireName: String) {
    Onboarding("ONBOARDING"),
    Settings("SETTINGS"),
    Reprompt("REPROMPT"),
}
