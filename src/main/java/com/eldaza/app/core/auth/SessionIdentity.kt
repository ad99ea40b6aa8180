/*
 * The user id and email-verified flag that SessionState cases carry, with no tokens.
 */
package com.eldaza.app.core.auth

data class SessionIdentity(
    val authUserId: String,
    val isEmailVerified: Boolean
)
