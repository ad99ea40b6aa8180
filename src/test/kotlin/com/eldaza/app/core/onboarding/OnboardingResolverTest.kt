/*
 * Checks OnboardingResolver.resolve, which turns an identity, a load outcome and an optional cache
 * into an OnboardingSnapshot. With an available load it checks the display name first and then
 * whether each required consent is granted at PolicyCatalog.CurrentVersion. With a failed load it
 * uses the cache only when it belongs to the same user and has confirmed policies, else it asks
 * for a retry. A pending load gives Resolving, and no identity gives Idle whatever the cache.
 */
package com.eldaza.app.core.onboarding

import com.eldaza.app.core.auth.SessionIdentity
import com.eldaza.app.core.consent.ConsentRecord
import com.eldaza.app.core.consent.ConsentType
import com.eldaza.app.core.consent.PolicyCatalog
import com.eldaza.app.core.profile.ProfileFacts
import org.junit.Assert.assertEquals
import org.junit.Test

class OnboardingResolverTest {
    private val identity = SessionIdentity("auth-1", true)
    private val profile = ProfileFacts(publicUserId = "pub-1", displayName = "Ana María", locale = "es-CO")
    private val v = PolicyCatalog.CurrentVersion
    /**
     * One granted record for each required consent type, all at the current version.
     */
    private val allGranted = PolicyCatalog.requiredForReadyCore.map { ConsentRecord(it, v, true) }
    private val readyCache = OnboardingCacheSnapshot("auth-1", "pub-1", true, true, PolicyCatalog.requiredCurrentGrants())

    @Test
    fun availableLoadChecksProfileBeforeConsents() {
        // A blank name gives NeedsProfile even with no consents at all, so the profile is checked
        // first.
        val noName = OnboardingLoad.Available(profile.copy(displayName = " "), emptyList())
        assertEquals(OnboardingSnapshot.NeedsProfile(identity), OnboardingResolver.resolve(identity, noName, null))

        // Only Terms of Use is at an outdated version, so NeedsConsents names just that type.
        val oldTerms = allGranted.map { if (it.type == ConsentType.TermsOfUse) it.copy(policyVersion = "old") else it }
        assertEquals(
            OnboardingSnapshot.NeedsConsents(identity, setOf(ConsentType.TermsOfUse), profile),
            OnboardingResolver.resolve(identity, OnboardingLoad.Available(profile, oldTerms), null),
        )
        assertEquals(
            OnboardingSnapshot.ReadyCore(identity, profile),
            OnboardingResolver.resolve(identity, OnboardingLoad.Available(profile, allGranted), null),
        )
    }

    @Test
    fun failedLoadFallsBackToAConfirmedCacheOfTheSameUserOnly() {
        val failed = OnboardingLoad.Failed(OnboardingError.Network)
        // A cache for another user is ignored.
        assertEquals(
            OnboardingSnapshot.Retry(identity, OnboardingUserMessage.Network),
            OnboardingResolver.resolve(identity, failed, readyCache.copy(authUserId = "someone-else")),
        )
        // A cache with no confirmed policies is ignored as well.
        assertEquals(
            OnboardingSnapshot.Retry(identity, OnboardingUserMessage.Network),
            OnboardingResolver.resolve(identity, failed, readyCache.copy(confirmedPolicies = emptyMap())),
        )
        val fromCache = OnboardingResolver.resolve(identity, failed, readyCache)
        // The profile rebuilt from the cache holds only the public id, with a null name and locale
        // "es".
        assertEquals(OnboardingSnapshot.ReadyCore(identity, ProfileFacts("pub-1", null, "es")), fromCache)
        assertEquals(OnboardingSnapshot.Resolving, OnboardingResolver.resolve(identity, OnboardingLoad.Pending, null))
        assertEquals(OnboardingSnapshot.Idle, OnboardingResolver.resolve(null, OnboardingLoad.Pending, readyCache))
    }
}
