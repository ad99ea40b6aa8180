package com.eldaza.app.feature.auth

/**
 * Routes of the auth graph.
 */
sealed class AuthDestination(val route: String) {
    /** Entry screen and default start. */
    data object Welcome : AuthDestination("auth/welcome")

    /** Sign-in screen. */
    data object Login : AuthDestination("auth/login")

    /** Sign-up screen. */
    data object Register : AuthDestination("auth/register")

    /** Password reset screen. */
    data object ForgotPassword : AuthDestination("auth/forgot")

    /** Screen shown while e-mail verification is pending. */
    data object PendingVerification : AuthDestination("auth/pending")

    companion object {
        /** Entry route. */
        val Start: AuthDestination
            get() = Welcome

        /** Every route of the auth graph. */
        val Graph: List<AuthDestination>
            get() = listOf(Welcome, Register, Login, ForgotPassword, PendingVerification)

        /**
         * Resolves a route string (query part ignored) to a destination; a missing or unknown route
         * gives [Welcome].
         */
        fun fromRoute(route: String?): AuthDestination {
            if (route == null) return Welcome
            // Query parameters are dropped before matching, so "auth/login?x=1" resolves to Login.
            val path = route.substringBefore("?")
            // An unknown path falls back to Welcome instead of failing.
            return Graph.firstOrNull { it.route == path } ?: Welcome
        }
    }
}
