package com.eldaza.app.core.consent

/**
 * The cold-start policy set and the current consent version. These
 * versions are DEVELOPMENT PLACEHOLDERS, not final legal copy. The
 * [DevelopmentPlaceholderMark] and the literal `dev-` version make
 * that explicit in code so it is never mistaken for final legal copy.
 */
object PolicyCatalog {

    /** The current consent policy version. */
    const val CurrentVersion: String = "dev-0.1-NOT-FINAL"

    /** Required before any ready core experience. */
    val requiredForReadyCore: List<ConsentType> = listOf(
        ConsentType.PrivacyPolicy,
        ConsentType.TermsOfUse,
        ConsentType.EmergencyFeatures,
    )

    /** Consents that may be asked for later; not required for the ready core. */
    val optionalLater: List<ConsentType> = listOf(
        ConsentType.Location,
        ConsentType.VoiceMicrophone,
        ConsentType.NotificationMonitoringExperimental,
    )

    /** Placeholder disclaimer mark, surfaced so reviewers see it is not final copy. */
    const val DevelopmentPlaceholderMark: String = "DEVELOPMENT PLACEHOLDER — NOT LEGAL FINAL COPY"

    /** Production policy versions, all set to [CurrentVersion]. */
    val production: PolicyVersions = PolicyVersions(CurrentVersion)

    /** Convenience: the placeholder version for a single type (all share one for v1). */
    fun versionFor(type: ConsentType): String = CurrentVersion

    /** The exact type→version map the app must hold to be Ready. */
    fun requiredCurrentGrants(): Map<ConsentType, String> = production.requiredCurrentGrants()
}
