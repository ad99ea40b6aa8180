@file:JvmName("OnboardingSnapshotKt")

package com.eldaza.app.core.onboarding

fun OnboardingError.toUserMessage(): OnboardingUserMessage =
    when (this) {
        OnboardingError.Network -> OnboardingUserMessage.Network
        OnboardingError.Session -> OnboardingUserMessage.Session
        // Both errors show the same generic message.
        OnboardingError.Unconfigured,
        OnboardingError.Unknown,
        -> OnboardingUserMessage.Unknown
    }
