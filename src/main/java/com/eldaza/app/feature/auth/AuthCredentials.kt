package com.eldaza.app.feature.auth

import com.eldaza.app.core.auth.AuthUserMessage

/**
 * Pure validation rules for auth input.
 *
 * All pure functions, with no Android dependency.
 */
object AuthCredentials {

    /** Minimum password length. */
    const val MinPasswordLength = 6

    /** Email check: [AuthUserMessage.EmailRequired] when empty, [AuthUserMessage.EmailInvalid] when malformed. */
    fun validateEmail(raw: String): AuthUserMessage? {
        // Surrounding spaces are ignored for validation only; the trimmed value is not returned.
        val email = raw.trim()
        if (email.isEmpty()) return AuthUserMessage.EmailRequired
        return if (isReasonableEmail(email)) null else AuthUserMessage.EmailInvalid
    }

    /** Password check: the required message when missing, the too-short message when too short. */
    fun validatePassword(raw: String): AuthUserMessage? {
        if (raw.isEmpty()) return AuthUserMessage.PasswordRequired
        if (raw.length < MinPasswordLength) return AuthUserMessage.PasswordTooShort
        return null
    }

    /** Both password entries must match; otherwise the mismatch message. */
    fun validateConfirm(password: String, confirm: String): AuthUserMessage? {
        // Exact comparison with no trimming, so a trailing space in either field counts as a
        // mismatch.
        if (confirm != password) return AuthUserMessage.PasswordMismatch
        return null
    }

    /** Exactly one '@', and a domain that holds a dot but neither starts nor ends with one. */
    fun isReasonableEmail(value: String): Boolean {
        val at = value.indexOf('@')
        // Rejects both a missing '@' (index -1) and an empty local part ('@' at index 0).
        if (at <= 0) return false
        if (at != value.lastIndexOf('@')) return false
        val domain = value.substring(at + 1)
        val dot = domain.lastIndexOf('.')
        return domain.isNotEmpty() && !domain.startsWith('.') && !domain.endsWith('.') &&
            dot > 0 && dot < domain.lastIndex
    }
}
