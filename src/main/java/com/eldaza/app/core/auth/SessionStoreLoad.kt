/*
 * Result of loading a stored session. Only Ready carries a SessionEnvelopeV1, while Empty,
 * Tampered, UnsupportedVersion and Failed carry no data and are told apart by type alone.
 */
package com.eldaza.app.core.auth

sealed class SessionStoreLoad {
    data object Empty : SessionStoreLoad()

    data object Tampered : SessionStoreLoad()

    data object UnsupportedVersion : SessionStoreLoad()

    data object Failed : SessionStoreLoad()

    data class Ready(val envelope: SessionEnvelopeV1) : SessionStoreLoad()
}
