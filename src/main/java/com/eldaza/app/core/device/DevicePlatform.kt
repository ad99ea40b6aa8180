/*
 * Platform with its wire name. fromWire matches exactly, so "android" or any unlisted value
 * becomes Unknown.
 */
package com.eldaza.app.core.device

enum class DevicePlatform(val wireName: String) {
    Android("ANDROID"),
    Unknown("UNKNOWN"),
    ;

    companion object {
        fun fromWire(value: String): DevicePlatform =
            entries.firstOrNull { it.wireName == value } ?: Unknown
    }
}
