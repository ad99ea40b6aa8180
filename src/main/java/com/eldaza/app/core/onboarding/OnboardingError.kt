package com.eldaza.app.core.onboarding

/** Typed onboarding errors. */
enum class OnboardingError { Network, Session, Unconfigured, Unknown }
