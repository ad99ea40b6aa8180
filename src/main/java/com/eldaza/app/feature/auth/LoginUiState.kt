package com.eldaza.app.feature.auth

import com.eldaza.app.core.auth.AuthUserMessage

/**
 * 로그인 화면 상태. Compose가 순수하게 렌더링하기 위한 모든 필드.
 */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val passwordVisible: Boolean = false,
    val status: LoginStatus = LoginStatus.Idle,
    val emailError: AuthUserMessage? = null,
    val passwordError: AuthUserMessage? = null,
    /** 특정 필드에 속하지 않는 폼 전체 오류. */
    val formError: AuthUserMessage? = null,
) {
    /**
     * Derived from status, so it can never disagree with it.
     */
    val submitting: Boolean get() = status == LoginStatus.Submitting

    /** 이메일과 비밀번호는 출력하지 않는다. */
    override fun toString(): String =
        "LoginUiState(status=$status, emailError=$emailError, passwordError=$passwordError, formError=$formError)"
}
