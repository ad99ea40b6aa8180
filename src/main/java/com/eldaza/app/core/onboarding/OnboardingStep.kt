/*
 * Names the onboarding stages in declared order, from authentication to Google setup.
 */
package com.eldaza.app.core.onboarding

enum class OnboardingStep {
    Authenticated,
    ProfileMinimum,
    ConsentsRequired,
    ReadyCore,
    Device,
    Permissions,
    GoogleSetup,
}
