package com.eldaza.app.core.security

/** Result of ensuring an alias exists: ready, or a typed failure. Finite, exhaustive. */
sealed class KeystoreEnsureResult {
    /** Key exists or was created successfully. Never carries key material. */
    data object Ready : KeystoreEnsureResult()
    /** Key could not be created; participating calls fail closed. */
    data class Failed(val error: KeystoreError) : KeystoreEnsureResult()
}
