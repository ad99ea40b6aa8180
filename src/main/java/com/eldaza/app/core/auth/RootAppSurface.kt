/*
 * Top-level screens chosen from RootAppState.surface.
 */
package com.eldaza.app.core.auth

enum class RootAppSurface {
    Bootstrap,
    Auth,
    ProfileSetup,
    Consents,
    OnboardingRetry,
    Shell,
}
