package com.eldaza.app.core.security

/**
 * Central holder for key ALIASES — opaque, non-sensitive references to platform-secure keys.
 *
 * An alias is only a NAME; the key material never leaves the platform keystore. Centralizing
 * them here keeps test cleanup confined to the [TestPrefix] namespace (production/session
 * aliases are never deleted by tests).
 */
object KeystoreAliases {
    /** Production local-data encryption key. */
    const val LocalDataV1 = "eldaza.app.aes.v1"

    /** Non-production disposable alias used by Android keystore integration tests only. */
    const val TestPrefix = "eldaza.test."

    /** Stable, NON-test alias for the session AES key. */
    const val SessionAesV1 = "eldaza.app.session.aes.v1"

    /** Builds a disposable test alias from [suffix]. */
    fun testAlias(suffix: String): String = TestPrefix + suffix

    /** True only for aliases safe to delete in tests (never a production/session alias). */
    fun isTestAlias(alias: String): Boolean = alias.startsWith(TestPrefix)
}
