/*
 * Maps a session identity, the onboarding load state and an optional cached snapshot to one
 * onboarding screen state. With no identity the result is Idle. While loading or after a failure,
 * a cache for the same user that holds the current policy versions can unlock the core flow. Once
 * data is available, only the fetched profile and consent records decide, checked against the
 * required policy versions.
 */
package com.eldaza.app.core.onboarding

import com.eldaza.app.core.auth.SessionIdentity
import com.eldaza.app.core.consent.ConsentRecord
import com.eldaza.app.core.consent.ConsentType
import com.eldaza.app.core.consent.PolicyCatalog
import com.eldaza.app.core.consent.PolicyVersions
import com.eldaza.app.core.profile.ProfileFacts
import com.eldaza.app.core.profile.ProfileRules

object OnboardingResolver {
    fun resolve(
        identity: SessionIdentity?,
        load: OnboardingLoad,
        cache: OnboardingCacheSnapshot?,
        policies: PolicyVersions = PolicyVersions(),
    ): OnboardingSnapshot {
        if (identity == null) return OnboardingSnapshot.Idle
        // A cache written for a different auth user is dropped here, so it can never unlock
        // another account.
        val boundCache = cache?.takeIf { it.authUserId == identity.authUserId }
        return when (load) {
            OnboardingLoad.Pending -> {
                // While loading, a cache that passes every check lets the user straight into the
                // core flow with a placeholder profile. That profile has no display name and
                // the default locale. Otherwise the screen keeps resolving.
                if (cacheAllowsReadyCore(boundCache, identity, policies)) OnboardingSnapshot.ReadyCore(
                    identity = identity,
                    profile =
                        ProfileFacts(
                            publicUserId = requireNotNull(boundCache!!.publicUserId),
                            displayName = null,
                            locale = ProfileRules.DefaultLocale,
                        ),
                ) else OnboardingSnapshot.Resolving
            }
            is OnboardingLoad.Failed -> {
                // This is the same cache shortcut as in the pending branch; without it, a failed
                // fetch becomes Retry carrying the error mapped to a user-facing message.
                if (cacheAllowsReadyCore(boundCache, identity, policies)) OnboardingSnapshot.ReadyCore(
                    identity = identity,
                    profile =
                        ProfileFacts(
                            publicUserId = requireNotNull(boundCache!!.publicUserId),
                            displayName = null,
                            locale = ProfileRules.DefaultLocale,
                        ),
                ) else OnboardingSnapshot.Retry(identity, load.error.toUserMessage())
            }
            is OnboardingLoad.Available -> {
                // Fresh data overrides the cache completely; a missing profile, or one whose
                // display name fails ProfileRules, goes to the profile step before any consents
                // are checked.
                val profile = load.profile
                if (profile == null || !ProfileRules.isValidDisplayName(profile.displayName)) {
                    OnboardingSnapshot.NeedsProfile(identity)
                } else {
                    val missing = missingRequiredConsents(load.consents, policies)
                    if (missing.isNotEmpty()) OnboardingSnapshot.NeedsConsents(identity, missing, profile)
                    else OnboardingSnapshot.ReadyCore(identity, profile)
                }
            }
        }
    }

    /**
     * Returns each type in the ready-core catalog that lacks a granted record at its current
     * version. For example, with two required types, where one was granted at the current version
     * and the other only at an older one, the set holds just the second.
     */
    fun missingRequiredConsents(
        consents: List<ConsentRecord>,
        policies: PolicyVersions = PolicyVersions(),
    ): Set<ConsentType> =
        PolicyCatalog.requiredForReadyCore
            .filter { type -> !hasCurrentGrant(consents, type, policies.versionFor(type)) }
            .toSet()

    /**
     * Any one record that matches the type and version and is granted is enough. A record with
     * granted false does not count, and the order of records is not considered.
     */
    fun hasCurrentGrant(
        consents: List<ConsentRecord>,
        type: ConsentType,
        version: String,
    ): Boolean = consents.any { it.type == type && it.policyVersion == version && it.granted }

    /**
     * Every check must pass; a true result is what lets the non-null assertion and requireNotNull
     * on publicUserId in resolve succeed.
     */
    fun cacheAllowsReadyCore(
        cache: OnboardingCacheSnapshot?,
        identity: SessionIdentity,
        policies: PolicyVersions = PolicyVersions(),
    ): Boolean {
        if (cache == null || cache.authUserId != identity.authUserId) return false
        if (cache.publicUserId.isNullOrBlank()) return false
        if (!cache.readyCore || !cache.profileMinimumComplete) return false
        // Each required current grant must equal the cached confirmed version for its type. Extra
        // cached entries are ignored, and with no required grants this returns true.
        return policies.requiredCurrentGrants().all { (type, version) ->
            cache.confirmedPolicies[type] == version
        }
    }
}
