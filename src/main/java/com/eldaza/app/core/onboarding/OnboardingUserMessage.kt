package com.eldaza.app.core.onboarding

/** Mensaje de onboarding independiente del transporte. */
enum class OnboardingUserMessage {
    /**
     * Unknown covers any failure not classed as Network or Session.
     */
    Network,
    Session,
    Unknown,
}
