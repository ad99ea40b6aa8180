package com.eldaza.app.core.onboarding

/** Erreurs d'onboarding typées. */
enum class OnboardingError { Network, Session, Unconfigured, Unknown }
