package com.eldaza.app.feature.auth

import com.eldaza.app.core.auth.AuthUserMessage

/**
 * 인증 입력의 순수 검증 규칙 객체.
 *
 * 모두 순수 함수. Android 의존 없음.
 */
object AuthCredentials {

    /** 최소 비밀번호 길이. */
    const val MinPasswordLength = 6

    /** 이메일 검증. 비어 있으면 [AuthUserMessage.EmailRequired], 형식이 맞지 않으면 [AuthUserMessage.EmailInvalid]. */
    fun validateEmail(raw: String): AuthUserMessage? {
        // Surrounding spaces are ignored for validation only; the trimmed value is not returned.
        val email = raw.trim()
        if (email.isEmpty()) return AuthUserMessage.EmailRequired
        return if (isReasonableEmail(email)) null else AuthUserMessage.EmailInvalid
    }

    /** 비밀번호 검증. 누락이면 누락 슬롯, 길이 미달이면 짧은 슬롯. */
    fun validatePassword(raw: String): AuthUserMessage? {
        if (raw.isEmpty()) return AuthUserMessage.PasswordRequired
        if (raw.length < MinPasswordLength) return AuthUserMessage.PasswordTooShort
        return null
    }

    /** 비밀번호 입력이 두 번 일치해야 한다. 불일치면 불일치 슬롯. */
    fun validateConfirm(password: String, confirm: String): AuthUserMessage? {
        // Exact comparison with no trimming, so a trailing space in either field counts as a
        // mismatch.
        if (confirm != password) return AuthUserMessage.PasswordMismatch
        return null
    }

    /** '@'가 정확히 하나이고, 도메인이 점으로 시작하거나 끝나지 않으며 내부에 점을 포함하는지 확인한다. */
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
