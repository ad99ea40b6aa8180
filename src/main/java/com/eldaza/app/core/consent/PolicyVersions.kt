package com.eldaza.app.core.consent

/**
 * Current policy versions.
 * Values are DEVELOPMENT PLACEHOLDERS, not final legal copy.
 */
data class PolicyVersions(
    /** A single shared version for the v1 policy set; bump to invalidate all. */
    val current: String = "dev-0.1-NOT-FINAL",
) {
    /**
     * Ignores the type: every consent, required or optional, returns the same shared current
     * version.
     */
    fun versionFor(type: ConsentType): String = current

    /** The exact consent set the app must hold for Ready, mapped to their version. */
    fun requiredCurrentGrants(): Map<ConsentType, String> =
        PolicyCatalog.requiredForReadyCore.associateWith { current }
}
